/*
 * Row holder exposing two RecyclerView fields for nested lists plus header texts and layouts, all
 * left null by the constructor.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedListViewHolder2 extends RecyclerView.ViewHolder {

    public RecyclerView nestedList;
    public TextView headerText;
    public LinearLayout headerLayout;
    public LinearLayout dividerLayout;
    public TextView titleText;
    public RecyclerView itemsRecycler;

    public NestedListViewHolder2(View v) {
        super(v);
    }
}
