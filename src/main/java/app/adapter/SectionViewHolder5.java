/*
 * Holds the views of one section row in a list, including two nested RecyclerViews for item lists
 * inside the row.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder5 extends RecyclerView.ViewHolder {

    public RecyclerView itemList;
    public LinearLayout headerContainer;
    public RecyclerView subItemList;
    public LinearLayout contentContainer;
    public TextView titleText;
    public TextView statusText;
    public ImageView iconImage;
    public CardView cardContainer;
    public TextView subtitleText;
    public TextView countText;
    public TextView dateText;
    public TextView timeText;
    public TextView noteText;
    public LinearLayout actionRow;
    public FrameLayout leftFrame;
    public ProgressBar progressBar;
    public FrameLayout rightFrame;
    public LinearLayout footerContainer;
    public RelativeLayout emptyStateLayout;
    public LinearLayout detailRow;
    public LinearLayout badgeLayout;
    public ImageView notWatchedIcon;

    /**
     * The constructor only hands the view to RecyclerView.ViewHolder and looks up no views, so
     * every field stays null until code outside this class assigns it; a field must be set before
     * it is read.
     */
    public SectionViewHolder5(View view) {
        super(view);
    }
}
