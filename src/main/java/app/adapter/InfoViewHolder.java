/*
 * Holds an icon plus title, subtitle and date texts for one list row; all start null and are
 * assigned outside the constructor.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class InfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleText, subtitleText, dateText;
        public InfoViewHolder(View view) {
            super(view);
        }
}
