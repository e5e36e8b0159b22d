package app.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-line text row. The field is set by the adapter after construction.
 */
public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public TextView itemText;

    public TextItemViewHolder(View view) {
        super(view);
    }
}
