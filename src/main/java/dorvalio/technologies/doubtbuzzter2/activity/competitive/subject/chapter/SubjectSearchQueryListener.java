/*
 * Sends the subject screen's search text to the activity's filterNotes on submit and on every
 * change, so results follow typing, including an empty query when the box is cleared. Both methods
 * return true, so SearchView treats each event as handled.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import androidx.appcompat.widget.SearchView;

import org.apache.commons.lang3.StringUtils;

public final class SubjectSearchQueryListener implements SearchView.OnQueryTextListener {

    public final ChapterListBySubjectsActivity classNotesListActivity;

    public SubjectSearchQueryListener(ChapterListBySubjectsActivity classNotesListActivity) {
        this.classNotesListActivity = classNotesListActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        classNotesListActivity.filterNotes(query);
        return true; // Return 'false' if you want the default behavior (e.g., hiding the keyboard)
    }

    @Override
    public boolean onQueryTextChange(String query) {
        StringUtils.isNotEmpty(query);
        int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;

        ChapterListBySubjectsActivity classNotesListActivity = this.classNotesListActivity;
        // Call filterNotes with the current query text
        classNotesListActivity.filterNotes(query);
        return true;
    }
}
