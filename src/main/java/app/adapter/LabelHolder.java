/*
 * Row holder with one container layout and two text views, all null until the creating adapter
 * assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView textA;
    public TextView textB;

    public LabelHolder(View view) {
        super(view);
    }
}
