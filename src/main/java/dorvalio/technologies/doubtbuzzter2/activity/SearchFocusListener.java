/*
 * Focus listener for the search view on two list screens, chosen by mode: mode 0 casts target to
 * MyDownloadActivity, and any other mode casts it to TestSeriesListActivity. On each focus change,
 * a pending search flag takes priority: it is cleared and the query is reset to an empty string
 * with submit on. Otherwise, losing focus collapses the search view, and the test series screen
 * also shows its carousel again when it has items.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import util.CollectionUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener{

    public final int mode;
    public final BasePopUpActivity target;

    public SearchFocusListener(int mode, BasePopUpActivity target){
        this.mode = mode;
        this.target = target;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode){
            case 0 ->{
                MyDownloadActivity activity = (MyDownloadActivity) target;
                if (activity.isSearchActive) {
                    // Reset the flag and clear the query
                    activity.isSearchActive = false;
                    // Passing true submits the empty query to the search view's query listener,
                    // not just clears the text.
                    activity.searchView.setQuery("", true);
                } else if (!hasFocus) {
                    activity.searchView.setIconified(true);
                }
            }

            default -> {
                TestSeriesListActivity activity = (TestSeriesListActivity) target;
                if (activity.searchOpen) {
                    // Reset the flag and clear the query
                    activity.searchOpen = false;
                    activity.searchView.setQuery("", true);
                } else if (!hasFocus) {
                    // The carousel returns only when carouselItems holds items; the search view
                    // collapses either way.
                    if(!CollectionUtils.isEmpty(activity.carouselItems)) {activity.carouselCard.setVisibility(View.VISIBLE);}
                    activity.searchView.setIconified(true);
                }
            }
        }
    }
}
