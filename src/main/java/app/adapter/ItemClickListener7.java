/*
 * Forwards a click on a video row to the HighlistAdapter's listener, reporting the holder's
 * current adapter position.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener7 implements View.OnClickListener {
    public final int position;
    public final HighlistAdapter owner;
    public final VideoViewHolder viewHolder;

    public ItemClickListener7(HighlistAdapter owner, VideoViewHolder viewHolder, int position) {
        this.position = position;
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Every position takes the same path. The reported index comes from getAdapterPosition()
        // at click time, not from the stored position; a null listener ignores the click, and a
        // listener that is not an OnItemClickListener2 throws ClassCastException.
        switch (position) {
            case 0:{
                    Object listener = owner.listener;
                    if (listener != null) {
                        ((OnItemClickListener2) listener).onItemClick(viewHolder.getAdapterPosition());
                    }
                }
                return;
            default:{
                    Object listener = owner.listener;
                    if (listener != null) {
                        ((OnItemClickListener2) listener).onItemClick(viewHolder.getAdapterPosition());
                    }
                }
                return;
        }
    }
}
