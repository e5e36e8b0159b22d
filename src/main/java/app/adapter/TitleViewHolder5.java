/*
 * View holder with two public text fields, which the constructor leaves null.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder5 extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subtitleView;

    public TitleViewHolder5(View view) {
        super(view);
    }
}
