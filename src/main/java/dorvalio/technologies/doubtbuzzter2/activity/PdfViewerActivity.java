/*
 * onCreate reads the intent extras, parses the circle configuration from remote config, and wires
 * one PdfViewerHandler as both the PDF view's status listener and the drawing view's doubt
 * listener, with drawing switched off. It then opens the PDF on a worker thread, either straight
 * from the given path or after a download into the cache directory reported through
 * DownloadProgressListener. If neither extra is present, it closes the screen. The expand,
 * collapse and crossfade methods animate the pencil card's label and close icon, and onDestroy
 * clears the handler and closes the renderer.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.BackgroundTask;
import app.listeners2.BackPressCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.rajat.pdfviewer.PdfRendererView;

import download.DownloadProgressListener;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.DrawingView;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle.PdfCircleConfigLanguageModel;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle.PdfCircleConfigurationModel;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a notes PDF: a local file ("pdfPath") or a URL ("pdfUrl", downloaded into the cache by
 * BackgroundTask kind 4, its progress shown by UiTask 6). On notes the pencil card turns on the drawing overlay: a loop drawn around a
 * part of the page is sent as a doubt (PdfViewerHandler, DoubtResultDialog), at most
 * PdfCircleLimiter's daily limit.
 */
public class PdfViewerActivity extends BasePopUpActivity {

    public static final int INITIAL_COUNTER = 0;

    public String pdfUrl, pdfPath, offlinePdfUrl, pdfTitle, notesType, subjectName;
    public boolean isNotesType;
    /**
     * Starts at 1 and is read as the page number when a drawing record is saved.
     */
    public int selectedIndex = 1;
    public PdfRendererView pdfView;
    public DrawingView drawingView;
    public ConstraintLayout rootLayout;
    public View overlayView, loaderView;
    public CardView actionCard;
    public ImageView closeButton;
    public TextView pencilLabel, progressText;
    public TextSwitcher hintText;
    public ProgressBar progressBar;
    public LottieAnimationView loaderAnimation, pencilAnimation;
    public AnimatorSet revealSet;
    public boolean pencilExpanded, hasLoadedPdf, loaderStarted;
    public PdfCircleConfigurationModel circleConfig;
    public PdfCircleConfigLanguageModel circleLangConfig;
    /**
     * Main-thread handler; onDestroy clears every callback on it, including any queued
     * hideRunnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = new PdfViewerRunnable(this, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfPath = getIntent().getStringExtra("pdfPath");
        offlinePdfUrl = getIntent().getStringExtra("pdfUrlForOffline");
        pdfTitle = getIntent().getStringExtra("pdfTitle");
        notesType = getIntent().getStringExtra("notesType");
        subjectName = getIntent().getStringExtra("subjectName");
        // Only a non-empty notesType counts as notes, and only notes show the pencil card for a
        // local file.
        isNotesType = StringUtils.isNotEmpty(notesType);

        Gson gson = new Gson();
        // Remote config string parsed with Gson. If it yields no model, the null check below skips
        // the drawing setup; circleLangConfig is not set here.
        circleConfig = gson.fromJson(FirebaseRemoteConfig.getInstance().getString("pdf_circle_configuration"), PdfCircleConfigurationModel.class);

        rootLayout = findViewById(R.id.pdf_root_layout);
        pdfView = findViewById(R.id.pdfView);
        drawingView = findViewById(R.id.pdf_drawing_view);
        overlayView = findViewById(R.id.pdf_loading_overlay);
        progressBar = findViewById(R.id.pdf_progress_bar);
        progressText = findViewById(R.id.pdf_progress_text);
        hintText = findViewById(R.id.pdf_hint_text);
        actionCard = findViewById(R.id.pdf_pencil_card);
        pencilLabel = findViewById(R.id.pdf_pencil_label);
        pencilAnimation = findViewById(R.id.pdf_pencil_animation);
        closeButton = findViewById(R.id.pdf_pencil_close);
        loaderView = findViewById(R.id.pdf_circle_loader);
        loaderAnimation = findViewById(R.id.pdf_circle_loader_animation);
        ((TextView) findViewById(R.id.pdf_title)).setText(pdfTitle);

        hintText.setFactory(new TextViewFactory(this));
        // One handler instance serves both views, so PDF status events and drawn-doubt events go
        // to the same object.
        PdfViewerHandler pageHandler = new PdfViewerHandler(this);
        pdfView.setStatusListener(pageHandler);
        drawingView.doubtFlowListener = pageHandler;
        // Drawing starts disabled; nothing in onCreate enables it.
        drawingView.setDrawingEnabled(false);
        if (circleConfig != null) {
            drawingView.setPdfCircleConfigurationModel(circleConfig);
        }
        // Hidden by default; only the local-file branch below may show it.
        actionCard.setVisibility(View.GONE);
        actionCard.setOnClickListener(new PdfPencilClickListener(this, 0));
        findViewById(R.id.pdf_back_button).setOnClickListener(new PdfPencilClickListener(this, 1));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 7));

        // A local path wins when both pdfPath and pdfUrl are given.
        if (StringUtils.isNotEmpty(pdfPath)) {
            // a downloaded note opens at once; circle-to-ask works on it too (doubts name pdfUrlForOffline)
            actionCard.setVisibility(isNotesType ? View.VISIBLE : View.GONE);
            // The file is opened off the main thread by UiActionRunnable kind 8.
            new Thread(new UiActionRunnable(8, this, pdfPath)).start();
        } else if (StringUtils.isNotEmpty(pdfUrl)) {
            overlayView.setVisibility(View.VISIBLE);
            DownloadProgressListener download = new DownloadProgressListener();
            download.callbacks.add(new PdfViewerActivityHolder(this));
            // The cache file name comes from the URL's hash, so the same URL always maps to the
            // same file; for example, a hash of -12345 gives pdf_12345.pdf.
            new Thread(new BackgroundTask(null, pdfUrl, new File(getCacheDir(), "pdf_" + Math.abs(pdfUrl.hashCode()) + ".pdf"), download, 4)).start();
        } else {
            // With neither a path nor a URL there is nothing to show, so the screen closes.
            finish();
        }
    }

    /** The pencil's close icon fades out; the circle loader takes its place while the pencil is open. */
    public void revealAndCrossfade(ImageView button, View loader) {
        // A running fade is cancelled first so two animator sets never drive the same icon.
        if (revealSet != null) {
            revealSet.cancel();
        }
        button.setVisibility(View.VISIBLE);
        // Alpha is reset to 1 so the fade always starts from fully visible, even after an earlier
        // cancelled run.
        button.setAlpha(1f);
        revealSet = new AnimatorSet();
        revealSet.play(ObjectAnimator.ofFloat(button, View.ALPHA, 1f, 0f));
        revealSet.setDuration(600L);
        // The kind 2 listener gets both views and is notified when the 600 ms fade finishes.
        revealSet.addListener(new PdfViewerAnimatorListener(this, button, loader, 2));
        revealSet.start();
    }

