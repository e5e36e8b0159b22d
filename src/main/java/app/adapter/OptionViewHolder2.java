/*
 * Holds one answer option row for QnAOptionAdapter, which fills all six fields right after
 * construction in onCreateViewHolder; the constructor itself leaves them null. layout carries the
 * option background drawable and cardView the card colour.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class OptionViewHolder2 extends RecyclerView.ViewHolder {
   public TextView titleText;
   public TextView subtitleText;
   public LinearLayout layout;
   public RelativeLayout container;
    public ImageView imageView;
    public CardView cardView;
   public OptionViewHolder2(View view) {
        super(view);
    }
}
