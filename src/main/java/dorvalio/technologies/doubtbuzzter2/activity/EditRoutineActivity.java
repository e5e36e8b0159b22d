/*
 * Loads the default routine order from the server, lets the user pick an exam date, then posts
 * that order with the date and moves on to the to-do list. onCreate builds the dialogs and the
 * pager, then calls loadRoutine. The GET response is parsed into defaultOrder and handed to
 * EditRoutineResponseCallback. onDateSet posts routineData, the map the pager adapter also
 * received, together with the chosen date. A failed request sets the static
 * ConnectivityReceiver.loadOnNetworkChange flag, and the network observer in onCreate reads it to
 * call loadRoutine again once the connection returns.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BulletListAdapter;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.ConnectivityReceiver;
import dorvalio.technologies.doubtbuzzter2.model.GenerateSyllabusDto;
import dorvalio.technologies.doubtbuzzter2.model.RoutineDefaultOrder;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import app.network.NetworkMonitor;
import databinding.ComponentContainer;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import pager.QuestionPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import static dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams;

/**
 * Lets the user pick an exam date. Picking one posts the routine order with that date and then
 * moves on to ToDoListMain. Both date dialogs report back to this class through onDateSet.
 */
public class EditRoutineActivity extends BasePopUpActivity implements DatePickerDialog.OnDateSetListener {
    public RelativeLayout rootLayout;
    /**
     * The same map instance is passed to QuestionPagerAdapter in onCreate and serialized as the
     * datas field of the POST body in onDateSet.
     */
    public Map<String, List<UserSyllabusOrder>> routineData = new HashMap<>();
    public Dialog dayPickerDialog;
    public RoutineDefaultOrder defaultOrder;
    public Gson gson;
    public boolean isNewUser;
    public DatePickerDialog datePickerDialog;
    public ProgressDialog progressDialog;
    public ShimmerFrameLayout shimmerLayout;
    public ViewPager viewPager;
    public Timer timer;
    public final ArrayList tabFragments = new ArrayList<>();
    public MaterialCardView newUserCard;
    public boolean isLoading;
    public Handler handler;
    public Dialog animationDialog;
    public LottieAnimationView lottieAnimation;
    /**
     * Static, so it is shared by every instance of this activity; it is true only between onStart
     * and onStop.
     */
    public static boolean isActivityVisible = false;
    /**
     * Reloads only while isActivityVisible is true, so running it while the screen is stopped does
     * nothing.
     */
    public Runnable refreshTask;
    public ComponentContainer binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ComponentContainer.inflate(getLayoutInflater());
        setContentView(binding.root);
        // A missing "newUser" extra reads as false, which shows the back button instead of the
        // new-user card.
        if (getIntent() != null)
            isNewUser = getIntent().getBooleanExtra("newUser", false);

        rootLayout = findViewById(R.id.root_layout);
        shimmerLayout = findViewById(R.id.sfl_shimmer_layout);

