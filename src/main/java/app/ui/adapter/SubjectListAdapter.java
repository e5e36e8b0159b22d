/*
 * Shows one of two row kinds, chosen once by the constructor's viewType and not per position.
 * viewType 0 binds SubjectModel items into item_subject_learn rows held by SubjectViewHolder. Any
 * other value binds CompetitiveTestSeriesDto items into item_product rows held by
 * TestSeriesViewHolder. The list must hold only the type that matches viewType, or the cast on
 * bind throws ClassCastException. Both kinds show a title, a count and an icon, with empty strings
 * for missing text and a placeholder for a missing icon URL.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActionClickListener;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn.CompetitiveLearnFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDto;


import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.ui.holder.TestSeriesViewHolder;

import util.ViewInflater;

public final class SubjectListAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference, so this is the caller's list.
     */
    public final List items;
    public final CompetitiveLearnFragment listener;
    public final int viewType;

    public SubjectListAdapter(List subjectList, CompetitiveLearnFragment fragment,int viewType) {
        this.viewType=viewType;
        this.items = subjectList;
        this.listener = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field is used, not the viewType parameter, so every row of one adapter uses the same
        // layout.
        switch(this.viewType) {
            case 0: {
                View view = ViewInflater.inflate(parent, R.layout.item_subject_learn, parent, false);
                SubjectViewHolder holder = new SubjectViewHolder(view);
                CardView cardView = view.findViewById(R.id.parent);
                holder.titleView = view.findViewById(R.id.name);
                holder.countView = view.findViewById(R.id.lectureCount);
                holder.iconView = view.findViewById(R.id.img);
                return holder;
            }
            default:
            {         View view = ViewInflater.inflate(parent, R.layout.item_product, parent, false);
                TestSeriesViewHolder holder = new TestSeriesViewHolder(view);
                CardView cardView = view.findViewById(R.id.cv_main);
                holder.titleView = view.findViewById(R.id.tvItemProductHeading);
                holder.countView = view.findViewById(R.id.textView7);
                holder.iconView = view.findViewById(R.id.ivItemProductBackground);
                return holder;}
        }
    }

@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch(viewType) {
        case 0:
    {      SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
        SubjectModel subject = (SubjectModel) items.get(position);
        // An empty or null count shows as an empty string.
        viewHolder.countView.setText(StringUtils.isNotEmpty(subject.getChapterCount()) ? subject.getChapterCount() : "");
        String title = StringUtils.isNotEmpty(subject.getSubjectName()) ? subject.getSubjectName() : "";
        viewHolder.titleView.setText(title);
        // With a URL, Glide loads it and shows the placeholder meanwhile. Without one, any pending
        // load is cleared first so it cannot later overwrite the placeholder on a recycled view.
        if (StringUtils.isNotEmpty(subject.getIconUrl())) {
            com.bumptech.glide.Glide.with(viewHolder.iconView.getContext()).load(subject.getIconUrl()).placeholder(R.drawable.ic_subject_placeholder).into(viewHolder.iconView);
        } else {
            com.bumptech.glide.Glide.with(viewHolder.iconView.getContext()).clear(viewHolder.iconView);
            viewHolder.iconView.setImageResource(R.drawable.ic_subject_placeholder);
        }
        // A new listener on each bind captures this row's subject.
        viewHolder.itemView.setOnClickListener(new ActionClickListener(25, this, subject));
    }break;
        default:
        {      TestSeriesViewHolder viewHolder = (TestSeriesViewHolder) holder;
            CompetitiveTestSeriesDto testSeriesDto = (CompetitiveTestSeriesDto) items.get(position);
            viewHolder.countView.setText(StringUtils.isNotEmpty(testSeriesDto.getTestCountStr()) ? testSeriesDto.getTestCountStr() : "");
            String title = StringUtils.isNotEmpty(testSeriesDto.getName()) ? testSeriesDto.getName() : "";
            viewHolder.titleView.setText(title);
            if (StringUtils.isNotEmpty(testSeriesDto.getIconUrl())) {
                com.bumptech.glide.Glide.with(viewHolder.iconView.getContext()).load(testSeriesDto.getIconUrl()).placeholder(R.drawable.ic_subject_placeholder).into(viewHolder.iconView);
            } else {
                com.bumptech.glide.Glide.with(viewHolder.iconView.getContext()).clear(viewHolder.iconView);
                viewHolder.iconView.setImageResource(R.drawable.ic_subject_placeholder);
            }
            // A new listener on each bind captures this row's test series.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(28, this, testSeriesDto));
        }break;
    }

    }


    @Override
    public int getItemCount() {
        // Both row kinds count one row per list item.
        switch(viewType) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

}
