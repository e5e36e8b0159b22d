package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Test-series card of SubjectListAdapter (non-zero view type): name, test count and icon, set by the adapter.
 */
public final class TestSeriesViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView countView;
    public ImageView iconView;

    public TestSeriesViewHolder(View view) {
        super(view);
    }
}
