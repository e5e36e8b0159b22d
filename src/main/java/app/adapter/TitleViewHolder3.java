/*
 * Holds a thumbnail and a label for one row; both stay null until the creating adapter assigns
 * them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder3 extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView label;

    public TitleViewHolder3(View view) {
        super(view);
    }
}
