/*
 * Shows topics as rows with a title, a question count, progress, a lock state and two nested lists
 * that can expand. onCreateViewHolder inflates topic_item_layout and caches its views in a
 * TopicViewHolder. onBindViewHolder fills them from the TopicModel at that position, builds a
 * MultiTypeAdapter4 over the topic's questions and a MultiTypeAdapter3 over its lectures, and
 * wires click listeners given this adapter, the holder or the topic. An integer stored for each
 * topic type in MyApplication switches rows to an alternate style.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.LectureContentListener;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import java.util.ArrayList;

public final class TopicDetailAdapter extends RecyclerView.Adapter implements Filterable {
    public final Context context;
    /**
     * A separate list copied from topics at construction; later changes to either list are not
     * seen by the other. getItemCount and onBindViewHolder read topics, not this copy.
     */
    public final ArrayList filteredTopics;
    /**
     * Created once per adapter with this adapter and the value 5; getFilter returns this same
     * instance every time.
     */
    public final ListFilter filter = new ListFilter(this, 5);
    public final OnContentClickListener listener;
    public final LectureContentListener sectionCallback;
    public final String topicType;
    public final ArrayList topics;
    public final OnItemClickListener resultCallback;

    /**
     * arrayList becomes topics itself, not a copy, so the caller and the adapter share one list.
     */
    public TopicDetailAdapter(ArrayList arrayList, Context context, OnContentClickListener onContentClickListener, LectureContentListener mapIndexableSectionCallback, String topicType, OnItemClickListener resultCallback) {
        this.topics = arrayList;
        this.context = context;
        this.filteredTopics = new ArrayList(arrayList);
        this.listener = onContentClickListener;
        this.sectionCallback = mapIndexableSectionCallback;
        this.topicType = topicType;
        this.resultCallback = resultCallback;
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        return this.filter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.topics.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TopicViewHolder holder = (TopicViewHolder) viewHolder;
        TopicModel currentTopic = (TopicModel) this.topics.get(i);
        holder.titleText.setText(currentTopic.getTitle());
        // With 12 questions the subtitle reads "12 " followed by the topics_questions_available
        // string.
        String noOfQuestions = currentTopic.getNoOfQuestions() + " " + this.context.getString(R.string.topics_questions_available);
        holder.subtitleText.setText(noOfQuestions);
        String progressValue = currentTopic.getProgress_value() + "%";
        TextView progressText = holder.progressText;
        progressText.setText(progressValue);
        // progress_value is a string. It is shown with a percent sign and also parsed for the bar,
        // so a non-numeric value throws NumberFormatException during bind. For "40" the text reads
        // "40%" and the bar is set to 40.
        int progress = Integer.parseInt(currentTopic.getProgress_value());
        ProgressBar progressBar = holder.progressBar;
        progressBar.setProgress(progress);
        Boolean watched = currentTopic.getIsNotWatched();
        ImageView notWatchedIcon = holder.notWatchedIcon;
        // The null check avoids unboxing a null Boolean. The icon is VISIBLE only when the
        // value is true; otherwise it is GONE.
        if (watched != null && currentTopic.getIsNotWatched()) {
            notWatchedIcon.setVisibility(View.VISIBLE);
        } else {
            notWatchedIcon.setVisibility(View.GONE);
        }
        ArrayList<MicroLectureContentDto> questions = currentTopic.getQuestionsDtos();
        ArrayList<MicroLectureContentDto> lecturesDto = currentTopic.getLecturesDtos();
        // New nested adapters are built on every bind, so a recycled row never keeps another
        // topic's lists. The questions adapter's host is the content click listener.
        MultiTypeAdapter4 adapter4 = new MultiTypeAdapter4(4);
        adapter4.items = questions;
        adapter4.host = this.listener;
        // Lectures go to a MultiTypeAdapter3 built with the context, the section callback and the
        // value 12.
        MultiTypeAdapter3 adapter3 = new MultiTypeAdapter3(this.context,
                lecturesDto, this.sectionCallback, 12);
        // The local named lecturesRecycler holds holder.questionsRecycler, which gets the
        // questions adapter. The local named expandBottomFrame below holds
        // holder.lecturesRecycler, which gets the lectures adapter.
        RecyclerView lecturesRecycler = holder.questionsRecycler;
        lecturesRecycler.setHasFixedSize(true);
        lecturesRecycler.setLayoutManager(new LinearLayoutManager(lecturesRecycler.getContext(), LinearLayoutManager.VERTICAL, false));
        lecturesRecycler.setAdapter(adapter4);
        RecyclerView expandBottomFrame = holder.lecturesRecycler;
        expandBottomFrame.setHasFixedSize(true);
        expandBottomFrame.setLayoutManager(new LinearLayoutManager(expandBottomFrame.getContext(), LinearLayoutManager.VERTICAL, false));
        expandBottomFrame.setAdapter(adapter3);
        MyApplication.getBoolean("TopicDetailAdapter");
        // The key is topicType plus "Type": topicType "math" reads "mathType". Only the value 1
        // changes the row.
        int viewType = MyApplication.getIntData(this.topicType + "Type");
        TextView headerText = holder.headerText;
        TextView textRight = holder.actionTextLeft;
        // Style 1 shows the questions list, hides the lectures list, enlarges the texts, paints
        // the three option layouts white (-1 is opaque white) and sets the coupon background.
        // Other values leave all these views untouched.
        if (viewType == 1) {
            holder.questionsRecycler.setVisibility(View.VISIBLE);
            holder.lecturesRecycler.setVisibility(View.GONE);
            textRight.setTextSize(15.0f);
            holder.actionTextRight.setTextSize(15.0f);
            headerText.setTextSize(16.0f);
            holder.footerText.setTextSize(15.0f);
            holder.optionsLayoutThree.setBackgroundColor(-1);
            holder.optionsLayoutTwo.setBackgroundColor(-1);
            holder.optionsLayoutOne.setBackgroundColor(-1);
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.background_save_coupon);
            holder.backgroundLayout.setBackgroundDrawable(drawable);
        }
        // The header text and the left action text each get a ViewModeClickListener with this
        // adapter and holder. The last argument, 0 or 1, tells the two apart.
        headerText.setOnClickListener(new ViewModeClickListener(this, holder, 0));
        textRight.setOnClickListener(new ViewModeClickListener(this, holder, 1));
        // A locked topic shows the overlay and hides both progress views. Unlocked reverses all
        // three, which also resets a recycled row.
        boolean locked = currentTopic.getLocked();
        CardView lockedOverlay = holder.lockedOverlay;
        if (locked) {
            lockedOverlay.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            lockedOverlay.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }
        boolean expandable = currentTopic.getExpandable();
        LinearLayout collapseFirstContainer = holder.collapseFirstContainer;
        FrameLayout expandBottomFrame2 = holder.expandBottomFrame;
        RelativeLayout expandLayout = holder.expandLayout;
        FrameLayout clickLayout = holder.expandTopFrame;
        // The bottom frame and the first collapse container appear only for an expandable topic
        // that is not locked, so a locked expandable topic stays collapsed. The backgrounds set in
        // this block are overwritten by the getExpandable check below. That check alone gives both
        // frames their final color: #F2F2F2 grey when expandable, white otherwise.
        if (expandable && !currentTopic.getLocked()) {
            clickLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            expandLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            expandBottomFrame2.setVisibility(View.VISIBLE);
            expandLayout.setBackgroundColor(-1);
            collapseFirstContainer.setVisibility(View.VISIBLE);
        } else {
            clickLayout.setBackgroundColor(-1);
            expandBottomFrame2.setVisibility(View.GONE);
            collapseFirstContainer.setVisibility(View.GONE);
        }
        // Each bind builds a listener carrying this topic, its position i and the value 2, so a
        // recycled row reports its current topic.
        ItemClickListener3 clickListener3 =
                new ItemClickListener3(this, currentTopic, i, 2);
        holder.clickContainer.setOnClickListener(clickListener3);
        if (currentTopic.getExpandable()) {
            clickLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            expandLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            expandLayout.setBackgroundColor(-1);
            clickLayout.setBackgroundColor(-1);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses topic_item_layout.
        View inflate = ViewInflater.inflate(viewGroup, R.layout.topic_item_layout, viewGroup, false);
        TopicViewHolder holder = new TopicViewHolder(inflate);
        holder.notWatchedIcon = inflate.findViewById(R.id.notwatched_img);
        holder.titleText = inflate.findViewById(R.id.titleText);
        holder.subtitleText = inflate.findViewById(R.id.subtitleText);
        holder.actionTextLeft = inflate.findViewById(R.id.actionTextLeft);
        holder.expandLayout = inflate.findViewById(R.id.expandLayout);
        holder.headerText = inflate.findViewById(R.id.headerText);
        holder.footerText = inflate.findViewById(R.id.footerText);
        holder.progressText = inflate.findViewById(R.id.progressText);
        holder.lecturesRecycler = inflate.findViewById(R.id.lecturesRecycler);
        holder.questionsRecycler = inflate.findViewById(R.id.questionsRecycler);
        holder.backgroundLayout = inflate.findViewById(R.id.backgroundLayout);
        holder.optionsLayoutOne = inflate.findViewById(R.id.optionsLayoutOne);
        holder.optionsLayoutThree = inflate.findViewById(R.id.optionsLayoutThree);
        holder.progressBar = inflate.findViewById(R.id.progressBar);
        holder.lockedOverlay = inflate.findViewById(R.id.lockedOverlay);
        holder.actionTextRight = inflate.findViewById(R.id.actionTextRight);
        holder.optionsLayoutTwo = inflate.findViewById(R.id.optionsLayoutTwo);
        holder.expandTopFrame = inflate.findViewById(R.id.expandTopFrame);
        holder.expandBottomFrame = inflate.findViewById(R.id.expandBottomFrame);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.topicContainerLayout);
        holder.collapseFirstContainer = inflate.findViewById(R.id.collapseFirstContainer);
        holder.clickContainer = inflate.findViewById(R.id.clickContainer);
        return holder;
    }
}
