/*
 * Caches the child views of a progress list row with a thumbnail, counts, a progress indicator and
 * a view-count area. All fields are final and found once in the constructor; any id absent from
 * the inflated layout leaves its field null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressItemViewHolder extends RecyclerView.ViewHolder {
   public final ImageView icon;
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView imageView;
    public final TextView countText;
    public final LinearProgressIndicator progressIndicator;
    public final LinearLayout container;
    public final ImageView thumbnailImage;
    public final TextView numberText;
    public final TextView durationText;
    public final ImageView completeIcon;
    public final View progressView;
    public final View newBadge;
    public final LinearLayout viewCountLayout;
    public final TextView viewCountText;

    public ProgressItemViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.item_icon);
        // Unlike LottieProgressViewHolder, cardView here is card_1 rather than card_view, and the
        // activity status icon is stored as imageView.
        cardView = view.findViewById(R.id.card_1);
        titleText = view.findViewById(R.id.title_text);
        subtitleText = view.findViewById(R.id.subtitle_text);
        // The progress_bar view is cast to LinearProgressIndicator on assignment, so a different
        // widget under that id throws ClassCastException.
        progressIndicator = view.findViewById(R.id.progress_bar);
        imageView = view.findViewById(R.id.activity_status_icon);
        // The container is progress_layout and the count text progress_count_text, not the ids
        // LottieProgressViewHolder uses for the same roles.
        container = view.findViewById(R.id.progress_layout);
        countText = view.findViewById(R.id.progress_count_text);
        thumbnailImage = view.findViewById(R.id.micro_lecture_thumbnail);
        numberText = view.findViewById(R.id.number_tv);
        durationText = view.findViewById(R.id.time_text_tv);
        completeIcon = view.findViewById(R.id.imageView);
        progressView = view.findViewById(R.id.progress_view);
        newBadge = view.findViewById(R.id.new_badge);
        viewCountLayout = view.findViewById(R.id.ll_view_count);
        viewCountText = view.findViewById(R.id.tv_view_count);
    }
}
