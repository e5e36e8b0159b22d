/*
 * Filters the topic list of MicrolectureDetailActivity as the search text changes, using the
 * filter held by its topic click listener.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

public final class MicrolectureSearchListener implements SearchView.OnQueryTextListener {

    public final MicrolectureDetailActivity activity;

    public MicrolectureSearchListener(MicrolectureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is skipped while topics are null or empty; returning false leaves the
        // SearchView's default handling in place.
        if (activity.topics != null && activity.topics.size() != 0) {
            activity.topicClickListener.filter.filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
