package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that measures to the full height of its items, for short lists placed inside
 * another scrolling container (the doubt chat's option lists): the height is measured unbounded.
 */
public class WrapContentHeightRecyclerView extends RecyclerView {

    public WrapContentHeightRecyclerView(Context context) {
        super(context);
    }

    public WrapContentHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expanded = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expanded);
    }
}
