/*
 * The kind given at construction decides both the layout inflated and how items is cast, so one
 * instance holds only SubjectModel or only TestSeriesModel rows, and viewType is not consulted.
 * Subject rows handle their own taps through the holder, which is given the fragment when it is
 * created. Test series cards get a new ActionClickListener on every bind, carrying the fragment
 * and that series.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * The board home's two horizontal lists. Kind 0: the subscribed subjects (SubjectModel rows in a
 * SubjectViewHolder, which opens the subject's chapters); any other kind: the test series
 * (TestSeriesModel cards, ActionClickListener 11 opens the series).
 */
public final class HomeListAdapter extends RecyclerView.Adapter {
    public final int kind;
    public final HomeFragment fragment;
    public final ArrayList items;

    public HomeListAdapter(HomeFragment fragment, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // items is read without a null check, so the list must be non-null.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The switch is on kind, not viewType, because each instance shows a single row type.
        switch (this.kind) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_subject, parent, false);
                SubjectViewHolder holder = new SubjectViewHolder(view);
                holder.subjectNameText = view.findViewById(R.id.subject_name);
                holder.subjectCountText = view.findViewById(R.id.subject_count);
                holder.subjectIcon = view.findViewById(R.id.subject_icon);
                holder.arrowIcon = view.findViewById(R.id.arrow_icon);
                // The holder is given the fragment and made its own click listener once, at
                // creation, rather than on each bind.
                holder.fragment = this.fragment;
                view.setOnClickListener(holder);
                return holder;
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_card, parent, false);
                CourseCardViewHolder holder = new CourseCardViewHolder(view);
                // Only the card and title are looked up, since binding sets nothing else on this
                // layout.
                holder.card = view.findViewById(R.id.card_container);
                holder.title = view.findViewById(R.id.course_title);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0: {
                SubjectViewHolder subjectHolder = (SubjectViewHolder) holder;
                SubjectModel subject = (SubjectModel) this.items.get(position);
                subjectHolder.subjectNameText.setText(subject.getSubjectName());
                // The chapter count line is shown only when the server sends one.
                if (StringUtils.isNotEmpty(subject.getChapterCount())) {
                    subjectHolder.subjectCountText.setVisibility(View.VISIBLE);
                    subjectHolder.subjectCountText.setText(subject.getChapterCount());
                } else {
                    subjectHolder.subjectCountText.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(subject.getIconUrl())) {
                    Glide.with(subjectHolder.subjectIcon.getContext()).load(subject.getIconUrl()).into(subjectHolder.subjectIcon);
                } else {
                    // Clearing the Glide request stops a pending load for the row's previous
                    // subject from filling this recycled icon later; setting a null drawable then
                    // blanks it.
                    Glide.with(subjectHolder.subjectIcon.getContext()).clear(subjectHolder.subjectIcon);
                    subjectHolder.subjectIcon.setImageDrawable(null);
                }
                return;
            }
            default: {
                CourseCardViewHolder cardHolder = (CourseCardViewHolder) holder;
                TestSeriesModel testSeries = (TestSeriesModel) this.items.get(position);
                cardHolder.title.setText(testSeries.getName());
                // A new listener on each bind carries the series now shown, so a recycled card
                // opens the right one.
                cardHolder.card.setOnClickListener(new ActionClickListener(11, this.fragment, testSeries));
                return;
            }
        }
    }
}
