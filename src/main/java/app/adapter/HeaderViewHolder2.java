/*
 * Caches the title text and main container of a header row by looking them up once by resource id
 * when the holder is created, so binding needs no further lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class HeaderViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final LinearLayout container;

    public HeaderViewHolder2(View view) {
        super(view);
        ImageView iconView = view.findViewById(R.id.ivExample);
        titleText = view.findViewById(R.id.tvExample);
        container = view.findViewById(R.id.layoutMain);
    }
}
