package dorvalio.technologies.doubtbuzzter2.activity;

/**
 * Search steps queued while the user types (cancelled on the next keystroke): kind 0 fetches
 * suggestions for the text, kind 1, once typing has paused longer, fetches the results.
 */
public final class GlobalSearchTask implements Runnable {
    public final GlobalSearchActivity activity;
    public final int kind;

    public GlobalSearchTask(GlobalSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 0) {
            activity.fetchSuggestions(activity.searchQuery);
        } else {
            activity.fetchSearchResults();
        }
    }
}
