package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;

/**
 * Runs the place search of UserDetailsFragment once typing has paused (the watcher posts it
 * 300 ms after the last edit). The query becomes the fragment's lastQuery, so answers to older
 * queries are dropped.
 */
public final class AutocompleteSearchTask implements Runnable {
    public final InputTextWatcher watcher;
    public final String query;

    public AutocompleteSearchTask(InputTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        UserDetailsFragment fragment = (UserDetailsFragment) watcher.target;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.lastQuery.set(query);
        fragment.searchPlaces(query);
    }
}
