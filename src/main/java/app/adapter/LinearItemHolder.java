/*
 * Caches a container, a row layout and two text views of one list row. The constructor sets none
 * of them.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LinearItemHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView textView;
    public LinearLayout rowLayout;
    public TextView nameText;

    public LinearItemHolder(View view) {
        super(view);
    }
}
