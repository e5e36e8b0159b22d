package dorvalio.technologies.doubtbuzzter2;

import app.adapter.ItemMoveListener;
import colors.ColorHelper;
import viewutil.ViewElevationHelper;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.B0_2;
import androidx.recyclerview.widget.G_2;

/**
 * Resets an item's backgrounds, elevation and translation once touch interaction ends.
 */
public final class ItemTouchCallback extends G_2 {

    public final ItemMoveListener listener;
    public boolean enabled = true;

    public ItemTouchCallback(ItemMoveListener l) {
        this.a = -1;
        this.listener = l;
    }


    public void e(B0_2 viewHolder) {
        // An item may contain either layout, so each is looked up and reset on its own; a missing
        // one is only logged.
        LinearLayout linearLayout = viewHolder.itemView.findViewById(2131363587);
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(ColorHelper.getColor(linearLayout.getContext(), 2131101196));
        } else {
            Log.e("ItemTouchHelper", "LinearLayout not found in the view");
        }

        // Find the LinearLayout by its ID
        LinearLayout linearLayoutItem = viewHolder.itemView.findViewById(2131362263);
        if (linearLayoutItem != null) {
            linearLayoutItem.setBackgroundColor(ColorHelper.getColor(linearLayoutItem.getContext(), 2131101196));
        } else {
            Log.e("ItemTouchHelper", "LinearLayout not found in the view");
        }
        // Any exception while resetting is swallowed, in which case onMoveCompleted may not be
        // called.
        try {
            View cardView = viewHolder.itemView;
            // The elevation is restored only if a Float was saved in the tag; the tag is then
            // cleared so a later reset cannot reapply a stale value.
            Object oldElevation = cardView.getTag(2131363288);
            if (oldElevation instanceof Float) {
                ViewElevationHelper.setElevation(cardView, (Float) oldElevation);
            }
            cardView.setTag(2131363288, null);
            cardView.setTranslationY(0f);
            cardView.setTranslationX(0f);
            listener.onMoveCompleted();
        }catch (Exception e){

        }
    }

}
