package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BulletListAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.GenerateSyllabusDto;
import dorvalio.technologies.doubtbuzzter2.model.RoutineDefaultOrder;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Admin edit of another user's routine (the "UserPhoneNumber" extra): the default order's subject
 * tabs, then an exam date, which posts the order for that user. The success dialog's card goes
 * back (AdminEditRoutineClickListener 4).
 */
public class AdminEditRoutineActivity extends BasePopUpActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Static, so it holds the state of whichever instance last ran onStart or onStop; the
     * dialogs are shown only while it is set.
     */
    public static boolean isVisible = false;
    public String userPhone;
    public RelativeLayout rootLayout;
    public ShimmerFrameLayout shimmerLayout;
    public ViewPager viewPager;
    public RoutineDefaultOrder defaultOrder;
    public Map<String, List<UserSyllabusOrder>> tabData = new HashMap<>();
    public final List<String> tabFragments = new ArrayList<>();
    public DatePickerDialog datePickerDialog;
    public Dialog optionsDialog;
    public Dialog loadingDialog;
    public LottieAnimationView loadingAnimation;
    public ProgressDialog progressDialog;
    public Timer refreshTimer;
    public Handler handler;
    public Runnable refreshRunnable;
    public boolean dataLoaded;
    public final Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_routine);
        userPhone = getIntent().getStringExtra("UserPhoneNumber");
        rootLayout = findViewById(R.id.admin_routine_root);
        shimmerLayout = findViewById(R.id.admin_routine_shimmer);
        viewPager = findViewById(R.id.admin_routine_pager);
        ((TabLayout) findViewById(R.id.admin_routine_tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.admin_routine_back).setOnClickListener(new AdminEditRoutineClickListener(this, 0));
        findViewById(R.id.admin_routine_generate).setOnClickListener(new AdminEditRoutineClickListener(this, 1));
        findViewById(R.id.admin_routine_info).setOnClickListener(new AdminEditRoutineClickListener(this, 2));
        findViewById(R.id.admin_routine_home).setOnClickListener(new AdminEditRoutineClickListener(this, 3));

        // The routine rules, as the user's own edit screen lists them.
        optionsDialog = new Dialog(this);
        optionsDialog.setContentView(R.layout.pop_up_select_days);
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ArrayList items = new ArrayList<>();
        items.add(getString(R.string.pop_up_msg_1));
        items.add(getString(R.string.pop_up_msg_2));
        items.add(getString(R.string.pop_up_msg_3));
        items.add(getString(R.string.pop_up_msg_4));
        RecyclerView list = optionsDialog.findViewById(R.id.rv_pop_up_layout);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new BulletListAdapter(items, true));
        optionsDialog.findViewById(R.id.iv_close).setOnClickListener(new ActivityClickListener(this, 0));

        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_admin_edit_routine_loading);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingAnimation = loadingDialog.findViewById(R.id.lottie_anim);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.message_please_wait));

        handler = new Handler();
        refreshRunnable = () -> {
            if (isVisible) {
                fetchDefaultOrder();
            }
        };
        // Reconnecting refetches a missing default order (ConnectionStateObserver kind 1).
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 1));
        fetchDefaultOrder();
    }

    /**
     * The viewed user's default routine order (asked with the admin key as AdminToDoListMain
     * does); AdminEditRoutineResponseListener kind 0 builds the tabs from it.
     */
    public final void fetchDefaultOrder() {
        if (isFinishing()) return;
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userPhone);
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/toDoList/default/order", params), null,
                new AdminEditRoutineResponseListener(this, 0), new AdminEditRoutineErrorListener(this, this, 0));
        request.setTag("AdminEditRoutineActivity");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Posts the chosen order with the picked exam date for the viewed user to the path the user's
     * own screens post to, with the admin key and the user as AdminToDoListMain sends them. The picker's month is 0-based, e.g. day 5
     * of month 2 gives "5-3-" and the year.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String examDate = dayOfMonth + "-" + (month + 1) + "-" + year;
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userPhone);
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        GenerateSyllabusDto dto = GenerateSyllabusDto.builder()
                .datas(tabData)
                .examDate(examDate)
                .build();
        // As on the user's own edit screen, a body that cannot be built ends in the catch, which
        // ends the loading state since no request was sent.
        try {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/toDoList/update/order", params), new JSONObject(gson.toJson(dto)),
                    new AdminEditRoutineResponseListener(this, 1), new AdminEditRoutineErrorListener(this, this, 1));
            request.setTag("AdminEditRoutineActivity");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.json_err_msg), Toast.LENGTH_SHORT).show();
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("AdminEditRoutineActivity");
        handler.removeCallbacks(refreshRunnable);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        super.onDestroy();
    }
}
