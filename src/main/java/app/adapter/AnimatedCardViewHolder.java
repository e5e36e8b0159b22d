/*
 * Holds the views of one animated card row for MultiTypeAdapter. The constructor looks up the
 * material card, the inner card, the title, the icon and the Lottie animation once, so binding
 * code can reuse them. It also keeps the adapter in a public field.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import app.todo.SwitchClickListener;

import dorvalio.technologies.doubtbuzzter2.R;

public final class AnimatedCardViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final LottieAnimationView animation;
    public final CardView card;
    public final ImageView icon;
    public final MaterialCardView materialCard;
    public final TextView title;
    public AnimatedCardViewHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        this.materialCard = (MaterialCardView) view.findViewById(R.id.materialcard);
        CardView cardView = (CardView) view.findViewById(R.id.card);
        this.card = cardView;
        this.title = (TextView) view.findViewById(2131362892);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.animation = (LottieAnimationView) view.findViewById(2131364382);
        // Only the inner card gets the click listener, not the whole row. The SwitchClickListener
        // is built with this holder and the value 4.
        cardView.setOnClickListener(new SwitchClickListener(this, 4));
    }
}
