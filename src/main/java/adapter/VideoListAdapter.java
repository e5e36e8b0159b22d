/*
 * Each VideoResponse in items becomes one thumbnail: a plain ImageView built in code, filled by
 * Glide from the video's image URL. Each bind gives the row an OpenVideo handler that holds that
 * video's URL and passes it to the listener on a tap.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dorvalio.technologies.doubtbuzzter2.model.VideoResponse;

/**
 * A horizontal strip of video thumbnails (the toppers' videos of the plan screen); a tap hands the
 * video's URL to the listener.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    public final Context context;
    public final ArrayList<VideoResponse> items;
    public final VideoClickListener listener;
    public final int kind;

    public VideoListAdapter(Context context, ArrayList<VideoResponse> items, VideoClickListener listener, int kind) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(parent.getContext());
        // The width is 120dp and the height is width × 16/9, a portrait box; at density 2 the
        // width is 240 px and the height is round(426.67) = 427 px.
        int width = Math.round(120 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, Math.round(width * 16f / 9f));
        // A 4dp margin on all four sides spaces the thumbnails; at density 2 that is 8 px.
        int margin = Math.round(4 * parent.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        thumbnail.setLayoutParams(params);
        // CENTER_CROP fills the 9:16 box, so images of other shapes are cropped rather than
        // letterboxed.
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new VideoHolder(thumbnail);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoResponse video = items.get(position);
        // Glide ties the request to this ImageView, so loading into a recycled view replaces the
        // load it had before.
        Glide.with(context).load(video.getImageUrl()).into((ImageView) holder.itemView);
        // A new handler on each bind captures this position's URL, so a recycled view reports the
        // video it now shows.
        holder.itemView.setOnClickListener(new OpenVideo(listener, video.getVideoUrl()));
    }

    /**
     * The listener and URL are fixed when the row is bound and do not change until it is bound
     * again.
     */
    private static final class OpenVideo implements View.OnClickListener {
        private final VideoClickListener listener;
        private final String url;

        OpenVideo(VideoClickListener listener, String url) {
            this.listener = listener;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            listener.onVideoClick(url);
        }
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public VideoHolder(View view) {
            super(view);
        }
    }
}
