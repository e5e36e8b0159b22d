/*
 * Listener for the quick notes screen that handles the search view closing and forwards position
 * and action callbacks from the notes adapter to the activity unchanged.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import org.apache.commons.lang3.StringUtils;

import app.adapter.NotesAdapter;
import app.adapter.OnActionListener;
import app.adapter.PositionListener;

public final class QuickNotesCloseListener implements SearchView.OnCloseListener, PositionListener, OnActionListener {
    public final QuickNotesActivity activity;

    public QuickNotesCloseListener(QuickNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        this.activity.onPositionSelected(position);
    }

    @Override
    public boolean onClose() {
        QuickNotesActivity quickNotesActivity = this.activity;
        quickNotesActivity.toolbarTitleView.setVisibility(View.VISIBLE);
        // The filter is reset only when a query is set, so closing an empty search does not
        // refilter. Filtering with "" brings back the full notes list.
        if (!StringUtils.isEmpty(quickNotesActivity.searchQuery)) {
            quickNotesActivity.searchQuery = "";
            NotesAdapter adapter = quickNotesActivity.notesAdapter;
            // The adapter may not exist yet, so the query is cleared but no filter runs.
            if (adapter != null) {
                adapter.filter.filter("");
            }
        }
        // Returning false lets SearchView clear its text and collapse as usual.
        return false;
    }

    @Override
    public void onAction(int position, String tag, String url) {
        this.activity.onAction(position, tag, url);
    }
}
