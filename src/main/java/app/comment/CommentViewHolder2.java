package app.comment;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.MicroLectureAdapter2;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A lecture comment row with its replies list; the views are looked up here.
 */
public final class CommentViewHolder2 extends RecyclerView.ViewHolder {
    public final MicroLectureAdapter2 owner;
    public TextView commentView;
    public RecyclerView repliesRecycler;

    public CommentViewHolder2(MicroLectureAdapter2 adapter, View view) {
        super(view);
        this.owner = adapter;
        commentView = view.findViewById(R.id.tv_comment);
        repliesRecycler = view.findViewById(R.id.rv_nested_comments);
    }
}
