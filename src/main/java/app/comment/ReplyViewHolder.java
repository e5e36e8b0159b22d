package app.comment;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.MultiTypeAdapter;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A reply row under a comment: the parent's author and text and the reply message; the views are looked up here.
 */
public final class ReplyViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public TextView userNameText;
    public TextView commentText;
    public TextView messageText;

    public ReplyViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        userNameText = view.findViewById(R.id.tv_username);
        commentText = view.findViewById(R.id.tv_comment);
        messageText = view.findViewById(R.id.tv_message);
    }
}
