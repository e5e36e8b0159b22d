/*
 * onCreate reads the subject or chapter from the intent, wires the back, month-picker and scroll
 * listeners, and sets the selected month and year to today, but sends no request itself.
 * Connectivity events from NetworkMonitor drive loading through the observer. loadChapters shows
 * the shimmer, hides the list and empty state, and queues a tagged GET whose success and error go
 * to ApiResponseHandler 11 and ErrorCallback 13. onDestroy cancels every request carrying that
 * tag.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;
import app.todo.ScrollListener;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The lectures of one personalised subject (or custom chapter) for a chosen month and year,
 * grouped by the server (ApiResponseHandler kind 11). The month picker
 * (PersonalisedLectureClickListener 0) reloads them; connectivity changes reload them until a
 * response has arrived (ConnectionStateObserver kind 20).
 */
public class PersonalisedLecture extends BasePopUpActivity {
    public static final int DEFAULT_VALUE = 0;
    public String subjectId;
    public String chapterId;
    public RecyclerView chapterList;
    public ShimmerFrameLayout shimmerLayout;
    public View emptyStateLayout;
    public View floatingButton;
    public View bottomLayout;
    public TextView titleText;
    public final Gson gson = new Gson();
    public boolean skipReload;
    public int selectedMonth;
    public int selectedYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalised_lecture);
        subjectId = getIntent().getStringExtra("SubjectId");
        chapterId = getIntent().getStringExtra("chapterId");
        String title = getIntent().getStringExtra("SubjectName");
        // The chapter name becomes the title only when SubjectName is null or empty.
        if (StringUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("chapterName");
        }
        titleText = findViewById(R.id.personalised_title);
        titleText.setText(title);
        chapterList = findViewById(R.id.personalised_list);
        shimmerLayout = findViewById(R.id.personalised_shimmer);
        emptyStateLayout = findViewById(R.id.personalised_empty);
        floatingButton = findViewById(R.id.personalised_fab);
        bottomLayout = findViewById(R.id.personalised_bottom);
        findViewById(R.id.personalised_back).setOnClickListener(new PersonalisedLectureClickListener(this, 1));
        // The floating button and the bottom layout share kind 0.
        floatingButton.setOnClickListener(new PersonalisedLectureClickListener(this, 0));
        bottomLayout.setOnClickListener(new PersonalisedLectureClickListener(this, 0));
        chapterList.addOnScrollListener(new ScrollListener(this, 4));

        // The current month is shown first; MONTH is zero-based as the picker gives it.
        selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 20));
    }

    /**
     * month is zero-based (DatePicker.getMonth()); the request sends it one-based.
     */
    public final void loadChapters(int month, int year) {
        // A finishing screen starts no request and leaves its views untouched.
        if (isFinishing()) return;
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        // Both stay hidden while the shimmer runs.
        chapterList.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        // Each id is sent only when non-empty, so the query may carry both ids, one of them or
        // neither.
        if (StringUtils.isNotEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (StringUtils.isNotEmpty(chapterId)) {
            params.put("chapterId", chapterId);
        }
        // For example, a picked March arrives as 2 and goes out as month=3.
        params.put("month", month + 1);
        params.put("year", year);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/personalised/lectures", params), null,
                new ApiResponseHandler(this, 11), new ErrorCallback((Object) this, (Context) this, 13));
        // The tag lets onDestroy cancel this request along with any other still queued under it.
        request.setTag("PersonalisedLecture");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag keeps late responses from reaching a destroyed screen.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("PersonalisedLecture");
        super.onDestroy();
    }
}
