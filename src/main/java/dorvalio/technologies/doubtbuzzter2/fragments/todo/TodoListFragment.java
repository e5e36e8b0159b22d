package dorvalio.technologies.doubtbuzzter2.fragments.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.adapter.HighlistAdapter;
import app.adapter.ListCallback;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;
import dorvalio.technologies.doubtbuzzter2.model.TodoDateSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoMessageConfig;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;


import java.util.HashMap;

import logtag.TodoLogTag;

import org.apache.commons.lang3.StringUtils;

import util.ViewInflater;

public class TodoListFragment extends Fragment implements ListCallback
{
    public static final String TAG = TodoLogTag.class.getSimpleName();
    public RecyclerView recyclerView;
    public HighlistAdapter routineAdapter;
    public ShimmerFrameLayout shimmerLayout;
    public TodoDateSelectionModel dateSelection;
    public TextView emptyMessageView;
    public TodoMessageConfig messageConfig;
    public LinearLayout footerLayout;
    /**
     * When true, the listener also shows footerLayout after a non-empty list; it is false when the
     * argument is absent.
     */
    public boolean lastFragment;
    public final Gson gson = new Gson();
    public boolean loaded = false;
    /** Cleared once a highlighted task is opened. */
    public boolean highlightActive;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            dateSelection = (TodoDateSelectionModel) getArguments().getSerializable("todo_model");
            lastFragment = getArguments().getBoolean("todo_last_fragment");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.todo_list_screen, container, false);
        loaded = false;
        recyclerView = view.findViewById(R.id.recycler_view);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        emptyMessageView = view.findViewById(R.id.empty_routine_text_view);
        footerLayout = view.findViewById(R.id.completion_status_layout);
        titleView = view.findViewById(R.id.title_text_view);

        // All four start hidden, so nothing but the shimmer shows until the response picks either
        // the list or the empty message.
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);

        ViewInflater.applyTextSizeRange(titleView, 8, 18);

        // The key ends with the language stored under "My_Lang", so each language reads its own
        // JSON value.
        String todoMessageConfig = FirebaseRemoteConfig.getInstance().getString("todo_msg_config_" + MyApplication.getString2("My_Lang"));
        messageConfig = gson.fromJson(todoMessageConfig, TodoMessageConfig.class);

        // Falls back to no_activity_text when the config is absent, when Gson returns null (as it
        // does for an empty string), or when its message is empty.
        emptyMessageView.setText(messageConfig != null && StringUtils.isNotEmpty(messageConfig.getTodoEmptyMessage()) ? messageConfig.getTodoEmptyMessage() : getString(R.string.no_activity_text));

        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if(!loaded)
        {
            // Start and end are the same id, so the request covers exactly one day.
            String startDate = dateSelection.getId();
            String endDate = dateSelection.getId();
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);

            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("type", "DAILY");
            paramsMap.put("startDate", startDate);
            paramsMap.put("endDate", endDate);
            paramsMap.put("callingAfter15July", true);
            paramsMap.put("todo90DaysPlan", true);

            String url = AppUtils.buildUrlWithParams("/secure/toDoList", paramsMap);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new TodoListResponseListener(this), new VolleyResponseHandler(this, requireContext(), 8));
            // Initial timeout of 10000 ms with one retry; with multiplier 1.0 Volley adds the
            // current timeout to itself, so the retry waits 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            // The tag lets the queue cancel these requests as a group.
            request.setTag(TAG);
            BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
        }
    }
}
