/*
 * Builds a form with subject, chapter, course and level spinners plus text inputs, and fills the
 * choices from GET requests sent through the shared request queue. onCreate binds the subject,
 * course and level spinners to adapters over their item lists. It requests the subscribed subjects
 * for the stored user id, the courses with classId 0 and the levels, plus the full chapter list
 * when online and not yet loaded. Each response and error goes to a listener built with this
 * activity and a distinct code, and the spinner selections and the two submit views are handled
 * the same way. fillChapterTitles builds one subject's chapter choices, and onPause drops any
 * callbacks queued on handler.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomFormActivity extends BasePopUpActivity {
    /**
     * Working name lists; the spinner adapters below are built over the separate item lists, not
     * these.
     */
    public final ArrayList<String> subjectNames = new ArrayList<>();
    public final ArrayList<String> chapterNames = new ArrayList<>();
    public final ArrayList<String> courseNames = new ArrayList<>();
    public final ArrayList<String> levelNames = new ArrayList<>();
    public LinearLayout submitButton;
    public RelativeLayout rootLayout;
    public Spinner subjectSpinner;
    public Spinner chapterSpinner;
    public EditText nameInput;
    public EditText answerInput;
    public TextInputLayout errorLayout;
    public TextInputLayout fieldLayout;
    public ArrayAdapter subjectAdapter;
    public ArrayAdapter courseAdapter;
    public ArrayAdapter levelAdapter;
    public ProgressBar progressBar;
    public Handler handler;
    public CardView submitCard;
    public Gson gson;
    public TextView titleText;
    public Spinner courseSpinner;
    public Spinner levelSpinner;
    /**
     * Guards loadChapterList so that onCreate sends it at most once per instance.
     */
    public Boolean loaded = false;
    /**
     * All selections start empty until a spinner listener sets them.
     */
    public String selectedSubject = "", selectedCourse = "", selectedLevel = "";
    public final ArrayList<String> subjectItems = new ArrayList<>();
    public final ArrayList<String> courseItems = new ArrayList<>();
    public final ArrayList<String> levelItems = new ArrayList<>();
    public String selectedChapter = "";

    public CustomFormActivity() {
        FirebaseFirestore.getInstance();
        new ArrayList<>();
    }

    /**
     * Appends without clearing: a prompt entry, then the video title of every chapter whose
     * subject equals subjectName exactly, then a trailing others entry. For chapters (Physics,
     * Motion) and (Chemistry, Atoms) with subject Physics, it adds prompt, Motion, others, and
     * with no match it still adds the two fixed entries. A chapter with a null subject throws
     * NullPointerException, and a second call on the same list duplicates every entry.
     */
    public static void fillChapterTitles(CustomFormActivity activity, String subjectName, List<ChapterListInfoDto> chapters, ArrayList<String> chapterTitles) {
        chapterTitles.add(activity.getString(R.string.chapter_name));

        for (ChapterListInfoDto chapter : chapters) {
            if (chapter.getSubject().equals(subjectName)) {
                chapterTitles.add(chapter.getVideoTitle());
            }
        }
        chapterTitles.add(activity.getString(R.string.others));
    }


    /**
     * Requests every chapter with no query parameters. The response is handled asynchronously by
     * CustomFormOptionsListener with code 0, and failures by FormErrorHandler with code 0.
     */
    public final void loadChapterList() {
        HashMap<String, String> params = new HashMap<>();
        String endPoint = "/secure/chapter/list";
        String url = AppUtils.buildUrlWithParams(endPoint, params);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new CustomFormOptionsListener(this, 0), new FormErrorHandler(this, this, 0));
        // Add the request to the RequestQueue.
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backable_form);
        MyApplication.getString2("My_Lang");
        gson = new Gson();
        errorLayout = findViewById(R.id.error_layout);
        answerInput = findViewById(R.id.doubt_details);
        fieldLayout = findViewById(R.id.info_field);
        chapterSpinner = findViewById(R.id.chapter_box);
        nameInput = findViewById(R.id.username);
        submitButton = findViewById(R.id.info_button);
        progressBar = findViewById(R.id.progress_circular);
        subjectSpinner = findViewById(R.id.subjects_box);
        rootLayout = findViewById(R.id.root_layout);
        courseSpinner = findViewById(R.id.courses_box);
        levelSpinner = findViewById(R.id.levels_box);
        submitCard = findViewById(R.id.card_image);
        MyApplication.getString2("userId");

        // The subject spinner starts over subjectItems, which is still empty at this point.
        subjectAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, subjectItems);
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);
        subjectSpinner.setSelection(0);

        titleText = findViewById(R.id.subject_name);
        String subjectName = getIntent().getStringExtra("SubjectName");
        titleText.setText(subjectName);

        // Subscribed subjects for the stored user id. The later requests are sent right after
        // without waiting, so the responses can arrive in any order.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        String endPoint = "/secure/home/subscribed/subjects";
        String url = AppUtils.buildUrlWithParams(endPoint, params);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new CustomFormResponseListener(this, 0), new FormErrorHandler(this, this, 1));
        // Add the request to the RequestQueue.
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);

        subjectSpinner.setOnItemSelectedListener(new CustomFormSpinnerListener(this, 0));
        chapterSpinner.setOnItemSelectedListener(new CustomFormSpinnerListener(this, 1));

        courseAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, courseItems);
        // The level list gets a prompt entry before its adapter is built, so the level spinner
        // starts with that entry; the course list gets none here.
        levelItems.add(this.getString(R.string.select_level));
        levelAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, levelItems);
        courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        courseSpinner.setAdapter(courseAdapter);
        {
            // classId is fixed at 0 and passed as an Integer in the query parameters.
            HashMap<String, Integer> prams = new HashMap<>();
            prams.put("classId", 0);
            String endPoint2 = "/secure/onBoarding/courses";
            String url2 = AppUtils.buildUrlWithParams(endPoint2, prams);
            JsonArrayRequest courseRequest = new JsonArrayRequest(Request.Method.GET, url2, null, new CustomFormOptionsListener(this, 1), new FormErrorHandler(this, this, 2));
            // Add the request to the RequestQueue.
            BridgeHost.getInstance(this).addToRequestQueue(courseRequest);
        }

        levelSpinner.setAdapter(levelAdapter);
        {
            HashMap<String, String> params3 = new HashMap<>();
            String endPoint3 = "/secure/onBoarding/level";
            String url3 = AppUtils.buildUrlWithParams(endPoint3, params3);

            JsonArrayRequest levelRequest = new JsonArrayRequest(Request.Method.GET, url3, null, new CustomFormOptionsListener(this, 2), new FormErrorHandler(this, this, 3));
            // Add the request to the RequestQueue.
            BridgeHost.getInstance(this).addToRequestQueue(levelRequest);
        }

        courseSpinner.setOnItemSelectedListener(new CustomFormSpinnerListener(this, 2));
        levelSpinner.setOnItemSelectedListener(new CustomFormSpinnerListener(this, 3));
        submitCard.setOnClickListener(new CustomFormClickListener(this, 0));
        submitButton.setOnClickListener(new CustomFormClickListener(this, 1));

        NetworkMonitor networkStateHandler = new NetworkMonitor(this);
        networkStateHandler.observe(this, new ConnectionStateObserver(this, 9));

        // Only the chapter list request depends on being online; the subject, course and level
        // requests above are sent either way.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!loaded) {
                loaded = true;
                loadChapterList();
            }
            // Record the connection state
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        }

    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending callback and message on
     * handler, so none runs while the activity is paused. handler is not assigned in onCreate,
     * hence the null check.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
