/*
 * Lists mock-test chapters as cards showing the question count, duration and chapter name.
 * Attempted chapters also get a highlighted card, their score and an action card. The public
 * fields context and chapters must be set before the adapter is attached, because counting and
 * binding read them directly. Durations arrive in milliseconds and are shown as minutes below one
 * hour, and as whole or h:mm hours from 60 minutes up. Two TestClickListener instances per row
 * tell taps on the card apart from taps on the action card.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MockTestChapterListModel;

import util.ViewInflater;

import java.util.ArrayList;

public final class MockTestChapterAdapter extends RecyclerView.Adapter
{
    public Context context;
    public boolean isExpanded;
    public boolean isReadOnly;
    public ArrayList<MockTestChapterListModel> chapters;
    public ChapterSelectionListener listener;
    public String subjectName;

    @Override
    public final int getItemCount()
    {
        return this.chapters.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position)
    {
        MockTestChapterViewHolder holder = (MockTestChapterViewHolder)viewHolder;
        MockTestChapterListModel chapter = this.chapters.get(position);
        // Integer division turns milliseconds into whole minutes and drops leftover seconds:
        // 5,430,000 ms gives 90.
        long time = chapter.getTime() / (long)60000;

        TextView durationView = holder.questionsView;
        durationView.setText( chapter.getQuestions() + ' ' + context.getString(R.string.questions) );

        durationView = holder.durationView;
        // From 60 minutes up the text uses the hours string: 120 gives 2, 65 gives 1:05 with a
        // zero pad for minutes under 10, and 90 gives 1:30. Below 60, 45 is shown with the minutes
        // string.
        if (time >= (long)60) {
            long hours = time / (long)60;
            long minutes = time % (long)60;

            if (minutes == (long)0) {
                durationView.setText(hours + " " + context.getString(R.string.hours));
            } else {
                durationView.setText(hours + ":" + (minutes < (long)10 ? "0" : "") + minutes + " " + context.getString(R.string.hours));
            }
        } else {
            durationView.setText(time + " " + context.getString(R.string.minutes));
        }

        holder.chapterNameView.setText(chapter.getChapter());
        // Attempted chapters get the action card, the colored card background and a visible score
        // built from the result label, getYourScore and getTotalScore, e.g. ": 7 / 10".
        if (chapter.getAttempted()) {
                holder.attemptedView.setText(context.getString(R.string.attempted));
            holder.actionCard.setVisibility(View.VISIBLE);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FED874"));
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(context.getText(R.string.result) + " : " + chapter.getYourScore() + " / " + chapter.getTotalScore());

        } else {
            // Unattempted rows clear the label, hide the action card, reset the card to white and
            // show a score of 0 over the total; these are rewritten because holders are recycled.
            holder.attemptedView.setText("");
            holder.actionCard.setVisibility(View.GONE);
            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.scoreView.setText(context.getText(R.string.result) + " : 0" + " / " + chapter.getTotalScore());
        }

        // The whole-card listener gets code 0 and the action card's listener gets code 1, and each
        // holds the bound chapter.
        holder.cardView.setOnClickListener(new TestClickListener(this, chapter, 0));
        holder.actionCard.setOnClickListener(new TestClickListener(this, chapter, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Views are looked up once per holder here, so binds reuse the stored references.
        View view = ViewInflater.inflate(parent, R.layout.mock_test_list_item_2, parent, false);
        MockTestChapterViewHolder viewHolder = new MockTestChapterViewHolder(view);
        viewHolder.chapterNameView = view.findViewById(R.id.tv_chapter_name);
        viewHolder.scoreView = view.findViewById(R.id.tv_score);
        viewHolder.actionCard = view.findViewById(R.id.cv_prepare_mock);
        viewHolder.questionsView = view.findViewById(R.id.tv_questions);
        viewHolder.durationView = view.findViewById(R.id.tv_duration);
        viewHolder.attemptedView = view.findViewById(R.id.tv_attempted);
        viewHolder.cardView = view.findViewById(R.id.cv_chapter_item);
        return viewHolder;
    }
}
