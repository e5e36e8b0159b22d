/*
 * Holds the seven views of one mock-test chapter row; MockTestChapterAdapter.onCreateViewHolder
 * fills every field from mock_test_list_item_2, and onBindViewHolder updates them on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class MockTestChapterViewHolder extends RecyclerView.ViewHolder
{
    public CardView actionCard;
    public TextView attemptedView;
    public TextView chapterNameView;
    public CardView cardView;
    public TextView durationView;
    public TextView questionsView;
    public TextView scoreView;
    public MockTestChapterViewHolder(View itemView)
    {
        super(itemView);
    }
}
