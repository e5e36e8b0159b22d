/*
 * Carries the views of one paper row. The constructor looks none of them up, so whoever creates
 * the holder must assign every field before binding reads it.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class PaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FrameLayout container;
    public CardView card;
    public ImageView icon;
    public TextView title;

    @Override
    public final void onClick(View view) {
    }

    public PaperViewHolder(View view) {
        super(view);
    }
}
