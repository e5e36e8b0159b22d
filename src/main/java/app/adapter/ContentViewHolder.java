/*
 * Holds the row views for a RecyclerView item as public mutable fields; the constructor only
 * passes the root view up, so whoever builds it must assign each field before binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ContentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView statusView;
    public TextView countView;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView titleText;
    public TextView subtitleText;
    public TextView progressText;

    public ContentViewHolder(View v) {
        super(v);
    }
}
