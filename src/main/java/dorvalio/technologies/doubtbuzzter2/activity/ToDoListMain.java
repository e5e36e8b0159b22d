package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.StringHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import pager.PageChangeListener;
import app.core.UiTask;
import todoadapter.DateStripAdapter;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.RoutineSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.TodoDateSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoMessageConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ToDoListMain extends BasePopUpActivity {
    public ViewPager2 datePager;
    public static final int serialVersion = 0;
    public RecyclerView dateRecycler;

    public final Gson gson = new Gson();
    public DateStripAdapter dateAdapter;
    /**
     * One list backs both the strip adapter and the pager adapter built in setupDateLists, so a
     * change to it is seen by both once they are notified.
     */
    public final ArrayList<TodoDateSelectionModel> dateList = new ArrayList<>();
    /**
     * Parses todayDate as dd-MM-yyyy, finds the first entry whose id falls in that date's
     * Monday-to-Sunday week, and puts it at the strip's left edge. For a Wednesday, the week runs
     * from the Monday two days before to the Sunday four days after. A null or empty list, a null
     * date or an unparsable date returns without scrolling.
     */
    public static void scrollToCurrentWeek(ArrayList<TodoDateSelectionModel> list, String todayDate, RecyclerView recyclerView) {
        if (list == null || list.isEmpty() || todayDate == null) return;

        // Entry ids and todayDate are read with this one pattern, so both must use day-month-year
        // with dashes.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate today;

        try {
            today = LocalDate.parse(todayDate, formatter);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Week start: Previous or same Monday
        LocalDate startOfWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

        // Week end: Next or same Sunday
        LocalDate endOfWeek = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));

        // Find index of the first date of the current week in the list
        int startIndex = -1;
        int count = 0;

        for (int i = 0; i < list.size(); i++) {
            TodoDateSelectionModel model = list.get(i);
            // Entries without an id are skipped and add nothing to count.
            if (model.getId() == null) continue;

            try {
                LocalDate modelDate = LocalDate.parse(model.getId(), formatter);

                // Both week ends count, so the Monday and the Sunday themselves are in the week.
                boolean isInCurrentWeek = !modelDate.isBefore(startOfWeek) && !modelDate.isAfter(endOfWeek);

                if (isInCurrentWeek) {
                    // Only the first in-week position is kept; later matches only raise count.
                    if (startIndex == -1) {
                        startIndex = i;
                    }
                    count++;
                    // A week holds seven days, so the scan stops after seven matches. startIndex
                    // is already fixed by then, so the break only saves work.
                    if (count == 7) {
                        break; // Got full 7 days from Monday
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringHelper.appendAndLogInt(startIndex, " --> Start Index: ","ToDoListMain");

        // Scroll to that index
        if (startIndex != -1 && recyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            assert layoutManager != null;
            // An offset of 0 puts the item flush with the start edge, not merely somewhere on
            // screen.
            layoutManager.scrollToPositionWithOffset(startIndex, 0);
        }
    }

    public String currentDate;
    public FloatingActionButton prevWeekButton,nextWeekButton;
    public TextView monthText;
    public LinearLayout progressContainer,weekProgressContainer,weekProgressBar,pageDialogContainer;
    public TextView emptyStateText;
    public CardView cardView;
    /** Shown once the list names a timetable PDF (ToDoResponseListener); opens it (ToDoClickListener 1). */
    public View downloadTimeTableButton;

    /**
     * Rebuilds the segmented week bar with one equal-width rounded segment per unit of total, the
     * first current ones dark and the rest light. For example, current 3 and total 7 gives seven
     * segments with three filled. When total is 0 or less, or current is greater than total, the
     * container is hidden.
     */
    public final void updateWeekProgress(int current, int total) {
        // Clearing first keeps repeated calls from stacking segments.
        weekProgressBar.removeAllViews();
        if(total<=0 || current>total){
            weekProgressContainer.setVisibility(View.GONE);
        }else {
            weekProgressContainer.setVisibility(View.VISIBLE);
            int gapPx = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

            for (int i = 0; i < total; i++) {
                CardView segment = new CardView(this, null);
                // A width of 0 with weight 1 shares the row evenly among segments, each 10dp tall.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        1f
                );
                // 3dp on each side leaves 6dp between neighbouring segments.
                params.setMargins(gapPx, 0, gapPx, 0);
                segment.setLayoutParams(params);
                segment.setCardElevation(0f);
                segment.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
                segment.setUseCompatPadding(false);
                segment.setPreventCornerOverlap(false);
                segment.setCardBackgroundColor(i < current ? Color.parseColor("#14C8CF") : Color.parseColor("#E0F8F9"));
                View innerView = new View(this);
                innerView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                segment.addView(innerView);
                weekProgressBar.addView(segment);
            }
        }
    }

    /**
     * Builds new adapters over the shared dateList on every call. Any exception, including one
     * from a null model, is logged, and the remaining setup steps are skipped.
     */
    public final void setupDateLists(TodoDateSelectionModel model,int pos) {
        try {

            // ---- RecyclerView for date strip ----
            dateAdapter = new DateStripAdapter(this, dateList, new ToDoResponseListener(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            dateRecycler.setLayoutManager(layoutManager);
            dateRecycler.setAdapter(dateAdapter);
            dateRecycler.setVisibility(View.VISIBLE);

            // ---- ViewPager for the dates ----
            ScreenFragmentAdapter pagerAdapter = new ScreenFragmentAdapter(this, dateList);
            datePager.setAdapter(pagerAdapter);

            datePager.registerOnPageChangeCallback(new PageChangeListener(this, 4));
            // Posting defers the UiTask for pos until the current main-thread message is done, by
            // which time both adapters are attached.
            new Handler(Looper.getMainLooper()).post(new UiTask(this, pos, 8));
            scrollToCurrentWeek(dateList,model.getId(),dateRecycler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RoutineSyllabus routineSyllabus;
    /**
     * Changes the label only when routineSyllabus exists, its title is empty and the model has a
     * month. Otherwise the current text stays.
     */
    public final void updateMonthLabel(TodoDateSelectionModel model) {
        if(routineSyllabus!=null){
            if(StringUtils.isEmpty(routineSyllabus.getTitleText()) && StringUtils.isNotEmpty(model.getMonth())){
                monthText.setText(model.getMonth());
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if(getIntent().getBooleanExtra("GoToProfileFragment", false)){
            MyApplication.saveData(Boolean.TRUE, "GoToProfileFragment");
            Intent intent = new Intent(this, HomeScreen.class);
            // CLEAR_TOP returns to a HomeScreen already in the task and removes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else if(getIntent().getBooleanExtra("redirect_to_home", false)){
            Intent intent = new Intent(this, HomeScreen.class);
            // NEW_TASK together with CLEAR_TASK clears the whole task, leaving the new HomeScreen
            // as its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else if(getIntent().getBooleanExtra("redirect_to_Explore", false)){
            Intent intent = new Intent(this, ExploreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_list_main);

        progressContainer = findViewById(R.id.progressContainer);
        weekProgressContainer = findViewById(R.id.weekProgressContainer);
        weekProgressBar = findViewById(R.id.weekProgressBar);
        emptyStateText = findViewById(R.id.emptyStateText);
        nextWeekButton = findViewById(R.id.nextWeekButton);
        prevWeekButton = findViewById(R.id.prevWeekButton);
        monthText = findViewById(R.id.monthText);
        loadingShimmer = findViewById(R.id.loadingShimmer);
        dateRecycler = findViewById(R.id.dateRecycler);
        datePager = findViewById(R.id.datePager);
        restrictionContainer = findViewById(R.id.restrictionContainer);
        cardView = findViewById(R.id.cardView);
        pageDialogContainer = findViewById(R.id.pageDialogContainer);
        restrictionAnimation = findViewById(R.id.restrictionAnimation);
        restrictionHeaderText = findViewById(R.id.restrictionHeaderText);
        restrictionBodyText = findViewById(R.id.restrictionBodyText);
        overlayView = findViewById(R.id.overlayView);
        downloadTimeTableButton = findViewById(R.id.downloadTimeTableButton);
        downloadTimeTableButton.setVisibility(View.GONE);
        downloadTimeTableButton.setOnClickListener(new ToDoClickListener(this, 1));
        // These sections start hidden and stay so until later code reveals them.
        pageDialogContainer.setVisibility(View.GONE);
        dateRecycler.setVisibility(View.GONE);
        weekProgressContainer.setVisibility(View.GONE);
        restrictionContainer.setVisibility(View.GONE);

        // The key ends with the stored language, giving one message JSON per language.
        String todoConfigStr = FirebaseRemoteConfig.getInstance().getString("todo_msg_config_"+MyApplication.getString2("My_Lang"));
        todoConfig = new Gson().fromJson(todoConfigStr, TodoMessageConfig.class);
        restrictionHeaderText.setText(todoConfig != null && StringUtils.isNotEmpty(todoConfig.getTodoRestrictionMessageHeader()) ? todoConfig.getTodoRestrictionMessageHeader() :getString(R.string.cant_access_todo_list));
        restrictionBodyText.setText(todoConfig != null && StringUtils.isNotEmpty(todoConfig.getTodoRestrictionMessageBody()) ? todoConfig.getTodoRestrictionMessageBody() :getString(R.string.cant_access_body));
        // A boolean Remote Config flag decides whether the info card shows.
        cardView.setVisibility(FirebaseRemoteConfig.getInstance().getBoolean("todo_main_screen_info_visibility") ?View.VISIBLE:View.GONE);

        // Click code 1 is shared by the restriction card and the timetable button, code 0 is the
        // progress container and code 2 is the info card.
        progressContainer.setOnClickListener(new ToDoClickListener(this,0));
        restrictionContainer.setOnClickListener(new ToDoClickListener(this,1));
        cardView.setOnClickListener(new ToDoClickListener(this,2));
    }
    public TodoMessageConfig todoConfig;
    public ShimmerFrameLayout loadingShimmer;
    public MaterialCardView restrictionContainer;
    public LottieAnimationView restrictionAnimation;
    public TextView restrictionHeaderText, restrictionBodyText;
    public View overlayView;
    /**
     * Assigned outside this file; onDestroy releases it only when it is set.
     */
    public HowToVideoView pageDialog;
    @Override
    public final void onDestroy() {
        // Clear the restriction animation
        if (restrictionAnimation != null) {
            restrictionAnimation.cancelAnimation();
            restrictionAnimation.clearAnimation();
        }
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("ToDoListMain");

        // overlayView is bound in onCreate, so this step expects onCreate to have run.
        overlayView.setVisibility(View.GONE);

        HowToVideoView pageDialog = this.pageDialog;
        if (pageDialog != null) {
            pageDialog.release();
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is fetched again each time, with the
        // shimmer showing until then.
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "DAILY");
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Start and end are both today in the device's default locale, so the request asks for a
        // one-day range.
        params.put("startDate", df.format(new Date()));
        params.put("endDate", df.format(new Date()));
        params.put("callingAfter15July", true);
        params.put("todo90DaysPlan", true);
        Log.d("ToDoListMain", "Request: " + params.toString());
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/toDoList", params), null,
                new ToDoResponseListener(this),
                new ErrorCallback((Object) this, (Context) this, 18));
        // The first try waits 10 s with 1 retry. A backoff multiplier of 1.0 doubles the timeout,
        // so the retry waits 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }
}
