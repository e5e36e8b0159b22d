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

/**
 * Looks up the row's views once, when the holder is created, so binding needs no further lookups.
 * Each id must exist in the inflated layout, or its field stays null.
 */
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

    public LottieProgressViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.item_icon);
        CardView firstCard = view.findViewById(R.id.card_1);
        cardView = view.findViewById(R.id.card_view);
        animationView = view.findViewById(R.id.animationview);
        titleText = view.findViewById(R.id.title_text);
        subtitleText = view.findViewById(R.id.subtitle_text);
        LinearProgressIndicator progressBar = view.findViewById(R.id.progress_bar);
        statusIcon = view.findViewById(R.id.activity_status_icon);
        container = view.findViewById(R.id.progress_container_layout);
        countText = view.findViewById(R.id.count_text);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        divider = view.findViewById(R.id.divider);
    }
}
