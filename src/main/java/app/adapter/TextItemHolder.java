/*
 * Caches a container layout plus title, subtitle and value text views of one row; the constructor
 * leaves them all null.
 */
package app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemHolder extends RecyclerView.ViewHolder {
    public TextView valueText;
    public TextView subtitleText;
    public TextView titleText;
    public RelativeLayout container;

    public TextItemHolder(View view) {
        super(view);
    }
}
