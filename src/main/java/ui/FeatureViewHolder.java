/*
 * RecyclerView holder whose public view fields start as null; the constructor binds none of them,
 * so the code that creates it must assign each one before use.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ConstraintLayout container;
    public TextView footerText;
    public ImageView imageView;
    public CircularProgressIndicator progressIndicator;
    public CardView secondaryCard;
    public TextView subtitleText;
    public TextView titleText;
    public ConstraintLayout sectionLayout;
    public CardView iconCard;
    public ImageView iconImage;
    public CardView tagCard;
    public TextView tagText;
    public TextView progressText;

    /**
     * Only the item's root view is passed up to RecyclerView.ViewHolder, which exposes it as
     * itemView.
     */
    public FeatureViewHolder(View view) {
        super(view);
    }
}
