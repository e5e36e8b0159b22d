/*
 * A LinearLayoutManager that turns off predictive item animations and catches
 * IndexOutOfBoundsException during child layout. The exception is logged instead of crashing the
 * RecyclerView.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false); // vertical
    }

    public WrapContentLinearLayoutManager(Context context, int orientation) {
        // Reverse layout is always off, whichever orientation is given.
        super(context, orientation, false);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that predictive animations
        // need.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, this layout pass ends early, so the laid-out children
            // reflect whatever the superclass had done before it threw.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Layout errors are logged instead of crashing.
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
