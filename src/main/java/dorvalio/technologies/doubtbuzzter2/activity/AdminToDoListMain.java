package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.MyTabLayout;
import dorvalio.technologies.doubtbuzzter2.model.RoutineSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;
import dorvalio.technologies.doubtbuzzter2.model.UserDailyRoutineDto;

import app.adapter.ContentPagerAdapter;
import app.adapter.MultiTypeAdapter2;
import binding.AdminToDoListBinding;
import util.ViewInflater;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminToDoListMain extends BasePopUpActivity implements AdapterView.OnItemSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    public final Gson gson = new Gson();
    public Dialog filterDialog;
    public AdminToDoListBinding viewHolder;
    /**
     * Dates from the last RoutineSyllabus passed in; emptied whenever a new load starts.
     */
    public final ArrayList dates = new ArrayList<>();
    /**
     * The same list object is handed to the pager adapter as its items, so it must be changed in
     * place and never reassigned.
     */
    public final ArrayList routineLists = new ArrayList<>();
    /**
     * Filled in onCreate with exactly two titles, pending then completed, and also passed to the
     * filter dialog's adapter.
     */
    public final ArrayList tabTitles = new ArrayList<>();
    public TextView headerText;
    public String userPhone;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout dividerContainer;
    /**
     * fromDate is set to the moment of creation and toDate to seven days later; both are shared
     * with the week navigation listeners.
     */
    public Date fromDate;
    public Date toDate;
    public FloatingActionButton endDateFab;
    public FloatingActionButton startDateFab;
    public MyTabLayout tabLayout;
    public ViewPager viewPager;
    public MultiTypeAdapter2 dialogAdapter;
    public ContentPagerAdapter pagerAdapter;
    public ToDoResponse toDoResponse;

    /**
     * Loads routines between two dates. It differs from loadToDoList in fixing the type to DAILY,
     * sending startDate and endDate, and routing replies through ResponseDispatcher with the
     * caller's label. The method returns as soon as the request is queued.
     */
    public static void loadRangeToDoList(AdminToDoListMain main, String label, String startDate, String endDate) {
        // The shimmer is started here but never stopped in this method; hiding it is left to the
        // listeners.
        main.shimmerLayout.startShimmer();
        main.shimmerLayout.setVisibility(View.VISIBLE);

        // Clears dates and routineLists and refreshes the pager, so results from an earlier load
        // are not shown while this request is in flight.
        main.setRoutineSyllabus(null);
        Map params = new HashMap<>();
        params.put("type", "DAILY");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("customSupported", true);
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("userId", main.userPhone);
        // Sends the stored boardSwitch flag so the server can choose data for the current board
        // setting.
        params.put("board", MyApplication.getBoolean("boardSwitch"));

        String url = AppUtils.buildUrlWithParams(
                "/secure/admin/toDoList",
                params
        );

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new ResponseDispatcher(main, label, 0),
                new AdminToDoErrorListener(main, main, 1)
        );
        // Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and multiplier 1.0: a
        // timed-out first try is retried once with the timeout grown to 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

        BridgeHost.getInstance(main).addToRequestQueue(request);
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the normal back handling happens before the optional redirect.
        super.onBackPressed();
        // Only when the launching intent set redirect_to_home does back lead to HomeScreen instead
        // of the previous screen.
        if(getIntent().getBooleanExtra("redirect_to_home",false)){
            Intent homeIntent = new Intent(AdminToDoListMain.this, HomeScreen.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so HomeScreen
            // becomes the only one left.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);

            finish();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so that the children can be checked before setContentView is
        // called.
        final View view = getLayoutInflater().inflate(R.layout.activity_admin_to_do_list_main, null, false);

        // Each required child view is checked in turn; i holds the id of the one that is missing.
        int i = R.id.iv_v3_rm_menu;
        if ((ImageView) view.findViewById(R.id.iv_v3_rm_menu) != null) {
            i = R.id.ll_routine_parent;
            if ((LinearLayout) view.findViewById(R.id.ll_routine_parent) != null) {
                i = R.id.iv_schedule;
                ImageView scheduleButton = (ImageView) view.findViewById(R.id.iv_schedule);
                if (scheduleButton != null) {
                    i = R.id.fab_period_end;
                    if ((FloatingActionButton) view.findViewById(R.id.fab_period_end) != null) {
                        // The fab_period_start check has no id assignment before it, so the else
                        // branch below sets i when that button is absent.
                        if ((FloatingActionButton) view.findViewById(R.id.fab_period_start) != null) {
                            i = R.id.ll_rm_tab_parent;
                            if ((LinearLayout) view.findViewById(R.id.ll_rm_tab_parent) != null) {
                                i = 2131364490;
                                final RelativeLayout filterLayout = (RelativeLayout) view.findViewById(2131364490);
                                if (filterLayout != null) {
                                    i = R.id.tabAdminToDoList;
                                    if ((MyTabLayout) view.findViewById(R.id.tabAdminToDoList) != null) {
                                        i = R.id.tv_routine_msg;
                                        if ((TextView) view.findViewById(R.id.tv_routine_msg) != null) {
                                            i = R.id.shimmer_view_container;
                                            if ((ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container) != null) {
                                                i = R.id.ll_routine_divider;
                                                if ((LinearLayout) view.findViewById(R.id.ll_routine_divider) != null) {
                                                    i = R.id.tv_subject_name;
                                                    final TextView subjectName = (TextView) view.findViewById(R.id.tv_subject_name);
                                                    if (subjectName != null) {
                                                        i = R.id.vp_admin_todo_list;
                                                        final ViewPager pager = (ViewPager) view.findViewById(R.id.vp_admin_todo_list);
                                                        if (pager != null) {
                                                            // The checks have passed, so the root is used as a
                                                            // CoordinatorLayout and the four views that are used
                                                            // later are kept in the binding.
                                                            final CoordinatorLayout cl = (CoordinatorLayout) view;
                                                            AdminToDoListBinding binding = new AdminToDoListBinding();
                                                            binding.scheduleIcon = scheduleButton;
                                                            binding.filterLayout = filterLayout;
                                                            binding.titleText = subjectName;
                                                            binding.viewPager = pager;
                                                            this.viewHolder = binding;
                                                            setContentView(cl);
                                                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                                                            ContentPagerAdapter adapter = new ContentPagerAdapter(supportFragmentManager, 0, 1);
                                                            // The adapter shares routineLists, so
                                                            // setRoutineSyllabus followed by refresh is enough
                                                            // to update the pages.
                                                            adapter.items = routineLists;
                                                            this.pagerAdapter = adapter;
                                                            viewPager = (ViewPager) viewHolder.viewPager;
                                                            viewPager.setAdapter(adapter);
                                                            // Keeps one page on each side of the current one
                                                            // alive, which is both tabs when there are two.
                                                            viewPager.setOffscreenPageLimit(1);

                                                            tabLayout = findViewById(R.id.tabAdminToDoList);
                                                            startDateFab = findViewById(R.id.fab_period_end);
                                                            endDateFab = findViewById(R.id.fab_period_start);

                                                            findViewById(R.id.ll_routine_parent).setOnClickListener(new AdminMenuClickListener(this, 0));
                                                            headerText = (TextView) viewHolder.titleText;
                                                            View menuSchedule = (RelativeLayout) viewHolder.filterLayout;
                                                            ((ImageView) viewHolder.scheduleIcon).setOnClickListener(new AdminMenuClickListener(this, 1));
                                                            tabTitles.add(getString(R.string.pending_routine));
                                                            tabTitles.add(getString(R.string.completed_routine));
                                                            // Example: created on the 28th of a 31-day month,
                                                            // the Calendar rolls over and toDate becomes the 4th
                                                            // of the next month.
                                                            fromDate = new Date();
                                                            Calendar c = Calendar.getInstance();
                                                            c.setTime(fromDate);
                                                            c.add(Calendar.DAY_OF_MONTH,7);
                                                            toDate = c.getTime();
                                                            // The dialog lists a single period option, "Daily".
                                                            ArrayList list = new ArrayList();
                                                            list.add("Daily");
                                                            // If the extra is missing, userPhone is null and
                                                            // that null is put into the userId parameter of
                                                            // every request.
                                                            userPhone = getIntent().getStringExtra("UserPhoneNumber");
                                                            shimmerLayout = findViewById(R.id.shimmer_view_container);
                                                            // The filter dialog is built once here and reused,
                                                            // not rebuilt on each open.
                                                            filterDialog = new Dialog(this);
                                                            filterDialog.setContentView(R.layout.dialog_story_filter);
                                                            filterDialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this,R.drawable.bg_white_rounder_drawable_study_plan));
                                                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the
                                                            // dialog is full width and as tall as its content.
                                                            filterDialog.getWindow().setLayout(-1,-2);
                                                            // Uses the same handler class that receives
                                                            // loadToDoList replies; the adapter is given -1 as
                                                            // its last argument.
                                                            AdminToDoResponseHandler responseHandler = new AdminToDoResponseHandler(this);
                                                            dialogAdapter = new MultiTypeAdapter2(tabTitles,list, responseHandler, -1);
                                                            RecyclerView rvAns = filterDialog.findViewById(R.id.rv_answer);
                                                            ViewInflater.setupRecyclerView(rvAns,LinearLayoutManager.VERTICAL);
                                                            rvAns.setAdapter(dialogAdapter);
                                                            menuSchedule.setOnClickListener(new AdminMenuClickListener(this, 2));
                                                            dividerContainer = findViewById(R.id.ll_subjects_divider);
                                                            Log.d("AdminToDoListMain", "----> Todo list");
                                                            // Removes any children the layout declares, so that
                                                            // exactly the ten bars built below remain.
                                                            dividerContainer.removeAllViews();
                                                            // 2 dp converted to pixels for the current screen,
                                                            // e.g. 4 px at a density of 2.0.
                                                            int marginPx = (int) TypedValue.applyDimension(
                                                                    TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                                                            // Ten bars of zero width and weight 1 share the row
                                                            // equally and are each 8 dp tall. Indexes 0 to 5 get
                                                            // the first color and 6 to 9 the lighter one, which
                                                            // reads as six of ten filled.
                                                            for (int i4 = 0; i4 < 10; i4++) {
                                                                View view2 = new View(this);
                                                                int heightPx = (int) TypedValue.applyDimension(
                                                                        TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

                                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                        0, heightPx, 1f);
                                                                params.setMargins(marginPx, 0, marginPx, 0);
                                                                view2.setLayoutParams(params);

                                                                int color = (i4 < 6) ? Color.parseColor("#14C8CF") : Color.parseColor("#E0F8F9");

                                                                view2.setBackgroundColor(color);

                                                                dividerContainer.addView(view2);
                                                            }
                                                            // Ties the tabs to the pager; this is done after the
                                                            // adapter is set so that tabs are created for its
                                                            // pages.
                                                            tabLayout.setupWithViewPager(viewPager);

                                                            // The dd-MM-yyyy format is shared by both week
                                                            // navigation listeners; they use modes 0 and 1 on
                                                            // their two buttons.
                                                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                                    "dd-MM-yyyy"
                                                            );

                                                            startDateFab.setOnClickListener(new WeekNavigationListener(this, dateFormat, 0));
                                                            endDateFab.setOnClickListener(new WeekNavigationListener(this, dateFormat, 1));
                                                            tabLayout.addOnTabSelectedListener(new TabSelectionListener(0, this));
                                                            // The first load, before any filter choice.
                                                            loadToDoList("DAILY");
                                                            // Returning here skips the exception below, which is
                                                            // reached only when a lookup failed.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            i = R.id.fab_period_start;
                        }
                    }
                }
            }
        }
        // i holds the id of the first missing view, and getResourceName turns it into a readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Loads routines for a period type ("DAILY" or "WEEKLY" from onItemSelected) with no date
     * range. Success goes to AdminToDoResponseHandler and errors to mode 0 of
     * AdminToDoErrorListener.
     */
    public final void loadToDoList(String period) {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        setRoutineSyllabus(null);
        Map params = new HashMap<>();
        params.put("type", period);
        params.put("customSupported", true);
        params.put("userId", userPhone);
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));

        String url = AppUtils.buildUrlWithParams(
                "/secure/admin/toDoList",
                params
        );

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new AdminToDoResponseHandler(this),
                new AdminToDoErrorListener(this, this, 0)
        );
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * With null, both lists are emptied. Otherwise dates are copied and each non-null value list
     * of the routine map becomes one page, in the map's key order. Keys are dropped and null
     * entries skipped, so a map of three keys with one null value gives two pages.
     */
    public final void setRoutineSyllabus(RoutineSyllabus routineSyllabus) {
        if (routineSyllabus != null) {
            dates.clear();
            dates.addAll(routineSyllabus.getDates());
            routineLists.clear();
            Map<String, List<UserDailyRoutineDto>> userRoutineMap = routineSyllabus.getAllUserRoutine();
            for (String key : userRoutineMap.keySet()) {
                if (userRoutineMap.get(key) != null)
                    routineLists.add(userRoutineMap.get(key));
            }
        } else {
            dates.clear();
            routineLists.clear();
        }
        // Required after any change because the adapter reads the shared lists directly.
        pagerAdapter.refresh();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 loads DAILY, and any other position loads WEEKLY.
        if (position == 0) {
            loadToDoList("DAILY");
        } else {
            loadToDoList("WEEKLY");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
