/*
 * Holds view references for a card-style RecyclerView row; the constructor only passes the item
 * view up, so whoever creates the holder must assign every public field before binding reads them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {
    public CardView cardView;
    public LinearLayout topRow;
    public LinearLayout bottomRow;
    public ImageView imageView;
    public TextView nameView;
    public TextView dateView;
    public TextView sizeView;
    public TextView statusView;
    public ImageView badgeView;
    public View divider;

    public CardViewHolder2(@NonNull View itemView) {
        super(itemView);
    }
}
