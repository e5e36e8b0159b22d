/*
 * Row holder for a feed list that looks up each of its child views once in the constructor, so
 * binding code can reach them through final fields without repeated findViewById calls. It keeps a
 * reference to the FeedAdapter that created it. It also serves as both the touch listener and the
 * gesture listener for the row. Of the gesture callbacks, fling and single tap up report the event
 * as consumed, down and scroll return false, and show press does nothing.
 */
package app.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.card.MaterialCardView;

public final class GestureViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Owning adapter, supplied at construction and referenced from the long-press callback.
     */
    public final FeedAdapter adapter;

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView statusView;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final MaterialCardView cardView;
    public final LinearLayout expandLayout;
    public final LinearLayout contentLayout;
    public final ImageView iconView;
    public final View topLine;
    public final View bottomLine;
    public final View bottomDivider;
    public final TextView indexText;
    public final ImageView checkIcon;
    public final LinearLayout itemLayout;

    /**
     * Expects the inflated row view whose layout defines these ids. An id missing from that layout
     * leaves the matching field null rather than failing, since casting a null lookup result does
     * not throw.
     */
    public GestureViewHolder(FeedAdapter feedAdapter, View v) {
        super(v);

        this.adapter = feedAdapter;
        // Each lookup is cast to the widget type expected at that id. If the layout has a
        // different widget type at one of these ids, building the holder fails with a
        // ClassCastException.
        titleView = (TextView) v.findViewById(R.id.test_category_titile_tv);
        this.subtitleView = (TextView) v.findViewById(R.id.test_category_subtitle_tv);
        statusView = (TextView) v.findViewById(R.id.test_text_status);
        leftLayout = (LinearLayout) v.findViewById(R.id.test_category_left_layout);
        rightLayout = (LinearLayout) v.findViewById(R.id.test_catergory_right_layout);
        cardView = (MaterialCardView) v.findViewById(R.id.test_category_card);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.feeArrow);
        this.expandLayout = (LinearLayout) v.findViewById(R.id.expandLayout);
        this.contentLayout = (LinearLayout) v.findViewById(R.id.test_category_content_layout);
        this.iconView = (ImageView) v.findViewById(R.id.category_arrow);
        this.topLine = v.findViewById(R.id.top_line);
        this.bottomLine = v.findViewById(R.id.bottom_line);
        this.bottomDivider = v.findViewById(R.id.bottom_divider);
        this.indexText = (TextView) v.findViewById(R.id.index_text);
        this.checkIcon = (ImageView) v.findViewById(R.id.check_icon);
        this.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        adapter.getClass();
        throw null;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * Returning true marks the completed single tap as handled by this listener.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        throw null;
    }
}
