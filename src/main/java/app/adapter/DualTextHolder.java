/*
 * Row holder with a title and a subtitle text view, both null until the creating adapter assigns
 * them.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DualTextHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;

    public DualTextHolder(View view) {
        super(view);
    }
}
