/*
 * Holds one nested reply row for MultiTypeAdapter3: the constructor keeps the adapter and looks up
 * the message TextView once, so binding code reuses bodyText instead of searching the row again.
 */
package comment;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.MultiTypeAdapter3;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A nested reply row; the view is looked up here.
 */
public final class NestedCommentViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter3 adapter;
    public TextView bodyText;

    public NestedCommentViewHolder(MultiTypeAdapter3 adapter, View view) {
        super(view);
        this.adapter = adapter;
        bodyText = view.findViewById(R.id.tv_message);
    }
}
