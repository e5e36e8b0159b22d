/*
 * Holds a summary row's text, icon and layout views in public fields that start null; the adapter
 * that inflates the row assigns them and reads them when binding, and the class has no logic of
 * its own.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SummaryViewHolder2 extends RecyclerView.ViewHolder {
    public TextView valueText;
    public TextView countText;
    public TextView subtitleText;
    public LinearLayout container;
    public ImageView iconView;
    public TextView labelText;
    public TextView titleText;
    public TextView chapterNameText;
    public TextView numberText;
    public TextView questionCountText;
    public TextView taskCompletedView;
    public ImageView subjectIcon;
    public LinearLayout actionLayout;

    /**
     * The constructor only registers the row view with RecyclerView.
     */
    public SummaryViewHolder2(View view) {
        super(view);
    }
}
