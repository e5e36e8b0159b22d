package com.rajat.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for com.rajat.pdfviewer.PdfRendererView (io.github.afreakyelf:Pdf-Viewer, whose dependencies Maven Central
 * does not serve): a vertical list of the pages of a PDF file, each drawn with Android's PdfRenderer into a bitmap as
 * wide as the view. Tells the StatusCallBack when loading starts, succeeds or fails and which page is at the top of the
 * list; the renderer is closed by closePdfRender() or when the view is detached.
 */
public class PdfRendererView extends FrameLayout {

    /** What the view reports while it opens and scrolls a PDF. Pages are counted from 0. */
    public interface StatusCallBack {
        void onPdfLoadStart();

        void onPdfLoadProgress(int progress, long downloadedBytes, Long totalBytes);

        void onPdfLoadSuccess(String absolutePath);

        void onError(Throwable error);

        void onPageChanged(int currentPage, int totalPage);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PageAdapter adapter = new PageAdapter();
    private StatusCallBack statusListener;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int currentPage = -1;

    public PdfRendererView(Context context) {
        this(context, null);
    }

    public PdfRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) {
                    reportPage(first);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatusListener(StatusCallBack listener) {
        statusListener = listener;
    }

    /**
     * Opens the file and shows its pages from the first. A file that can't be opened (missing, not a PDF) or a platform
     * that can't render is reported to onError and thrown as IllegalStateException: the callers catch it.
     */
    public void initWithFile(File file) {
        closePdfRender();
        if (statusListener != null) {
            statusListener.onPdfLoadStart();
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception | LinkageError e) {
            // LinkageError: a platform without the renderer's native side (PdfRenderer under Robolectric)
            closePdfRender();
            if (statusListener != null) {
                statusListener.onError(e);
            }
            throw new IllegalStateException("Cannot open PDF " + file, e);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        if (statusListener != null) {
            statusListener.onPdfLoadSuccess(file.getAbsolutePath());
        }
        reportPage(0);
    }

    private int pageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    /** Closes the renderer and its file; the list empties. */
    public void closePdfRender() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
        currentPage = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        closePdfRender();
        super.onDetachedFromWindow();
    }

    private void reportPage(int page) {
        if (page != currentPage && page < pageCount()) {
            currentPage = page;
            if (statusListener != null) {
                statusListener.onPageChanged(page, pageCount());
            }
        }
    }

    /** Draws page {@code index} on white, scaled to {@code width} pixels, keeping its proportions. */
    private Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : getResources().getDisplayMetrics().widthPixels;
            ImageView image = (ImageView) holder.itemView;
            image.setImageBitmap(renderPage(position, width));
        }

        @Override
        public int getItemCount() {
            return pageCount();
        }
    }
}
