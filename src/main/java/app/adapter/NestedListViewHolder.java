/*
 * Finds a heading text view and an inner RecyclerView once, when the holder is built, so binding
 * code can fill a titled nested list without further lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public final TextView heading;
    public final RecyclerView list;

    public NestedListViewHolder(View view) {
        super(view);
        this.heading = (TextView) view.findViewById(2131363004);
        this.list = (RecyclerView) view.findViewById(2131362998);
    }
}
