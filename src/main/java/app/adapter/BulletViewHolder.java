/*
 * Plain holder for a bullet row; BulletListAdapter creates it and then assigns the title and the
 * two connector line views.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BulletViewHolder extends RecyclerView.ViewHolder {
    public View bottomLine;
    public TextView title;
    public View topLine;
    public BulletViewHolder(View view) {
        super(view);
    }
}
