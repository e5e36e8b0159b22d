/*
 * Sends every change or submit of the notes search text to the activity. It records the text there
 * and, once the notes adapter exists, runs the adapter's filter on it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

import app.adapter.NotesAdapter;

public final class QuickNotesQueryListener implements SearchView.OnQueryTextListener {
    public final QuickNotesActivity activity;

    public QuickNotesQueryListener(QuickNotesActivity quickNotesActivity) {
        this.activity = quickNotesActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        QuickNotesActivity quickNotesActivity = this.activity;
        // The query is stored before the null check, so the activity holds the latest text even
        // when no adapter exists yet.
        quickNotesActivity.searchQuery = str;
        NotesAdapter notesAdapter = quickNotesActivity.notesAdapter;
        if (notesAdapter == null) {
            return false;
        }
        // The filter runs the same way for each keystroke and for a submit.
        notesAdapter.filter.filter(str);
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        QuickNotesActivity quickNotesActivity = this.activity;
        quickNotesActivity.searchQuery = str;
        NotesAdapter notesAdapter = quickNotesActivity.notesAdapter;
        if (notesAdapter == null) {
            return false;
        }
        notesAdapter.filter.filter(str);
        return false;
    }
}
