/*
 * Finds an icon, two text views and a root ConstraintLayout in the row view once, when the holder
 * is built, so an adapter can bind a row by writing to the final fields.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder2 extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ConstraintLayout root;

    /**
     * findViewById returns null for an id missing from the layout, so this holder needs a view
     * inflated from the matching layout.
     */
    public SectionViewHolder2(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(2131362365);
        this.titleText = (TextView) view.findViewById(2131364175);
        this.subtitleText = (TextView) view.findViewById(2131364445);
        this.root = (ConstraintLayout) view.findViewById(2131365142);
    }
}
