/*
 * Holds a section title and a nested RecyclerView; both stay null until the adapter that creates
 * the holder assigns them.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder4 extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RecyclerView listView;

    public SectionViewHolder4(@NonNull View itemView) {
        super(itemView);
    }
}
