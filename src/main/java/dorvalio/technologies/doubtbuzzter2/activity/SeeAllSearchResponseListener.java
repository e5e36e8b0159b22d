/*
 * Receives one page of see-all search results from Volley, parses the JSON array into
 * SearchResultResponse objects kept in the activity's pendingItems, and uses only the first
 * element's data and isLast flag. With clearPrevious set, the list is replaced and the loading
 * shimmer gives way to the results or the empty layout; without it, the page is appended and only
 * the new range is announced to the adapter. Any exception during parsing or updating hides the
 * results and shows the empty layout.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;


import com.android.volley.Response;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SeeAllSearchResponseListener implements Response.Listener {
    public final SeeAllActivity activity;
    /**
     * True for a fresh search whose results replace the list, false for a further page appended to
     * it.
     */
    public final boolean clearPrevious;

    public SeeAllSearchResponseListener(SeeAllActivity activity, boolean clearPrevious) {
        this.activity = activity;
        this.clearPrevious = clearPrevious;
    }

    @Override
    public void onResponse(Object response) {
        boolean clear = this.clearPrevious;
        JSONArray results = (JSONArray) response;
        int page = SeeAllActivity.DEFAULT_PAGE;
        SeeAllActivity seeAll = this.activity;
        Log.d("Global", results.toString());
        TypeToken<ArrayList<SearchResultResponse>> token = new TypeToken<ArrayList<SearchResultResponse>>() {
        };

        Exception error;
        // The labelled block lets the last-page case skip the remaining checks with break parsing
        // while still appending that final page below.
        parsing:
        {
            try {
                seeAll.pendingItems = (ArrayList) seeAll.gson.fromJson(results.toString(), token.getType());
                StringBuilder resultLog = new StringBuilder();
                resultLog.append("getGlobalSearchResult: ");
                resultLog.append(seeAll.pendingItems);
                Log.d("SeeAllActivity", resultLog.toString());
                StringBuilder clearLog = new StringBuilder();
                clearLog.append("clearing the previous data");
                clearLog.append(clear);
                Log.d("SeeAllActivity", clearLog.toString());
                // When isSearching is set and CollectionUtils.isEmpty accepts pendingItems, the response is
                // dropped without touching the list.
                if (seeAll.isSearching && CollectionUtils.isEmpty(seeAll.pendingItems)) {
                    return;
                }

                // When appending, a first element with empty data that is not the last page, while
                // hasMore is false, shows a toast and sets isLoading; the empty data is still
                // appended afterwards.
                if (!clear && CollectionUtils.isEmpty(((SearchResultResponse) seeAll.pendingItems.get(0)).getData()) && !((SearchResultResponse) seeAll.pendingItems.get(0)).isLast() && !seeAll.hasMore) {
                    Toast.makeText(seeAll.getApplicationContext(), seeAll.getString(2132018736), Toast.LENGTH_SHORT).show();
                    seeAll.isLoading = true;
                }

                // isLoading is set on the last page, and the page's data is still added below.
                if (((SearchResultResponse) seeAll.pendingItems.get(0)).isLast()) {
                    seeAll.isLoading = true;
                    break parsing;
                }
            } catch (Exception e) {
                error = e;

                seeAll.shimmerLayout.setVisibility(View.GONE);
                seeAll.shimmerLayout.stopShimmer();
                seeAll.resultsList.setVisibility(View.GONE);
                seeAll.emptyLayout.setVisibility(View.VISIBLE);
                Log.e("SeeAllActivity", "getGlobalSearchResult Visible: ", error);
                return;
            }
        }

        ArrayList items = seeAll.items;

        try {
            if (clear) {
                items.clear();
            }

            // The old size is taken before addAll so the insert range starts at the old end: 20
            // items plus a page of 10 notifies positions 20 to 29.
            int previousSize = items.size();
            items.addAll(((SearchResultResponse) seeAll.pendingItems.get(0)).getData());
            if (clear) {
                seeAll.shimmerLayout.setVisibility(View.GONE);
                seeAll.shimmerLayout.stopShimmer();
                if (!items.isEmpty()) {
                    seeAll.emptyLayout.setVisibility(View.GONE);
                    seeAll.resultsList.setVisibility(View.VISIBLE);
                    // isSearching is set only when a fresh search yields items, which enables the
                    // early return above for later empty responses.
                    seeAll.isSearching = true;
                    seeAll.adapter.notifyDataSetChanged();
                } else {
                    seeAll.resultsList.setVisibility(View.GONE);
                    seeAll.emptyLayout.setVisibility(View.VISIBLE);
                    StringBuilder emptyLog = new StringBuilder();
                    emptyLog.append("getGlobalSearchResult:noResultFoundLayout visible ");
                    emptyLog.append(items.size());
                    Log.d("SeeAllActivity", emptyLog.toString());
                }
            } else {
                seeAll.adapter.notifyItemRangeInserted(previousSize, ((SearchResultResponse) seeAll.pendingItems.get(0)).getData().size());
            }

        } catch (Exception e) {
            error = e;
            seeAll.shimmerLayout.setVisibility(View.GONE);
            seeAll.shimmerLayout.stopShimmer();
            seeAll.resultsList.setVisibility(View.GONE);
            seeAll.emptyLayout.setVisibility(View.VISIBLE);
            Log.e("SeeAllActivity", "getGlobalSearchResult Visible: ", error);
        }
    }
}
