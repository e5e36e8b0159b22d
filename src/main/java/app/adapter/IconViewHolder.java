/*
 * Holds an icon and a label for one list row; the constructor leaves both fields null for outside
 * code to assign.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelText;
        public IconViewHolder(View view) {
            super(view);
        }
}