        //animation dialog
        animationDialog = new Dialog(this);
        animationDialog.setCancelable(false);
        animationDialog.setContentView(R.layout.lottie_dialog_main);
        animationDialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.bg_rounded_card_dialog));
        animationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lottieAnimation = animationDialog.findViewById(R.id.lottie_anim);
        lottieAnimation.setAnimation(R.raw.ic_success);

        findViewById(R.id.ll_generate_time_table).setOnClickListener(v -> {
            // Opens on the date returned by AppUtils.getAfter100Years, read three times for year,
            // zero-based month and day, which is the form the DatePickerDialog constructor
            // expects; setMinDate to tomorrow keeps today and earlier dates out of reach.
            datePickerDialog = new DatePickerDialog(EditRoutineActivity.this, androidx.appcompat.R.style.Base_Theme_AppCompat, EditRoutineActivity.this, AppUtils.getAfter100Years().get(Calendar.YEAR), AppUtils.getAfter100Years().get(Calendar.MONTH), AppUtils.getAfter100Years().get(Calendar.DATE));
            datePickerDialog.getDatePicker().setMinDate(AppUtils.getTomorrow().getTimeInMillis());
            datePickerDialog.show();
        });
        // Repeats the picker setup of the handler above, so a change to the date range has to be
        // made in both places.
        binding.fab.setOnClickListener(v -> {
            datePickerDialog = new DatePickerDialog(EditRoutineActivity.this, androidx.appcompat.R.style.Base_Theme_AppCompat, EditRoutineActivity.this, AppUtils.getAfter100Years().get(Calendar.YEAR), AppUtils.getAfter100Years().get(Calendar.MONTH), AppUtils.getAfter100Years().get(Calendar.DATE));
            datePickerDialog.getDatePicker().setMinDate(AppUtils.getTomorrow().getTimeInMillis());
            datePickerDialog.show();
        });
        binding.backButton.setOnClickListener(v -> onBackPressed());

        //pop-up dialog
        dayPickerDialog = new Dialog(this);
        dayPickerDialog.setContentView(R.layout.pop_up_select_days);
        dayPickerDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.bg_rounded_card_dialog));
        dayPickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A dim amount of 0.9 nearly blacks out the screen behind the pop-up; 1.0 would hide it
        // completely.
        dayPickerDialog.getWindow().setDimAmount(0.9f);

        ImageView closeBtn = dayPickerDialog.findViewById(R.id.iv_close);
        RecyclerView list = dayPickerDialog.findViewById(R.id.rv_pop_up_layout);

        // The four pop-up messages are shown in this order as a bulleted list.
        ArrayList items = new ArrayList<>();
        items.add(getString(R.string.pop_up_msg_1));
        items.add(getString(R.string.pop_up_msg_2));
        items.add(getString(R.string.pop_up_msg_3));
        items.add(getString(R.string.pop_up_msg_4));

        BulletListAdapter adapter = new BulletListAdapter(items, true);
        list.setLayoutManager(new LinearLayoutManager(dayPickerDialog.getContext()));
        list.setAdapter(adapter);

        closeBtn.setOnClickListener(view -> dayPickerDialog.dismiss());

        // The no-argument Handler binds to this thread's looper, the main thread in onCreate, so
        // the delayed navigation in onDateSet runs on the UI thread.
        handler = new Handler();
        refreshTask = () -> {
            if (isActivityVisible) {
                loadRoutine();
            }
        };

        newUserCard = findViewById(R.id.cv_pop_up);
        // A new user gets the information card, which hides itself on tap; anyone else gets the
        // back button made visible instead.
        if (isNewUser) {
            newUserCard.setVisibility(View.VISIBLE);
        } else {
            binding.backButton.setVisibility(View.VISIBLE);
        }

        newUserCard.setOnClickListener(v -> newUserCard.setVisibility(View.GONE));

        NetworkMonitor check = new NetworkMonitor(this);
        check.observe(this, onNetwork -> {
            // Reloads only when the device is online and a failed request has set the flag;
            // clearing the flag first stops a second connectivity event from reloading again.
            if (onNetwork && ConnectivityReceiver.loadOnNetworkChange) {
                ConnectivityReceiver.loadOnNetworkChange = false;
                loadRoutine();
            }
        });

        //progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.message_please_wait));

        // The adapter is built while routineData and tabFragments are still empty; the load that
        // follows fills them.
        QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter(this, getSupportFragmentManager(), tabFragments, routineData);

        viewPager = binding.pager;
        viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(viewPager);
        // gson has to exist before loadRoutine on the next line, because the response lambda
        // parses with it.
        gson = new Gson();

        loadRoutine();
    }

    /**
     * Returns early while finishing, so no shimmer or request starts on a closing screen. On
     * failure the server's message is shown and a reload is armed for when the network comes back.
     */
    public final void loadRoutine() {
        if (isFinishing()) return;
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        Map params = new HashMap<>();
        // Both requests send the stored "boardSwitch" boolean as a board query parameter through
        // buildUrlWithParams.
        params.put("board", MyApplication.getBoolean("boardSwitch"));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrlWithParams("/secure/toDoList/default/order", params), null, response -> {
            // RoutineOrderTypeToken supplies the RoutineDefaultOrder type for Gson; the raw
            // response is still handed whole to the callback below.
            defaultOrder = gson.fromJson(response.toString(), new RoutineOrderTypeToken().getType());
            isLoading = false;
            shimmerLayout.setVisibility(View.GONE);
            // A successful load clears the flag, so a later reconnect does not reload again.
            ConnectivityReceiver.loadOnNetworkChange = false;
            // Fills routineData and the subject tabs from the order.
            new EditRoutineResponseCallback(this, 0).onResponse(response);
        }, error -> {
            ConnectivityReceiver.loadOnNetworkChange = true;
            new EditRoutineErrorCallback(this, this, 0).onErrorResponse(error);
            isLoading = false;
        });

        // The request is queued on the BridgeHost singleton and its callbacks run later, after
        // this method has returned.
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // The "editRoutineCompleted" flag is saved before the request is built, so it stays set
        // even when the POST fails or is never sent.
        MyApplication.saveData(true, "editRoutineCompleted");

        // DatePicker months are zero-based, hence the +1: day 5 with month 2 gives "5-3-" followed
        // by the year, with no zero padding.
        String examDate = dayOfMonth + "-" + (month + 1) + "-" + year;
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        Map params = new HashMap<>();
        params.put("board", MyApplication.getBoolean("boardSwitch"));

        // The body carries routineData as the last load filled it, together with the date string
        // built above.
        GenerateSyllabusDto dto = GenerateSyllabusDto.builder()
                .datas(routineData)
                .examDate(examDate)
                .build();

        // Building the JSONObject from Gson's output can throw, so the catch below also covers a
        // request that was never queued.
        try {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, buildUrlWithParams("/secure/toDoList/update/order", params), new JSONObject(gson.toJson(dto)), response -> {
                ConnectivityReceiver.loadOnNetworkChange = false;
                animationDialog.show();
                handler.postDelayed(() -> {
                    Intent i = new Intent(this, ToDoListMain.class);
                    startActivity(i);
                    finish();
                }, 2000);
                shimmerLayout.setVisibility(View.GONE);

            }, error -> {
                // A failed POST only sets the reload flag; the network observer then calls
                // loadRoutine, and the POST is not sent again.
                ConnectivityReceiver.loadOnNetworkChange = true;
                new EditRoutineErrorCallback(this, this, 0).onErrorResponse(error);
            });
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), getString(R.string.json_err_msg), Toast.LENGTH_SHORT).show();

            // No request was sent, so the loading state ends here.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each dismissal here runs only while isFinishing() is false; the progress dialog also
        // needs isDestroyed() to be false.
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (!isFinishing())
            if (dayPickerDialog != null && dayPickerDialog.isShowing()) {
                dayPickerDialog.dismiss();
            }
        if (!isFinishing())
            if (animationDialog != null && animationDialog.isShowing()) {
                animationDialog.dismiss();
            }
        if (!isFinishing())
            if (datePickerDialog != null && datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
    }

    @Override
    public final void onBackPressed() {
        // Passes the "GoToProfileFragment" extra on as a stored flag that other code can read
        // after this screen closes.
        if (getIntent().getBooleanExtra("GoToProfileFragment", false)) {
            MyApplication.saveData(true, "GoToProfileFragment");
        }
        // The result has to be set before super.onBackPressed() finishes the activity, or the
        // caller would not receive RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Together with onStop, this keeps isActivityVisible matched to the started state that
        // refreshTask checks.
        isActivityVisible = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        isActivityVisible = false;
    }

}
