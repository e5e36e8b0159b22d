/*
 * Holds the count, title and icon views of a subject row, set by SubjectListAdapter when it
 * creates the holder.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubjectViewHolder extends RecyclerView.ViewHolder {
    public TextView countView,titleView;
    public ImageView iconView;
    public SubjectViewHolder(View view) {
        super(view);
    }
}
