/*
 * Row holder with three text views that the creating adapter must assign before binding.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TripleTextHolder extends RecyclerView.ViewHolder {
    public TextView textA;
    public TextView textB;
    public TextView textC;

    public TripleTextHolder(View view) {
        super(view);
    }
}
