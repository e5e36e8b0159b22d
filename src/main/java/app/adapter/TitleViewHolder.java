/*
 * Plain holder caching two TextViews, title and titleText, which the creating adapter assigns
 * after inflation.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView titleText;
    public TitleViewHolder(View view) {
        super(view);
    }
}
