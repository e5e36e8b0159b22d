package dorvalio.technologies.doubtbuzzter2.helper;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.s0_2;
import androidx.recyclerview.widget.x0_2;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager() {
        super(1); // vertical
    }

    public WrapContentLinearLayoutManager(int orientation) {
        super(orientation);
    }

    @Override
    public boolean P0() {
        return false;
    }

    @Override
    public void p0(s0_2 recycler, x0_2 state) {
        try {
            super.p0(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Layout errors are logged instead of crashing.
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
