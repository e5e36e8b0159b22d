/*
 * Shows chapter-wise test-series analytics that the user can filter by subject. onCreate queues
 * three GET requests: the feature configuration, the subscribed subjects, and the unfiltered
 * chapter analytics. Their handlers fill the fields that the list and the filter dialog use.
 * Choosing an entry in the filter dialog reaches onAction, which hides the content, rebuilds the
 * adapter and re-requests analytics for the chosen subject through setupByFiltering.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DashboardAdapter;
import app.adapter.MultiTypeAdapter2;
import app.adapter.OnActionListener;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ViewInflater;

public class TestSeriesAnalysisActivity extends BasePopUpActivity implements OnActionListener {
    public LinearLayout backLayout;
    public RecyclerView recyclerView;
    public RelativeLayout filterLayout, filterLayout2;
    public ProgressBar progressBar;
    /**
     * arrayList and categoryList are final, so every adapter rebuilt in onAction receives the same
     * two list objects.
     */
    public final ArrayList arrayList = new ArrayList<>();
    public List dynamicItems = new ArrayList<>();
    public final ArrayList categoryList = new ArrayList<>();
    public ImageView infoIcon;
    public LinearLayout contentLayout;
    public DashboardAdapter dashboardAdapter;
    public MultiTypeAdapter2 multiTypeAdapter;
    public final Gson gson = new Gson();
    public TextView filterText;
    public Dialog filterDialog;
    /**
     * This default matches the label checked in onAction, where "Overall" means no subject filter.
     */
    public String selectedTab = "Overall";
    public String id = "";
    /** The chapter-filter message of the feature configuration, shown in the marking-scheme sheet. */
    public String markingScheme = "";

    public static final int UNSET_VALUE = 0;

    /**
     * Requests chapter analytics for one subject, and callers pass an empty id to mean all
     * subjects. TestSeriesResponseHandler with code 1 handles the reply, and
     * TestSeriesErrorHandler with code 0 handles failures.
     */
    public final void setupByFiltering(String subjectId) {
        HashMap params = ViewInflater.paramsOf("subjectId", subjectId);

        String url = AppUtils.buildUrlWithParams("/analytics/progress/user/testseries/chapter", params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new TestSeriesResponseHandler(this, 1),
                new TestSeriesErrorHandler(this, this, 0));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_insights_topics);

        backLayout = findViewById(R.id.back_layout);
        recyclerView = findViewById(R.id.recyclerView);
        filterLayout = findViewById(R.id.filter_layout);
        contentLayout = findViewById(R.id.content_layout);
        infoIcon = findViewById(R.id.info_icon);
        progressBar = findViewById(R.id.progress_bar);
        filterLayout2 = findViewById(R.id.filter);
        filterText = findViewById(R.id.filter_text);

        // Fetches the chapter-filter feature configuration. Its reply goes to
        // TestSeriesResponseHandler with code 0, kept apart from the analytics reply handled with
        // code 1.
        HashMap params = ViewInflater.paramsOf("featureKey", "CHAPTER_WISE_ANALYTICS_FILTER");
        String featureConfigUrl = AppUtils.buildUrlWithParams("/secure/feature/configuration", params);
        JsonObjectRequest request1 = new JsonObjectRequest(Request.Method.GET,
                featureConfigUrl, null,
                new TestSeriesResponseHandler(this, 0),
                new ApiFailureListener(this, 11));
        BridgeHost.getInstance(this).addToRequestQueue(request1);

        // The stored userId scopes the subscribed-subjects request, whose reply arrives as a JSON
        // array rather than an object.
        HashMap params1 = new HashMap<>();
        params1.put("userId", MyApplication.getString2("userId"));

        String apiUrl = AppUtils.buildUrlWithParams("/secure/home/subscribed/subjects", params1);

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, apiUrl,
                null, new ResponseHandler(this,4),
                new TestSeriesErrorHandler(this, this, 1));

        BridgeHost.getInstance(this).addToRequestQueue(arrayRequest);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The first load is unfiltered, matching the default selectedTab of "Overall".
        setupByFiltering("");

        filterLayout.setOnClickListener(new MultiActionClickListener(1));
        backLayout.setOnClickListener(new TestSeriesAnalysisClickListener(this,0));
        infoIcon.setVisibility(View.GONE);
        infoIcon.setOnClickListener(new TestSeriesAnalysisClickListener(this,1));

        // The filter dialog is built once and reused. Its window is sized to full width only after
        // setContentView has given it a layout.
        filterDialog = new Dialog(this);
        filterDialog.setContentView(R.layout.custom_dialog_layout);
        filterDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_round_background));
        filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        filterLayout.setOnClickListener(new TestSeriesAnalysisClickListener(this,2));
    }


    @Override
    public final void onAction(int pos, String itemId, String action) {
        // The content and the list are hidden, and the progress bar is shown, while the new
        // request is in flight.
        contentLayout.setVisibility(View.GONE);
        selectedTab = action;
        filterDialog.dismiss();
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The adapter is rebuilt with the chosen position and uses TestSeriesResponseHandler with
        // code 2 as its callback.
        multiTypeAdapter = new MultiTypeAdapter2(arrayList, categoryList, new TestSeriesResponseHandler(this, 2), pos);
        if (selectedTab.equals("Overall")) {
            filterText.setText("Subject  All");
            setupByFiltering("");
        } else {
            filterText.setText(action);
            setupByFiltering(itemId);
        }
    }

}
