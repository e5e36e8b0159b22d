/*
 * Holds the views of one comment row, found once by id in the constructor, so the binding code can
 * fill them without further lookups. The adapter reference ties the row back to the FeedAdapter
 * that created it.
 */
package app.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.FeedAdapter;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A comment row of the comments sheet: author avatar or initials, name, time, text, options and nested replies; the views are looked up here.
 */
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final FeedAdapter adapter;
    public ImageView avatarImage;
    public CardView avatarCard;
    public TextView initialsText;
    public TextView userNameText;
    public View timeContainer;
    public TextView timeAgoText;
    public TextView commentText;
    public View optionsView;
    public LinearLayout actionLayout;
    /**
     * The nested list that shows this comment's replies.
     */
    public RecyclerView repliesRecycler;

    /**
     * findViewById returns null for an id the layout lacks, so the view passed here must contain
     * all ten ids.
     */
    public CommentViewHolder(FeedAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        avatarImage = view.findViewById(R.id.iv_user_pic);
        avatarCard = view.findViewById(R.id.v_avatar);
        initialsText = view.findViewById(R.id.tv_user_short_name);
        userNameText = view.findViewById(R.id.tv_username);
        timeContainer = view.findViewById(R.id.ll_time);
        timeAgoText = view.findViewById(R.id.tv_time_ago);
        commentText = view.findViewById(R.id.tv_comment);
        optionsView = view.findViewById(R.id.ib_options);
        actionLayout = view.findViewById(R.id.ll_actions);
        repliesRecycler = view.findViewById(R.id.rv_nested_comments);
    }
}
