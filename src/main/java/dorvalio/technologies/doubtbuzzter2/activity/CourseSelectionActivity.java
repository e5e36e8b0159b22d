/*
 * Lets a user pick a course. onCreate draws the screen edge to edge and fills a list from a JSON
 * object in Firebase Remote Config. That list is shown through an adapter, which reports the
 * choice back through onValueSelected. The choice is saved under "selected_course_id", and the
 * activity then hands off to the authentication screen in a fresh task.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCardAdapter;
import app.adapter.OnValueSelectedListener;
import app.listeners2.BackPressCallback;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CourseSelectionModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;


public class CourseSelectionActivity extends BasePopUpActivity implements OnValueSelectedListener {

    public RecyclerView courseRecycler;
    public ArrayList<CourseSelectionModel> courses;
    public HomeCardAdapter courseAdapter;
    public static final int NO_FLAG = 0;
    public long startTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course);
        Window window = this.getWindow();
        // Clearing translucent status and drawing bar backgrounds is needed for setStatusBarColor
        // to take effect. The light-status flag makes the status icons dark against the
        // transparent bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View view = window.getDecorView();
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Back presses go to callback case 5, which is bound to this activity's lifecycle.
        BackPressCallback callback = new BackPressCallback(this, 5);
        this.getOnBackPressedDispatcher().addCallback(this, callback);
        courseRecycler = findViewById(R.id.main_dashboard_list);
        courseRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        courses = new ArrayList<>();
        // The adapter is given the courses list itself; entries are added to that list later and
        // followed by notifyDataSetChanged.
        courseAdapter = new HomeCardAdapter(CourseSelectionActivity.this, courses, this, 0);
        courseRecycler.setAdapter(courseAdapter);
        // When offline, only a snackbar is shown and the list stays empty; nothing here retries.
        if (!MyApplication.isNetworkAvailable()) {
            AppUtils.showErrorSnackbarLong(this.findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection));
        } else {
            courses.clear();
            String courseNamesJson = FirebaseRemoteConfig.getInstance().getString("onboarding_course_selection");
            Log.d("CourseSelectionActivity", "loadExamData: ".concat(courseNamesJson));
            try {
                // Each key and value pair becomes one course, with the key as the first
                // constructor argument and the value as the second. Example:
                // {"k1":"Maths","k2":"Physics"} yields two rows.
                JSONObject json = new JSONObject(courseNamesJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.getString(key);
                    courses.add(new CourseSelectionModel(key, value));
                }
                courseAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Log.e("FeatureCheck", "Failed to parse Remote Config JSON", e);
                AppUtils.showErrorSnackbarLong(this.findViewById(android.R.id.content), "Unable to load courses. Please try again later.");
            }
        }
    }

    @Override
    public final void onValueSelected(String value) {
        // The value is stored before navigation, and the next log line reads it back from the same
        // key.
        MyApplication.savePreservedValue(value, "selected_course_id");
        Log.d("launcherBug", "number is null, setting LogInWIthMobileNumberFragment" + MyApplication.getPreservedStringValue("selected_course_id"));
        Intent authIntent = new Intent(this, UserAuthenticationActivity.class);
        authIntent.putExtra("NewUser", false);
        // NEW_TASK with CLEAR_TASK removes this activity and everything under it from the back
        // stack, so back from authentication does not return here.
        authIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(authIntent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }
}
