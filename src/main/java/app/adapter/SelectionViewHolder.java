/*
 * Holds a checkable row for SubjectSelectionAdapter, which assigns all four fields in
 * onCreateViewHolder since the constructor leaves them null.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectionViewHolder extends RecyclerView.ViewHolder {
   public TextView titleText;
   public RelativeLayout container;
   public CheckBox checkBox;
   public View divider;

    public SelectionViewHolder(View view) {
        super(view);
    }
}
