/*
 * Plain holder caching one TextView named title, assigned by the adapter that creates it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubtitleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public SubtitleViewHolder(View view) {
        super(view);
    }
}
