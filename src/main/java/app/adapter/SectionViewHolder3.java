/*
 * Row holder for a section with six LinearLayouts, two TextViews and two inner RecyclerViews. The
 * constructor only hands itemView to RecyclerView.ViewHolder, leaving every field null until the
 * creating adapter assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder3 extends RecyclerView.ViewHolder
{
    public LinearLayout actionLayout;
    public LinearLayout containerLayout;
    public LinearLayout contentLayout;
    public RecyclerView recyclerView;
    public TextView titleView;
    public LinearLayout headerLayout;
    public LinearLayout viewAllLayout;
    public LinearLayout dividerLayout;
    public TextView titleText;
    public RecyclerView resultsRecycler;
    public SectionViewHolder3(View itemView)
    {
        super(itemView);
    }
}
