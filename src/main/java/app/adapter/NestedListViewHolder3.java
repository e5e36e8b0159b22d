/*
 * Holds a row with an image, a title, a summary icon and two nested lists; the constructor only
 * passes the view up, leaving every field null until the adapter assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedListViewHolder3 extends RecyclerView.ViewHolder {
   public ImageView imageView;
   public RecyclerView recyclerView;
   public TextView titleText;
   public ImageView summaryIcon;
   public RecyclerView lectureList;

    public NestedListViewHolder3(View view) {
        super(view);
    }
}
