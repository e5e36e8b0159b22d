/*
 * Shows competitive chapters as cards with a title, topic count, icon and a colored trend label.
 * The card whose chapter id equals selectedChapterId gets a blue stroke and an endless pulse
 * driven by CardStrokeAnimatorListener. That animator lives on the ChapterViewHolder: a rebind
 * cancels and drops it, detaching cancels it, and attaching restarts it. This keeps a recycled
 * card from pulsing for a row that is no longer selected.
 */
package app.ui.adapter;

import app.tasks.DispatchRunnable;

import app.adapter.ItemClickListener3;

import app.adapter.ListFilter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;


import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.CompetitiveSubjectChaptersFragment;
import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.CompetitiveChapterDto;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.ViewInflater;

public final class ChapterListAdapter extends RecyclerView.Adapter implements Filterable {
    public static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * This is the list that is counted and bound; it is a copy of the constructor's list.
     */
    public final ArrayList items;
    /**
     * A second, separate copy of the starting list, so changes to items leave it untouched.
     */
    public final ArrayList originalItems;
    public final CompetitiveSubjectChaptersFragment listener;
    public final Context context;
    public final ListFilter chapterFilter;
    /**
     * Stored as given, without copying.
     */
    public ArrayList filteredItems;
    public int selectedIndex = -1;
    /**
     * Compared with each item's chapter id on bind; when it is null, no card is selected.
     */
    public String selectedChapterId;

    public ChapterListAdapter(Context context, List items, ArrayList filteredItems, CompetitiveSubjectChaptersFragment listener, String chapterId) {
        this.chapterFilter = new ListFilter(this, 6);
        this.items = new ArrayList<>(items);
        this.originalItems = new ArrayList<>(items);
        this.filteredItems = filteredItems;
        this.listener = listener;
        this.context = context;
        this.selectedChapterId = chapterId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return chapterFilter;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the views stored on the holder here are used by onBindViewHolder, so the layout
        // must provide those ids.
        View inflate = ViewInflater.inflate(viewGroup, R.layout.item_competitive_chapter, viewGroup, false);
        ChapterViewHolder viewHolder = new ChapterViewHolder(inflate);
        viewHolder.titleView = inflate.findViewById(R.id.chapterTv);
        final ImageView arrowIv = inflate.findViewById(R.id.arrowIv);
        viewHolder.cardView = inflate.findViewById(R.id.rootMC);
        final LinearLayout trendLayout = inflate.findViewById(R.id.foLL);
        viewHolder.colorCardView = inflate.findViewById(R.id.cardColor);
        viewHolder.subtitleView = inflate.findViewById(R.id.trendTv);
        viewHolder.trendView = inflate.findViewById(R.id.inTv);
        viewHolder.iconView = inflate.findViewById(R.id.icon);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        ChapterViewHolder rh = (ChapterViewHolder) holder;
        CompetitiveChapterDto item = (CompetitiveChapterDto) items.get(index);
        rh.titleView.setText(item.getTitle());
        // The listener captures the index and item of this bind. Because it is replaced on every
        // bind, a recycled card reports its current row.
        rh.cardView.setOnClickListener(new ItemClickListener3(this, index, item, 19));
        // Topic count
        String topicCount = String.valueOf(item.getNoOfTopics());
        // The word comes from the topics string resource; a count of 5 shows as "5" followed by
        // that word.
        rh.trendView.setText(String.format(topicCount + " " + context.getString(R.string.topics)));

        // Apply dynamic colors
        int bgColor = Color.parseColor(item.getChapterTrend().getBgColor());
        rh.colorCardView.setCardBackgroundColor(bgColor);
        // Text with styled content (if JSON)
        CharSequence subtitle = AppUtils.isJsonString(item.getChapterTrend().getChapterTrendText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, item.getChapterTrend().getChapterTrendText()) : item.getChapterTrend().getChapterTrendText();
        rh.subtitleView.setText(subtitle);
        rh.subtitleView.setTextColor(Color.parseColor(item.getChapterTrend().getTextColor()));

        // Show color card only if subtitle is not empty
        rh.colorCardView.setVisibility(StringUtils.isNotEmpty(item.getChapterTrend().getChapterTrendText()) ? View.VISIBLE : View.GONE);

        // Icon URL with Glide
        RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        // Clearing first stops an earlier load for the recycled view from finishing into this
        // row's icon.
        requestManager.clear(rh.iconView);
        com.bumptech.glide.Glide.with(context)
                .load(item.getChapterIconUrl())
                .placeholder(R.drawable.ic_home_selected)
                .into(rh.iconView);
        // Holders are recycled. Without this, a pulse started for an earlier selected row would
        // keep recoloring this card.
        if (rh.pulseAnimator != null) {
            rh.pulseAnimator.cancel();
            rh.pulseAnimator = null;
        }

        rh.cardView.animate().setDuration(100).alpha(1f).withEndAction(new DispatchRunnable(rh.cardView, 28)).start();
        // equals is called on the item's id, so a null chapter id throws here.
        if (item.getChapterId().equals(selectedChapterId)) {
            int baseColor = androidx.core.content.ContextCompat.getColor(rh.cardView.getContext(), R.color.blue);
            rh.cardView.setStrokeWidth(2);
            rh.cardView.setStrokeColor(baseColor);

            // Start pulsing animation
            rh.cardView.setAlpha(1f);
            // Progress goes 0 to 1 in 900 ms and back again, so one full pulse takes 1800 ms and
            // it never ends on its own.
            rh.pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
            rh.pulseAnimator.setDuration(900);
            rh.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rh.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            rh.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rh.pulseAnimator.addUpdateListener(new CardStrokeAnimatorListener(rh.cardView, baseColor));
            rh.pulseAnimator.start();
        } else {
            // The pulse was already cancelled above; width 0 hides any stroke color left from a
            // previous bind.
            rh.cardView.setStrokeWidth(0);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ChapterViewHolder rh = (ChapterViewHolder) holder;
        // This restarts a pulse that detaching cancelled; after cancel, isStarted is false.
        if (rh.pulseAnimator != null && !rh.pulseAnimator.isStarted()) {
            rh.pulseAnimator.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ChapterViewHolder rh = (ChapterViewHolder) holder;
        // Cancelling keeps an endless animator from running while off screen; the reference stays
        // so attaching can restart it.
        if (rh.pulseAnimator != null) {
            rh.pulseAnimator.cancel();
        }
    }
}
