/*
 * Holds the views of one animated card row so an adapter can set them without repeated lookups.
 * The constructor only passes the view up, so every field stays null until the creating code
 * assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class AnimatedCardViewHolder2 extends RecyclerView.ViewHolder {
    public MaterialCardView materialCard;
    public LottieAnimationView animation;
    public CardView card;
    public TextView label;
    public CardView categoryCard;
    public MaterialCardView outlinedCard;
    public LottieAnimationView selectAnimation;
    public TextView titleText;

    public AnimatedCardViewHolder2(View view) {
        super(view);
    }
}
