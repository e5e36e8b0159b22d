/*
 * Handles the doubt-history screen's search box and its server reply. Closing search clears any
 * active query and asks the activity to reload. Each reply is parsed into the activity's shared
 * history and filter fields. Both callbacks write directly into the held activity's views and
 * lists, so they must run on its UI thread.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtFilters;

import com.google.gson.reflect.TypeToken;

import util.CollectionUtils;
import com.android.volley.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class DoubtHistorySearchListener implements Response.Listener, SearchView.OnCloseListener {
    public final DoubtHistoryActivity activity;
    public DoubtHistorySearchListener(DoubtHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onClose() {
        activity.titleView.setVisibility(View.VISIBLE);
        // Only a non-empty query causes a reload, so closing an unused search box leaves the
        // current list as it is.
        if(!StringUtils.isEmpty(this.activity.searchQuery)) {
            this.activity.searchQuery = StringUtils.EMPTY;
            this.activity.isDataLoaded = false;
            this.activity.scheduleRefresh();
        }
        // Returning false lets the SearchView go on with its default clearing and collapsing.
        return false;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject data = (JSONObject) response;
        this.activity.isDataLoaded = true;
        // A null page config hides the search box, filter icon and ask card alike.
        this.activity.searchView.setVisibility(this.activity.pageConfig != null && this.activity.pageConfig.isSearchVisible() ? View.VISIBLE : View.GONE);
        this.activity.filterIcon.setVisibility(this.activity.pageConfig != null && this.activity.pageConfig.isSearchVisible() ? View.VISIBLE : View.GONE);
        this.activity.askDoubtCard.setVisibility(this.activity.pageConfig != null && this.activity.pageConfig.isSearchVisible() ? View.VISIBLE : View.GONE);
        this.activity.loadingShimmer.setVisibility(View.GONE);
        this.activity.noResultsLayout.setVisibility(View.GONE);
        // The JSON object is turned back into text so that Gson can map it onto the history model.
        this.activity.chatHistoryData = this.activity.gson.fromJson(data.toString(), new TypeToken<DoubtChatHistoryData>() {}.getType());
        // If the reply is empty and nothing was shown before, the empty state appears. If the
        // reply is empty but earlier rows exist, those rows stay in memory and the no-data layout
        // covers the list. Otherwise the rows are replaced wholesale.
        if(CollectionUtils.isEmpty(this.activity.chatHistoryData.getList()) && CollectionUtils.isEmpty(this.activity.doubts)) {
            this.activity.emptyStateView.setVisibility(View.VISIBLE);
        } else if(CollectionUtils.isEmpty(this.activity.chatHistoryData.getList()) && !CollectionUtils.isEmpty(this.activity.doubts)){
            this.activity.recyclerView.setVisibility(View.GONE);
            this.activity.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.recyclerView.setVisibility(View.VISIBLE);
            this.activity.noDataLayout.setVisibility(View.GONE);
            this.activity.emptyStateView.setVisibility(View.GONE);
            this.activity.doubts.clear();
            this.activity.doubts.addAll(this.activity.chatHistoryData.getList());
            this.activity.chatAdapter.notifyDataSetChanged();
        }
        // Filters are filled only while filteredDoubts is empty. After a reply that brings
        // filters, later replies leave both filter lists unchanged. Each adapter item is a clone
        // of its filteredDoubts entry.
        if(this.activity.filteredDoubts.isEmpty()) {
            this.activity.filteredDoubts.addAll(this.activity.chatHistoryData.getFilterModelList());
            for(DoubtFilters doubtFilters : (java.util.ArrayList<DoubtFilters>) this.activity.filteredDoubts) {
                this.activity.filterItems.add(doubtFilters.clone());
            }
            this.activity.filterAdapter.notifyDataSetChanged();
        }
    }
}
