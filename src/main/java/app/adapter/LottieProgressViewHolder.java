/*
 * Looks up and keeps the child views of a progress list row that includes a Lottie animation, so
 * the binding adapter can fill them without repeated searches. Each field is found once in the
 * constructor and is final; a layout lacking one of the ids leaves that field null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class LottieProgressViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LottieAnimationView animationView;
    public final ImageView statusIcon;
    public final LinearLayout container;
    public final TextView countText;
    public final ImageView arrowIcon;
    public final View divider;
    public final TextView numberText;
    public final TextView durationText;
    public final TextView dateText;
    public final ImageView durationIcon;
    public final ImageView completeIcon;
    public final ImageView thumbnailImage;
    public final LinearLayout infoLayout;
    public final View statusBadge;
    public final View alternateBadge;

    /**
     * cardView comes from card_view, while card_1 and progress_bar are found only into locals and
     * not kept, so code that needs them must look them up again.
     */
    public LottieProgressViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.item_icon);
        CardView firstCard = view.findViewById(R.id.card_1);
        cardView = view.findViewById(R.id.card_view);
        // The view under animationview is cast to LottieAnimationView on assignment, so a
        // different widget under that id throws ClassCastException here.
        animationView = view.findViewById(R.id.animationview);
        titleText = view.findViewById(R.id.title_text);
        subtitleText = view.findViewById(R.id.subtitle_text);
        LinearProgressIndicator progressBar = view.findViewById(R.id.progress_bar);
        statusIcon = view.findViewById(R.id.activity_status_icon);
        container = view.findViewById(R.id.progress_container_layout);
        countText = view.findViewById(R.id.count_text);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        divider = view.findViewById(R.id.divider);
        numberText = view.findViewById(R.id.number_tv);
        durationText = view.findViewById(R.id.time_text_tv);
        dateText = view.findViewById(R.id.date_text);
        durationIcon = view.findViewById(R.id.duration_icon);
        // completeIcon is bound to the generic id imageView, not to an id named after its role.
        completeIcon = view.findViewById(R.id.imageView);
        thumbnailImage = view.findViewById(R.id.micro_lecture_thumbnail);
        infoLayout = view.findViewById(R.id.info_layout);
        statusBadge = view.findViewById(R.id.status_badge);
        alternateBadge = view.findViewById(R.id.alternate_badge);
    }
}