    /** Opens the pencil label to its full width; the animation gives way to the text. */
    public void startExpand(TextView label, LottieAnimationView animation) {
        // Measured unconstrained to get the label's natural text width even while it is currently
        // narrow; for example, a width of 240 px makes the animator run from 0 to 240.
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ValueAnimator animator = ValueAnimator.ofInt(0, label.getMeasuredWidth());
        animator.addUpdateListener(new WidthAnimatorUpdateListener(label, 0));
        animator.addListener(new PdfViewerAnimatorListener(this, label, animation, 0));
        animator.setDuration(300L);
        animator.start();
    }

    /** Closes the pencil label; the animation shows again at the end. */
    public void startCollapse(TextView label, LottieAnimationView animation) {
        // Starts from the current laid-out width, so collapsing mid-expand shrinks from wherever
        // the label is.
        ValueAnimator animator = ValueAnimator.ofInt(label.getWidth(), 0);
        animator.addUpdateListener(new WidthAnimatorUpdateListener(label, 1));
        animator.addListener(new PdfViewerAnimatorListener(this, label, animation, 1));
        animator.setDuration(300L);
        animator.start();
    }

    @Override
    public void onDestroy() {
        // Queued callbacks are dropped before the renderer closes.
        handler.removeCallbacksAndMessages(null);
        if (pdfView != null) {
            pdfView.closePdfRender();
        }
        super.onDestroy();
    }
}
