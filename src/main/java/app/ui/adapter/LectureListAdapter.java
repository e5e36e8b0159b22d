/*
 * Shows the lectures of a chapter as numbered rows with a thumbnail, a status label and lock and
 * live markers. Holders are recycled, so every bind first resets each view to a default and then
 * chooses what to show. The choice depends on the chapter type, lock and completion, and for
 * unlocked live chapters on the parsed chapter status. The last watched index is read from
 * MyApplication storage under a per-course key, and that row's title is highlighted. Clicks go to
 * ItemClickListener4, which receives that key and the index, and to ClickDispatcher for the action
 * area.
 */
package app.ui.adapter;

import app.adapter.ClickDispatcher;

import app.adapter.ItemClickListener4;

import app.adapter.ListFilter;

import app.model.StringHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import util.BitUtils;

import util.ViewInflater;

public final class LectureListAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Stored by reference, so this is the caller's own list; it is counted and bound.
     */
    public final ArrayList lectures;
    /**
     * A separate copy of the starting lectures.
     */
    public final ArrayList originalLectures;

    public final OneShotChapterFragment chapterProvider;
    public final Context context;
    public final String courseId;
    public final LinearLayout headerContainer;
    public final ListFilter filter;

    public LectureListAdapter(Context context, ArrayList lectures, OneShotChapterFragment activity, String str, LinearLayout tabContainer) {
        this.filter = new ListFilter(this, 7);
        this.lectures = lectures;
        this.chapterProvider = activity;
        this.originalLectures = new ArrayList(lectures);
        this.context = context;
        this.courseId = str;
        this.headerContainer = tabContainer;
    }

    @Override
    public LectureViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = ViewInflater.inflate(parent, R.layout.item_lecture_new, parent, false);
        LectureViewHolder holder = new LectureViewHolder(view);
        holder.thumbnailView = (ImageView) view.findViewById(R.id.thumbnailView);
        holder.titleView = (TextView) view.findViewById(R.id.titleView);
        holder.progressContainer = (LinearLayout) view.findViewById(R.id.progressContainer);
        holder.cardView = (CardView) view.findViewById(R.id.bg_progress);
        holder.durationView = (TextView) view.findViewById(R.id.durationView);
        holder.statusView = (TextView) view.findViewById(R.id.statusView);
        holder.completedContainer = (LinearLayout) view.findViewById(R.id.completedContainer);
        holder.lockIconView = (ImageView) view.findViewById(R.id.lockIconView);
        holder.actionContainer = (LinearLayout) view.findViewById(R.id.actionContainer);
        holder.badgeView = (ImageView) view.findViewById(R.id.badgeView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        LectureViewHolder lh = (LectureViewHolder) holder;
        // These resets undo whatever a previous row set on this recycled holder; every branch
        // below only changes what differs from them.
        lh.thumbnailView.setAlpha(1.0f);
        lh.cardView.setVisibility(View.GONE);
        lh.badgeView.setVisibility(View.GONE);
        lh.lockIconView.setVisibility(View.GONE);
        lh.durationView.setVisibility(View.GONE);
        Drawable drawable = context.getResources().getDrawable(R.color.bg_green_gradient);
        lh.statusView.setBackground(drawable);
        lh.statusView.setVisibility(View.VISIBLE);

        // The three labels are looked up on every bind rather than kept on the holder.
        View pendingTextView = lh.itemView.findViewById(R.id.pendingTextView);
        View liveTextView = lh.itemView.findViewById(R.id.liveTextView);
        View clewTextView = lh.itemView.findViewById(R.id.clewTextView);
        pendingTextView.setVisibility(View.GONE);
        liveTextView.setVisibility(View.GONE);
        clewTextView.setVisibility(View.GONE);
        // The first row never shows the completed area.
        if (index == 0) lh.completedContainer.setVisibility(View.GONE);
        else lh.completedContainer.setVisibility(View.VISIBLE);

        ChapterNameModel item = (ChapterNameModel) lectures.get(index);
        // The shimmer drawable built here is not attached to any view.
        com.facebook.shimmer.Shimmer.ColorHighlightBuilder shapeBuilder = new com.facebook.shimmer.Shimmer.ColorHighlightBuilder();
        shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
        com.facebook.shimmer.Shimmer.ColorHighlightBuilder builder = shapeBuilder.setBaseAlpha(1.0f);
        builder.setHighlightColor(Color.parseColor("#E7E7E7"));
        com.facebook.shimmer.Shimmer shapeModel = builder.setHighlightAlpha(1.0f).setDropoff(50.0f).build();
        com.facebook.shimmer.ShimmerDrawable progressDrawable = new com.facebook.shimmer.ShimmerDrawable();
        progressDrawable.setShimmer((shapeModel));

        // The view stored as cardView, id bg_progress, marks new lectures.
        if (item.isNewLecture()) {
            lh.cardView.setVisibility(View.VISIBLE);
        } else {
            lh.cardView.setVisibility(View.GONE);
        }
        com.bumptech.glide.Glide.with(context).load(item.getImageUrl()).into(lh.thumbnailView);
        // For example, index 0 with chapter "Algebra" gives "1. Algebra".
        String text = (index + 1) + ". " + item.getChapter();
        lh.titleView.setText(text);


        // Key under which the index of the last watched chapter is stored
        String lastWatchedVideoKey = "last_watched_video" + courseId + MyApplication.getString2("courseId") + item.isBoard();

        // Index of the last watched chapter
        int lastWatchedVideo = MyApplication.getIntData(lastWatchedVideoKey);
        // A null chapter type counts as recorded, and this match ignores case.
        if (item.getChapterType() == null || item.getChapterType().equalsIgnoreCase("RECORDED_CHAPTER")) {
            if (!item.isCompleted()) {
                lh.actionContainer.setVisibility(View.GONE);
                lh.badgeView.setVisibility(View.GONE);
                lh.statusView.setText(context.getString(R.string.start_learning));
                lh.statusView.setBackground(context.getDrawable(R.color.bg_black_gradient));

            } else {
                lh.actionContainer.setVisibility(View.VISIBLE);
                lh.badgeView.setVisibility(View.VISIBLE);
                lh.statusView.setText(item.getName());
                lh.statusView.setBackground(context.getDrawable(R.color.bg_green_gradient));
            }
            // Lock icon and color
            if (item.isLocked()) {
                lh.lockIconView.setVisibility(View.VISIBLE);
                lh.titleView.setTextColor(context.getColor(R.color.gray_50));
            } else {
                lh.lockIconView.setVisibility(View.GONE);
                // The title gets the selected color only when the stored index equals this row's
                // index.
                lh.titleView.setTextColor(context.getColor(lastWatchedVideo == index ? (R.color.selected_Text) : (R.color.text_primary)));
            }
        } else {
            // Lock icon and title color
            if (item.isLocked()) {
                lh.lockIconView.setVisibility(View.VISIBLE);
                lh.titleView.setTextColor(context.getColor(R.color.gray_50));
                pendingTextView.setVisibility(View.GONE);
                liveTextView.setVisibility(View.GONE);
                clewTextView.setVisibility(View.GONE);
                lh.durationView.setVisibility(View.GONE);
            } else {
                lh.lockIconView.setVisibility(View.GONE);
                lh.titleView.setTextColor(context.getColor(lastWatchedVideo == index ? (R.color.selected_Text) : (R.color.text_primary)));
            }

            // Set name
            if (StringUtils.isNotEmpty(item.getName())) {
                lh.statusView.setText(item.getName());
                lh.statusView.setVisibility(View.VISIBLE);
            } else {
                lh.statusView.setVisibility(View.GONE);
            }
            lh.actionContainer.setVisibility(View.VISIBLE);
            lh.badgeView.setVisibility(View.VISIBLE);
            lh.progressContainer.setAlpha(1f); // normal transparency
            // Unlike the recorded check above, this match on LIVE_CHAPTER is case-sensitive, and a
            // missing live object hides the duration line.
            if (!item.isLocked() && item.getChapterType() != null && item.getChapterType().equals("LIVE_CHAPTER")
                    && item.getChapterLiveDto() != null) {
                // The status message is shown in durationView; a JSON message becomes styled text,
                // other text is shown as it is.
                String dateTime = item.getChapterLiveDto().getStatusMessage();
                CharSequence dateTimeSequence = dateTime;

                // Cases are the ordinals of the parsed chapter status
                if (StringUtils.isNotEmpty(item.getChapterStatus()))
                    switch (BitUtils.ordinal(StringHelper.parseChapterStatus(item.getChapterStatus()))) {
                        // Shows the clew label, hides the action area and shows the message when
                        // present.
                        case 4: {
                            lh.actionContainer.setVisibility(View.GONE);
                            clewTextView.setVisibility(View.VISIBLE);
                            if (StringUtils.isNotEmpty(dateTimeSequence)) {
                                lh.durationView.setVisibility(View.VISIBLE);
                                lh.durationView.setText(AppUtils.isJsonString(dateTime) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, dateTime) : dateTimeSequence);
                            }
                            break;
                        }
                        // Shows action and badge at full thumbnail opacity, with no message.
                        case 3: {
                            lh.actionContainer.setVisibility(View.VISIBLE);
                            lh.badgeView.setVisibility(View.VISIBLE);
                            lh.thumbnailView.setAlpha(1f);
                            lh.durationView.setVisibility(View.GONE);
                            break;
                        }
                        // Dims the thumbnail to 0.4 and grays the title. With a message, that
                        // message is shown and the action area stays hidden; with none, the action
                        // area is shown again.
                        case 2: {
                            lh.actionContainer.setVisibility(View.GONE);
                            lh.badgeView.setVisibility(View.VISIBLE);
                            lh.thumbnailView.setAlpha(0.4f);
                            lh.titleView.setTextColor(context.getColor(R.color.text_gray_500));
                            if (StringUtils.isNotEmpty(dateTimeSequence)) {
                                lh.durationView.setVisibility(View.VISIBLE);
                                lh.durationView.setText(AppUtils.isJsonString(dateTime) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, dateTime) : dateTimeSequence);
                                break;
                            }
                            lh.actionContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Shows the live label in place of the status label, hides the action area
                        // and shows the message when present.
                        case 1: {
                            lh.actionContainer.setVisibility(View.GONE);
                            liveTextView.setVisibility(View.VISIBLE);
                            lh.statusView.setVisibility(View.GONE);
                            if (StringUtils.isNotEmpty(dateTimeSequence)) {
                                lh.durationView.setVisibility(View.VISIBLE);
                                lh.durationView.setText(AppUtils.isJsonString(dateTime) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, dateTime) : dateTimeSequence);
                            }
                            break;
                        }

                        // Shows the pending label, hides the action area, dims and grays the row,
                        // and shows the message when present.
                        case 0:
                            pendingTextView.setVisibility(View.VISIBLE);
                            lh.actionContainer.setVisibility(View.GONE);
                            lh.thumbnailView.setAlpha(0.4f);
                            lh.titleView.setTextColor(context.getColor(R.color.text_gray_500));
                            if (StringUtils.isNotEmpty(dateTimeSequence)) {
                                lh.durationView.setVisibility(View.VISIBLE);
                                lh.durationView.setText(AppUtils.isJsonString(dateTime) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, dateTime) : dateTimeSequence);
                            }
                            break;
                        // Any other ordinal only shows the action area.
                        default:
                            lh.actionContainer.setVisibility(View.VISIBLE);
                            break;
                    }
                else
                    lh.durationView.setVisibility(View.GONE);
            } else {
                lh.durationView.setVisibility(View.GONE);
            }

        }



        // Both listeners are set on every bind so they capture this row's item and index rather
        // than a recycled row's.
        lh.itemView.setOnClickListener(new ItemClickListener4(this, item, lastWatchedVideoKey, index, 2));
        lh.actionContainer.setOnClickListener(new ClickDispatcher(this, item, lh, 9));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
