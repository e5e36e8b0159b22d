/*
 * Holds references to the views of a card row with Lottie animations. The fields start null and
 * are filled by whatever code inflates the row, since the constructor only passes itemView to
 * RecyclerView.ViewHolder.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class LottieCardViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public MaterialCardView card;
    public LottieAnimationView animation;
    public CardView cardContainer;
    public CardView categoryCard;
    public MaterialCardView outlinedCard;
    public LottieAnimationView selectAnimation;
    public TextView titleText;

    public LottieCardViewHolder(View itemView) {
        super(itemView);
    }
}
