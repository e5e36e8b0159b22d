/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: getMovementFlags allows
 * vertical drags only while dragEnabled is true and never allows swipes, onMove passes each from
 * and to adapter position to the listener, and clearView restores the row's look when the gesture
 * ends and then calls onMoveCompleted.
 */
package dorvalio.technologies.doubtbuzzter2;

import app.adapter.ItemMoveListener;
import androidx.core.content.ContextCompat;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Lets the rows be dragged up and down while dragEnabled is set, reports each move to the listener,
 * and resets an item's backgrounds, elevation and translation once touch interaction ends.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final ItemMoveListener listener;
    /**
     * Read on each getMovementFlags call, so setting it false stops new drags from starting.
     */
    public boolean dragEnabled = true;

    public ItemTouchCallback(ItemMoveListener l) {
        this.listener = l;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so onSwiped below has nothing to handle.
        return makeMovementFlags(dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the move as done, so the drag continues from the target's
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Both inner layouts get the same color resource back; a row lacking either id only logs
        // an error.
        LinearLayout linearLayout = viewHolder.itemView.findViewById(2131363587);
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(ContextCompat.getColor(linearLayout.getContext(), 2131101196));
        } else {
            Log.e("ItemTouchHelper", "LinearLayout not found in the view");
        }

        // Find the LinearLayout by its ID
        LinearLayout linearLayoutItem = viewHolder.itemView.findViewById(2131362263);
        if (linearLayoutItem != null) {
            linearLayoutItem.setBackgroundColor(ContextCompat.getColor(linearLayoutItem.getContext(), 2131101196));
        } else {
            Log.e("ItemTouchHelper", "LinearLayout not found in the view");
        }
        try {
            View cardView = viewHolder.itemView;
            // An elevation saved under this tag is restored only if it is a Float; the tag is then
            // cleared so a later drag does not reuse it.
            Object oldElevation = cardView.getTag(2131363288);
            if (oldElevation instanceof Float) {
                cardView.setElevation((Float) oldElevation);
            }
            cardView.setTag(2131363288, null);
            cardView.setTranslationY(0f);
            cardView.setTranslationX(0f);
            listener.onMoveCompleted();
        }catch (Exception e){

        }
    }

}
