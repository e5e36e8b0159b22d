package app.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

/**
 * A selectable category card with a selection animation. The fields are set by the adapter after construction.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public CardView categoryCard;
    public LottieAnimationView selectAnimation;
    public MaterialCardView outlinedCard;

    public ItemViewHolder(View view) {
        super(view);
    }
}
