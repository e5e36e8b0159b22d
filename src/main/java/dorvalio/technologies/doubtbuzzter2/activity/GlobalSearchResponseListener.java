/*
 * Receives the JSON array replies of the global search screen's requests and pushes them into that
 * activity's lists, views and adapters. Mode 0 handles suggestion strings and mode 1 handles
 * recent-search strings. Any other mode handles full search results. When those results contain a
 * DOUBT item, it starts a follow-up GET for doubts and tags it so it can be cancelled as a group.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FeedAdapter;
import app.adapter.MultiTypeAdapter3;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import app.bridge.BridgeHost;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;
import util.ViewInflater;
import util.CollectionUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;

public final class GlobalSearchResponseListener implements Response.Listener {
    public final int mode;
    public final GlobalSearchActivity activity;

    public GlobalSearchResponseListener(GlobalSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // Declared here so the doubt search below can use it as its loop counter starting at 0. It
        // ends as the found index or -1.
        int doubtIndex = 0;
        GlobalSearchActivity context = this.activity;
        // The cast happens before the switch, so every mode expects the reply to be a JSONArray.
        JSONArray recentsArray = (JSONArray) response;
        switch (mode) {
            case 0:
                {
                    int globalSearchMode = GlobalSearchActivity.MODE_NONE;
                    TypeToken<ArrayList<String>> token = new TypeToken<ArrayList<String>>() {};
                    // Gson fills a fresh list of strings through the TypeToken, and that list
                    // replaces the activity's suggestions reference.
                    context.suggestions = (ArrayList) context.gson.fromJson(recentsArray.toString(), token.getType());
                    Log.d("SearchCode", "Size " + context.suggestions.size());
                    // With suggestions the results list shows and the recent searches and title
                    // hide. With none the whole content area hides, and the loader is left as it
                    // was.
                    if (context.suggestions.size() > 0) {
                        context.loaderLayout.setVisibility(View.GONE);
                        context.contentLayout.setVisibility(View.VISIBLE);
                        context.resultsRecycler.setVisibility(View.VISIBLE);
                        context.recentSearchesRecycler.setVisibility(View.GONE);
                        context.titleText.setVisibility(View.GONE);
                    } else {
                        context.recentSearchesRecycler.setVisibility(View.GONE);
                        context.titleText.setVisibility(View.GONE);
                        context.contentLayout.setVisibility(View.GONE);
                    }
                    ArrayList finalResponse = context.suggestions;
                    // A new adapter is built on every reply and wired to the activity in its host
                    // and context roles, so older suggestions are not kept.
                    MultiTypeAdapter3 adapter = new MultiTypeAdapter3(20);
                    adapter.host = context;
                    adapter.items = finalResponse;
                    adapter.context = context;
                    context.resultsAdapter = adapter;
                    ViewInflater.setLayoutManager(context.resultsRecycler, LinearLayoutManager.VERTICAL);
                    context.resultsRecycler.setAdapter(context.resultsAdapter);
                    return;
                }
            case 1:
                {
                    int globalSearchMode = GlobalSearchActivity.MODE_NONE;
                    Log.d("Global", recentsArray.toString());
                    TypeToken<ArrayList<String>> token = new TypeToken<ArrayList<String>>() {};
                    // The recent list is refilled in place rather than replaced, because
                    // recentSearchAdapter is notified below instead of being rebuilt.
                    context.recentSearches.clear();
                    context.recentSearches.addAll((Collection) context.gson.fromJson(recentsArray.toString(), token.getType()));
                    // An empty reply hides the shimmer, title, list and content area. A non-empty
                    // one shows them and refreshes the adapter, and only that branch notifies it.
                    if (context.recentSearches.size() == 0) {
                        context.shimmerLayout.stopShimmer();
                        context.shimmerLayout.setVisibility(View.GONE);
                        context.titleText.setVisibility(View.GONE);
                        context.recentSearchesRecycler.setVisibility(View.GONE);
                        context.contentLayout.setVisibility(View.GONE);
                    } else {
                        context.shimmerLayout.stopShimmer();
                        context.shimmerLayout.setVisibility(View.GONE);
                        context.contentLayout.setVisibility(View.VISIBLE);
                        context.titleText.setVisibility(View.VISIBLE);
                        context.recentSearchesRecycler.setVisibility(View.VISIBLE);
                        context.recentSearchAdapter.notifyDataSetChanged();
                    }
                    Log.d("recentSearches", context.recentSearches.toString());
                    return;
                }
            default:
                {
                    int globalSearchMode = GlobalSearchActivity.MODE_NONE;
                    Log.d("Global", recentsArray.toString());
                    TypeToken<ArrayList<SearchResultResponse>> token = new TypeToken<ArrayList<SearchResultResponse>>() {};
                    ArrayList finalResponse2 = (ArrayList) context.gson.fromJson(recentsArray.toString(), token.getType());
                    // The results go into the existing shortcutItems list, which then backs a new
                    // FeedAdapter with the activity in each callback role.
                    context.shortcutItems.clear();
                    context.shortcutItems.addAll(finalResponse2);
                    // An empty result keeps the loader visible with its animation playing, and a
                    // non-empty one stops the animation and hides the loader. The results list is
                    // made visible in both cases.
                    if (finalResponse2.isEmpty()) {
                        context.loadingAnimation.playAnimation();
                        context.loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        context.loadingAnimation.cancelAnimation();
                        context.loaderLayout.setVisibility(View.GONE);
                    }
                    context.shortcutsRecycler.setVisibility(View.VISIBLE);
                    ArrayList feedItems = context.shortcutItems;
                    FeedAdapter shortcutAdapter = new FeedAdapter(2);
                    shortcutAdapter.owner = context;
                    shortcutAdapter.items = feedItems;
                    shortcutAdapter.source = context;
                    shortcutAdapter.callback = context;
                    shortcutAdapter.extra = context;
                    context.shortcutAdapter = shortcutAdapter;
                    context.shortcutsRecycler.setAdapter(shortcutAdapter);
                    ArrayList items = context.shortcutItems;
                    // index of the first DOUBT result, or -1 when there is none
                    findDoubt: {
                        // Breaking out of the labelled block skips the -1 assignment. An empty or
                        // null list, or a loop that ends without a match, falls through to -1. For
                        // types [VIDEO, doubt, NOTE] the match ignores case, so doubtIndex is 1.
                        if (!CollectionUtils.isNullOrEmpty(items)) {
                            for (; doubtIndex < items.size(); doubtIndex++) {
                                if (((SearchResultResponse) items.get(doubtIndex)).getType().equalsIgnoreCase("DOUBT")) {
                                    break findDoubt;
                                }
                            }
                        }
                        doubtIndex = -1;
                    }
                    if (doubtIndex >= 0) {
                        SearchResultResponse recentSearches = (SearchResultResponse) items.get(doubtIndex);
                        // The query is re-read from the edit box at this moment, and pendingItems
                        // is reset before the doubt reply arrives.
                        context.searchQuery = context.searchEditText.getText().toString();
                        context.pendingItems = new ArrayList<>();
                        HashMap params = new HashMap<>();
                        params.put("userQuestion", context.searchQuery);
                        Log.d("Doubt", "Fetch doubt started");
                        HashMap selectedDate = new HashMap<>();
                        selectedDate.put("Search_text", context.searchQuery);
                        // The analytics event records the search text under "Search_text" before
                        // the request goes out.
                        MyApplication.logFirebaseEventWithParams("global_search_text", selectedDate);
                        String urlString = AppUtils.buildUrlWithParams("/secure/global/search/search/doubt", params);
                        // The dispatcher in mode 5 gets the matched DOUBT item. The error listener
                        // gets doubtIndex as its third argument.
                        ResponseDispatcher response1 = new ResponseDispatcher(context, recentSearches, 5);
                        GlobalSearchErrorListener errorListener = new GlobalSearchErrorListener(context, context, doubtIndex);
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, urlString, null, response1, errorListener);
                        // The "DOUBT_REQUEST" tag lets Volley's cancelAll drop this request by
                        // tag.
                        request.setTag("DOUBT_REQUEST");
                        BridgeHost.getInstance(context).addToRequestQueue(request);
                    }
                    return;
                }
        }
    }
}
