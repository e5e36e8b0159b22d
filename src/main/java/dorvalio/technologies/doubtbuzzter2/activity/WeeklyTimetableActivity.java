/*
 * Shows a weekly timetable. onCreate shows a shimmer, then queues a GET tagged WEEKLY_TIMETABLE.
 * Its response and error go to listener objects built with an integer selector. onStop cancels
 * that tag. The request is sent only from onCreate, so coming back after a stop does not fetch
 * again. parseDays turns the response's days array into a list and runs TodayDateConsumer over it
 * with today's date, and openMicrolectureList opens the lecture list for one session.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UiSession;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;


import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

public class WeeklyTimetableActivity extends androidx.appcompat.app.AppCompatActivity {

    public RecyclerView daysList;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout contentLayout;
    public TextView titleText;

    public final Gson gson = new Gson();

    // ---------------------- LIFECYCLE ----------------------- //

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_timetable);

        titleText     = findViewById(R.id.tvToolbarTitle);
        contentLayout = findViewById(R.id.contentLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        daysList      = findViewById(R.id.daysList);

        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // Toolbar title from intent
        String batchTitle = getIntent().getStringExtra("toolbar_title");
        // A null or empty toolbar_title extra falls back to the default heading.
        titleText.setText(batchTitle != null && !batchTitle.isEmpty() ? batchTitle : "Weekly Time Table");

        daysList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Lets the RecyclerView skip re-measuring itself when item changes do not affect its own
        // size.
        daysList.setHasFixedSize(true);
        // The container is visible while loading, but the list inside stays hidden until the
        // shimmer is replaced.
        contentLayout.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        daysList.setVisibility(View.GONE);

        String utl = AppUtils.buildUrlWithParams("/secure/api/v1/timetable", new HashMap<>());

        JsonObjectRequest request = new JsonObjectRequest(
                0 /* GET */, utl, null,
                new ActivityResponseListener(this, 26),
                new dorvalio.technologies.doubtbuzzter2.RequestErrorListener((Object) this, (Context) this, 24)
        );
        // The tag must be set before the request is queued so that onStop can cancel it by that
        // tag.
        request.setTag("WEEKLY_TIMETABLE");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels any queued or in-flight request with this tag when the screen stops.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("WEEKLY_TIMETABLE");
    }

    // ---------------------- HELPERS ----------------------- //

    public static void openMicrolectureList(WeeklyTimetableActivity activity, UiSession session) {
        Intent intent = new Intent(activity, MicrolectureListActivity.class);
        intent.putExtra("chapterName", session.getTitle());
        intent.putExtra("subjectCode", session.getSubject());
        // Requires getChapterLiveDto() to be non-null; otherwise this line throws before the
        // activity starts.
        intent.putExtra("chapterId", session.getChapterLiveDto().getChapterId());
        activity.startActivity(intent);
    }

    /** Parses the "days" array and passes each entry to a consumer holding today's date. */
    public final List parseDays(JsonObject response) {
        // Today's date is formatted as four-digit year, month and day, matching the text that each
        // day entry is compared against.
        String todayDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Type type = new DayListTypeToken().getType();
        // The response must hold a "days" array. If the key is missing, Gson returns null and the
        // forEach below throws.
        List days = gson.fromJson(response.getAsJsonArray("days"), type);

        days.forEach(new TodayDateConsumer(todayDateStr));
        return days;
    }

    /**
     * Hides both the shimmer and the content layout, so nothing from this screen's body stays
     * visible.
     */
    public final void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

}
