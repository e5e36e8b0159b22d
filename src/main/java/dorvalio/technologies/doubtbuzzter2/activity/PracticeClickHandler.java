/*
 * Handles the keyboard action key in two search boxes. Mode 0 serves the global search screen and
 * any other mode serves the see-all screen, so the activity must match the mode. Either way, a
 * search action on non-empty text starts a fresh search and records it as a recent search.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.bridge.BridgeHost;

public final class PracticeClickHandler implements TextView.OnEditorActionListener {
    public final int mode;
    public final BaseActivity activity;

    public PracticeClickHandler(BaseActivity activity, int groundId) {
        this.mode = groundId;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView tableView, int topicIndex, KeyEvent tableId) {
        switch (mode) {
            case 0:
                {
                    GlobalSearchActivity activity2 = (GlobalSearchActivity) activity;
                    // The typed text is stored as the query even when the key is not a search
                    // action.
                    String classId = activity2.searchQuery = activity2.searchEditText.getText().toString();
                    boolean switchResult;
                    // Returning true consumes the search key. Any other key, or an empty query,
                    // returns false so the default editor handling still runs.
                    if (topicIndex == 3 && !classId.isEmpty()) {
                        Log.d("GlobalSearchActivity", "setOnEditorActionListener");
                        activity2.resultsRecycler.setVisibility(View.GONE);
                        activity2.recentSearchesRecycler.setVisibility(View.GONE);
                        activity2.titleText.setVisibility(View.GONE);
                        Handler handler = activity2.dismissHandler;
                        if (handler != null) {
                            // A null token removes every pending callback and message on
                            // dismissHandler, so nothing queued earlier runs over the new search.
                            handler.removeCallbacksAndMessages(null);
                        }
                        activity2.fetchSuggestions(activity2.searchQuery);
                        activity2.fetchSearchResults();
                        activity2.addRecentSearch(activity2.searchQuery);
                        switchResult = true;
                    } else {
                        switchResult = false;
                    }
                    return switchResult;
                }
            default:
                {
                    SeeAllActivity activity3 = (SeeAllActivity) activity;
                    // The query field is updated on every editor action, as in the global search
                    // branch.
                    String classId = activity3.queryText = activity3.searchInput.getText().toString();
                    boolean switchResult = false;
                    if (topicIndex == 3 && !classId.isEmpty()) {
                        // Requests still running under the "SeeAllActivity" tag are cancelled, and
                        // paging state is reset before the load. The new search then starts on
                        // page 0 with no stale loading or searching flag.
                        BridgeHost.getInstance(activity3).getRequestQueue().cancelAll("SeeAllActivity");
                        activity3.isLoading = false;
                        activity3.isSearching = false;
                        activity3.page = 0;
                        activity3.addRecentSearch(activity3.queryText);
                        switchResult = true;
                        activity3.loadSearchResults(true);
                    }
                    return switchResult;
                }
        }
    }
}
