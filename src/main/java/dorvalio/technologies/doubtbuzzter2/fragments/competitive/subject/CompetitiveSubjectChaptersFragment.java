/*
 * Shows the chapter list for one subject. onCreate reads the subject id from the fragment
 * arguments. onCreateView then shows a shimmer placeholder and queues a GET for that subject's
 * chapters. SubjectChaptersResponseListener parses the reply and calls showChapters, which builds
 * a ChapterListAdapter and reapplies the current search through filterChapters. The search query
 * and the chapter list are kept in fields, so a filter given before the adapter exists is stored
 * and replayed later. The pending request is tagged so that onDestroy can cancel it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.ui.adapter.ChapterListAdapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;

import callbacks.ActivityCallback;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CompetitiveSubjectChaptersFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    public String subjectId;
    public RecyclerView chaptersList;
    public LinearLayout noDataLayout;
    public FrameLayout containerLayout;
    public ChapterListAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Last query passed to filterChapters. It starts empty and is reapplied each time showChapters
     * builds a new adapter.
     */
    public String searchQuery = "";

    /**
     * Raw list last passed to filterChapters. It is null until the first call, and showChapters
     * hands this field, not its own argument, back to the filter.
     */
    public ArrayList chapters;
    public ActivityCallback callbacks;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() instanceof ActivityCallback) {
                callbacks = (ActivityCallback) getActivity();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no "id" entry, subjectId stays null, and the request params below
        // then carry null for subjectId.
        if (getArguments() != null) {
            try {
                subjectId = getArguments().getString("id");
            } catch (Exception ignored2) {
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_chapter_list, viewGroup, false);
        Log.d("b", "Id: " + (StringUtils.isNotEmpty(subjectId) ? subjectId : ""));
        containerLayout = view.findViewById(R.id.chapter_container);
        chaptersList = view.findViewById(R.id.chapters_list);
        noDataLayout = view.findViewById(R.id.no_chapter_layout);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        TextView emptyTitleTextView = view.findViewById(R.id.no_data_title);
        TextView emptySubtitleTextView = view.findViewById(R.id.no_data_subtitle);

        // All three views are hidden first and only the shimmer is shown, so the loading
        // placeholder is the only visible state until the response listener runs.
        chaptersList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);

        final String id = subjectId;

        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("subjectId", id);

        Log.d("b", "Request: " + params.toString());

        // The URL is the chapter-list path with the params map appended. Success goes to
        // SubjectChaptersResponseListener; errors go to VolleyResponseHandler.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/adaptive-questions/chapter-lists/v2", params),
                null,
                new SubjectChaptersResponseListener(this),
                new VolleyResponseHandler(this, requireContext(),
                        4));
        // The tag must match the one passed to cancelAll in onDestroy, or this request would not
        // be cancelled there.
        request.setTag("b");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
        return view;
    }


    @Override
    public final void onDestroy() {
        // Volley does not deliver a cancelled request's response, so a reply arriving after
        // destroy never reaches the listener that touches this fragment's views.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("b");
        super.onDestroy();
    }

    /**
     * Called by SubjectChaptersResponseListener after parsing. Each call replaces the adapter with
     * a new one built from the given list and the chapter id stored under
     * neet_adaptive_selected_chapter_id.
     */
    public final void showChapters(List chapters) {
        String chapterId = MyApplication.getString2("neet_adaptive_selected_chapter_id");
        adapter = new ChapterListAdapter(requireContext(), chapters, new ArrayList<>(),this,chapterId);
        chaptersList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        chaptersList.setAdapter(adapter);
        // Show the RecyclerView and hide no-data layout
        chaptersList.setVisibility(View.VISIBLE);
        // The no-data layout stays hidden here even when the list is empty.
        noDataLayout.setVisibility(View.GONE);
        filterChapters(searchQuery, this.chapters);

    }

    /**
     * Always stores the query and list. If no adapter exists yet, nothing is filtered until
     * showChapters calls back in. Otherwise the adapter's filteredItems is replaced and
     * chapterFilter runs the query. Any exception is printed and swallowed.
     */
    public final void filterChapters(String query, ArrayList chapters) {
        try {
            this.searchQuery = query;
            this.chapters = chapters;
            if (adapter != null) {
                adapter.filteredItems = chapters;
                adapter.chapterFilter.filter(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The subject id is saved under the same "id" key that onCreate reads from the arguments.
        super.onSaveInstanceState(outState);
        outState.putString("id", subjectId);
        outState.putString("name", null);
    }

}
