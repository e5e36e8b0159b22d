/*
 * Caches the views of one summary row that has a Lottie animation. Every field stays null until
 * the creating code assigns it, since the constructor only calls the superclass.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public LottieAnimationView animation;
    public TextView primaryText;
    public TextView subtitle;
    public CardView container;
    public TextView title;
    public TextView secondaryText;

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
