/*
 * Holds a container, a root layout, a title and a quality text for one row; the constructor
 * assigns none of them, leaving them null until they are set from outside.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

    public final class TitleViewHolder2 extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView titleView;
        public LinearLayout rootLayout;
        public TextView qualityText;

        public TitleViewHolder2(View view) {
            super(view);
        }
    }
