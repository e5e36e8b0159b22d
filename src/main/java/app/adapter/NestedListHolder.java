package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a title and a nested RecyclerView. The fields are set after construction.
 */
public final class NestedListHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleText;
    public RecyclerView recyclerView;
    public LinearLayout headerLayout;
    public RecyclerView sectionRecycler;

    public NestedListHolder(View view) {
        super(view);
    }
}
