/*
 * Holds the views of one topic row from topic_item_layout. TopicDetailAdapter.onCreateViewHolder
 * assigns every field by id right after inflation. onBindViewHolder then sets text, visibility and
 * colors on them and attaches nested adapters to the two RecyclerViews. The fields are mutable and
 * start null, so they must be filled before any bind.
 */
package app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class TopicViewHolder extends RecyclerView.ViewHolder {
    public TextView actionTextLeft;
    public TextView actionTextRight;
    public LinearLayout backgroundLayout;
    public LinearLayout clickContainer;
    public LinearLayout collapseFirstContainer;
    public ImageView notWatchedIcon;
    public FrameLayout expandBottomFrame;
    public RelativeLayout expandLayout;
    public FrameLayout expandTopFrame;
    public TextView footerText;
    public TextView headerText;
    public RecyclerView lecturesRecycler;
    public CardView lockedOverlay;
    public LinearLayout optionsLayoutOne;
    public LinearLayout optionsLayoutThree;
    public LinearLayout optionsLayoutTwo;
    public TextView progressText;
    public ProgressBar progressBar;
    public RecyclerView questionsRecycler;
    public TextView subtitleText;
    public TextView titleText;
    public TopicViewHolder(View view) {
        super(view);
    }
}
