/*
 * Forwards search box input from the downloads screen to its static filtering method, marking
 * search as active whenever the typed text is non-empty. Both callbacks return true, so the search
 * view treats each event as handled.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.widget.SearchView;

public final class MyDownloadSearchListener implements SearchView.OnQueryTextListener {
    public final MyDownloadActivity activity;

    public MyDownloadSearchListener(MyDownloadActivity myDownloadActivity) {
        this.activity = myDownloadActivity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        this.activity.isSearchActive = !newText.isEmpty();
        MyDownloadActivity.applySearchQuery(this.activity, newText);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        MyDownloadActivity.applySearchQuery(this.activity, query);
        return true;
    }
}
