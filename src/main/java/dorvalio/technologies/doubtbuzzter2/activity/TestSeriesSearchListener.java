/*
 * Runs a live search on the test series screen. Each text change records whether a search is open
 * and refilters the separate adapter through filterTests. It then rebuilds pendingTestSeries from
 * allTestSeries by case-insensitive substring match on each normalised test series name, refreshes
 * the recycler adapter and switches which of listContainer and howToCard is visible. Both
 * callbacks return false, which leaves SearchView's default handling in place.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import util.CollectionUtils;

public final class TestSeriesSearchListener implements SearchView.OnQueryTextListener {

    public final TestSeriesListActivity activity;

    public TestSeriesSearchListener(TestSeriesListActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String str) {
        TestSeriesListActivity testSeriesListActivity = this.activity;

        // An empty query counts as no search.
        testSeriesListActivity.searchOpen = !str.isEmpty();
        if (testSeriesListActivity.separateAdapter != null) {

            testSeriesListActivity.filterTests(str);
            testSeriesListActivity.separateAdapter.notifyDataSetChanged();

        }
        if (testSeriesListActivity.recyclerAdapter != null) {
            if (testSeriesListActivity.pendingTestSeries != null) {
                // Cleared in place and refilled, so the same list object holds only the current
                // matches.
                testSeriesListActivity.pendingTestSeries.clear();
                // The query is trimmed and lowercased once; for example, "  Mock " becomes the
                // pattern "mock".
                String string = str.trim().toLowerCase();
                Log.d("TAG", "----> Trimmed Pattern: "+string);



                for (int i = 0; i < testSeriesListActivity.allTestSeries.size(); i++) {

                    try {
                        TestSeriesSetDto testSeriesSetPojo = testSeriesListActivity.allTestSeries.get(i);
                        String trimmedInputString = AppUtils.normalizeSpaces(testSeriesSetPojo.getTestSeriesName().trim());
                        Log.d("TAG", "----> TestSeriesName: "+trimmedInputString);

                        // The match ignores case because both sides are lowercased. An empty
                        // pattern is contained in every string, so clearing the box adds back
                        // every entry that can be read.
                        if(trimmedInputString != null && trimmedInputString.toLowerCase().contains(string.trim()))
                            testSeriesListActivity.pendingTestSeries.add(testSeriesSetPojo);
                    }catch (Exception e){
                        // entries that cannot be read are left out of the results
                    }

                }
            }
            // With no matches, listContainer is shown and howToCard hidden, and with matches it is
            // the reverse; both paths refresh the recycler adapter.
            if (CollectionUtils.isEmpty(testSeriesListActivity.pendingTestSeries)) {
                testSeriesListActivity.listContainer.setVisibility(View.VISIBLE);
                testSeriesListActivity.howToCard.setVisibility(View.GONE);
                testSeriesListActivity.recyclerAdapter.notifyDataSetChanged();
            } else {
                testSeriesListActivity.listContainer.setVisibility(View.GONE);
                testSeriesListActivity.howToCard.setVisibility(View.VISIBLE);
                testSeriesListActivity.recyclerAdapter.notifyDataSetChanged();
            }
        }

        return false;
    }
}
