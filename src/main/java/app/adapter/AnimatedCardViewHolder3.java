/*
 * Holds references to one row's views: two material cards, two plain cards, two Lottie animation
 * views, two text views and an image view. The constructor only passes itemView to
 * RecyclerView.ViewHolder, so every field stays null until the code that creates the holder
 * assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class AnimatedCardViewHolder3 extends RecyclerView.ViewHolder
{
    public MaterialCardView cardView;
    public CardView containerCard;
    public LottieAnimationView animationView;
    public TextView titleView;
    public ImageView iconView;
    public CardView categoryCard;
    public MaterialCardView outlinedCard;
    public LottieAnimationView selectAnimation;
    public TextView titleText;
    public AnimatedCardViewHolder3(View itemView)
    {
        super(itemView);
    }
}
