/*
 * Shows topic cards with title, question count, progress percentage and bar, plus two nested
 * vertical lists per card: question items through MicroLectureAdapter2 and lecture items through
 * MultiTypeAdapter3. Each bind builds fresh nested adapters, then sets visibility and colours from
 * the topic's locked and expandable flags and from a stored layout setting. Binding and the count
 * read topics, filteredTopics is a separate copy, and getFilter hands out a ListFilter built with
 * mode 3. Clicks go to two TabClickListeners and one ItemClickListener5 per row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import java.util.ArrayList;

import util.ViewInflater;

public final class TopicDetailAdapter2 extends RecyclerView.Adapter implements Filterable {
    public final Context context;
    /**
     * Fixed to "Date" by the constructor, so the stored setting read during binding is under the
     * key "DateType".
     */
    public final String sortKey;
    public final ArrayList topics;
    public final ArrayList filteredTopics;
    /**
     * Passed into every nested MultiTypeAdapter3 created in onBindViewHolder.
     */
    public final MultiTypeAdapter3 itemListener;
    public final MultiTypeAdapter3 expandListener;
    public final ListFilter filter = new ListFilter(this,3);


    /**
     * The constructor sets this to false, so the tap-target check in binding runs only if a caller
     * sets it to true afterwards.
     */
    public boolean showTapTarget = true;

    public TopicDetailAdapter2(ArrayList topics, Context context, MultiTypeAdapter3 itemListener, MultiTypeAdapter3 expandListener) {
        this.topics = topics;
        this.context = context;
        // topics itself is stored by reference, so changes the caller makes to it show on the next
        // bind, while filteredTopics is a snapshot taken here.
        filteredTopics = new ArrayList<>(topics);
        this.itemListener = itemListener;
        sortKey = "Date";
        this.expandListener = expandListener;
        showTapTarget = false;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = ViewInflater.inflate(parent, R.layout.adapter_topic_item_1, parent, false);
        // SectionViewHolder5's fields are filled here; emptyStateLayout holds the time_container
        // view.
        SectionViewHolder5 holder = new SectionViewHolder5(view);
        holder.notWatchedIcon = view.findViewById(R.id.note_images);
        holder.titleText = view.findViewById(R.id.topic_title_text);
        holder.subtitleText = view.findViewById(R.id.topic_subtitle_text);
        holder.timeText = view.findViewById(R.id.time_text);
        holder.emptyStateLayout = view.findViewById(R.id.time_container);
        holder.dateText = view.findViewById(R.id.date_text);
        holder.statusText = view.findViewById(R.id.status_text);
        holder.noteText = view.findViewById(R.id.note_text);
        holder.subItemList = view.findViewById(R.id.item_list2);
        holder.itemList = view.findViewById(R.id.item_list1);
        holder.badgeLayout = view.findViewById(R.id.badge);
        holder.headerContainer = view.findViewById(R.id.header_container);
        holder.footerContainer = view.findViewById(R.id.footer_container);
        holder.progressBar = view.findViewById(R.id.topic_progress_bar);
        holder.cardContainer = view.findViewById(R.id.card_container);
        holder.countText = view.findViewById(R.id.topic_count_text);
        holder.contentContainer = view.findViewById(R.id.content_container);
        holder.leftFrame = view.findViewById(R.id.left_frame);
        holder.rightFrame = view.findViewById(R.id.right_frame);
        RelativeLayout dateContainer = view.findViewById(R.id.date_container);
        holder.actionRow = view.findViewById(R.id.action_row);
        holder.detailRow = view.findViewById(R.id.detail_row);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder5 viewHolder = (SectionViewHolder5) holder;
        TopicModel item = (TopicModel) topics.get(position);
        viewHolder.titleText.setText(item.getTitle());
        @SuppressLint("DefaultLocale") String finalCountMessage = item.getNoOfQuestions() + " " + context.getString(R.string.questions_tag);
        viewHolder.subtitleText.setText(finalCountMessage);
        @SuppressLint("DefaultLocale") String finalNoteMessage = item.getProgress_value() + "%";
        viewHolder.noteText.setText(finalNoteMessage);
        // The progress value goes through its string form into Integer.parseInt, so it must print
        // as a whole number: 40 gives 40, while a value printing as 40.5 would throw
        // NumberFormatException.
        viewHolder.progressBar.setProgress(Integer.parseInt(String.valueOf(item.getProgress_value())));

        // getIsNotWatched is a nullable Boolean here; null hides the icon just as false does.
        if (item.getIsNotWatched() != null && item.getIsNotWatched()) {
            viewHolder.notWatchedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notWatchedIcon.setVisibility(View.GONE);
        }

        ArrayList<MicroLectureContentDto> questionItems = item.getQuestionsDtos();
        ArrayList<MicroLectureContentDto> lectureItems = item.getLecturesDtos();
        // New nested adapters are built on every bind, so a recycled card never keeps the previous
        // topic's lists.
        MicroLectureAdapter2 itemAdapter = new MicroLectureAdapter2(0);
        itemAdapter.items = questionItems;
        itemAdapter.context = context;
        MultiTypeAdapter3 subItemAdapter = new MultiTypeAdapter3(context, lectureItems, itemListener, 12);
        viewHolder.itemList.setHasFixedSize(true);
        viewHolder.itemList.setLayoutManager(new LinearLayoutManager(viewHolder.itemList.getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.itemList.setAdapter(itemAdapter);
        viewHolder.subItemList.setHasFixedSize(true);
        viewHolder.subItemList.setLayoutManager(new LinearLayoutManager(viewHolder.subItemList.getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.subItemList.setAdapter(subItemAdapter);
        // Only logs the hideTapTarget extra; it needs the context to be an Activity, and runs only
        // for the first row when the stored "TopicDetailAdapter" flag is false and showTapTarget
        // is true.
        boolean tapTarget = MyApplication.getBoolean("TopicDetailAdapter");
        if (!tapTarget && position == 0 && showTapTarget) {
            boolean hideTapTarget = ((Activity)context).getIntent().getBooleanExtra("hideTapTarget",false);
            Log.i("APPLOG", "RESPONSE" + hideTapTarget);
        }
        // Only the value 1 applies this style; there is no else branch, so for other values the
        // visibilities, sizes and colours set here keep whatever the layout or an earlier bind
        // gave them.
        if (MyApplication.getIntData(sortKey + "Type") == 1) {
            viewHolder.itemList.setVisibility(View.VISIBLE);
            viewHolder.subItemList.setVisibility(View.GONE);
            viewHolder.timeText.setTextSize(15);
            viewHolder.countText.setTextSize(15);
            viewHolder.dateText.setTextSize(16);
            viewHolder.statusText.setTextSize(15);
            viewHolder.footerContainer.setBackgroundColor(Color.WHITE);
            viewHolder.contentContainer.setBackgroundColor(Color.WHITE);
            viewHolder.headerContainer.setBackgroundColor(Color.WHITE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_tab_background_green);
            viewHolder.badgeLayout.setBackgroundDrawable(drawable);
        }
        // Index 0 goes with the date text and 1 with the time text; both listeners get this
        // adapter and the holder.
        viewHolder.dateText.setOnClickListener(new TabClickListener(this, viewHolder,0));
        viewHolder.timeText.setOnClickListener(new TabClickListener(this, viewHolder,1));

        if (item.getLocked()) {
            viewHolder.cardContainer.setVisibility(View.VISIBLE);
            viewHolder.noteText.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else {
            viewHolder.cardContainer.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.noteText.setVisibility(View.VISIBLE);
        }
        // rightFrame and actionRow show only for expandable, unlocked topics; the background
        // colours set in this block are overwritten by the later expandable check.
        if (item.getExpandable() && !item.getLocked()) {
            viewHolder.leftFrame.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.emptyStateLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.rightFrame.setVisibility(View.VISIBLE);
            viewHolder.emptyStateLayout.setBackgroundColor(Color.WHITE);
            viewHolder.actionRow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leftFrame.setBackgroundColor(Color.WHITE);
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.actionRow.setVisibility(View.GONE);
        }
        // ItemClickListener5 receives the adapter, the topic, its position and the constant 1.
        viewHolder.detailRow.setOnClickListener(new ItemClickListener5(this, item,position, 1));
        // Runs last, so leftFrame and emptyStateLayout colours depend only on expandable: an
        // expandable but locked topic still gets #F2F2F2 on both while rightFrame and actionRow
        // stay hidden.
        if (item.getExpandable()) {
            viewHolder.leftFrame.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewHolder.emptyStateLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            viewHolder.emptyStateLayout.setBackgroundColor(Color.WHITE);
            viewHolder.leftFrame.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
