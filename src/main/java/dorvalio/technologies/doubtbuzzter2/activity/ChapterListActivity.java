/*
 * Shows the chapters of one subject, fetched from the server, and sends a tapped chapter either
 * into its lecture list or, when it is locked, into a subscription lock dialog. onCreate reads the
 * subject from a deep-link URI or from intent extras, then wires the filter panel, search view and
 * lock dialog. It calls fetchChapters once when the network is up and asks MyApplication for the
 * subscription status. handleSubscriptionResult fills the lock dialog from that status, and
 * onPositionSelected records the tapped chapter's completed flag. openSubscriptionTarget uses that
 * flag to choose between navigating away and only closing the dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChapterListAdapter;
import app.adapter.PositionTextCallback;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;


/**
 * Implements PositionTextCallback so the chapter adapter can report a tapped row through
 * onPositionSelected, and a popup image source through onTextSelected.
 */
public class ChapterListActivity extends BasePopUpActivity implements PositionTextCallback {
    /**
     * Zero sentinel that starts fetchState and retryCount, and the lower bound for a valid adapter
     * position.
     */
    public static final int DEFAULT_VALUE = 0;
    /** Class-init marker read by the chapter list's listeners (ChapterListClickListener, ChapterListResponseHandler, IntentExtraConsumer). */
    public static final int DEFAULT_CHAPTER = 0, DEFAULT_RESULT = 0;
    public TextView titleText,dialogMessageText,dialogButtonText,dialogTitleText;
    public LinearLayout backLayout,rootLayout;
    public RecyclerView chapterRecycler;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * 0 means the chapter request has not been started; onCreate sets it to 1 before calling
     * fetchChapters, so the request goes out at most once from there.
     */
    public int fetchState=DEFAULT_VALUE;
    public RelativeLayout mainLayout;
    /**
     * onPositionSelected indexes this list by adapter position, so its order must match the rows
     * the adapter shows.
     */
    public final ArrayList<ChapterNameModel> chapterModels = new ArrayList<>();  // Store received data
    public ChapterListAdapter adapter;  // Adapter for RecyclerView
    /**
     * Set from the subscription check result; openSubscriptionTarget copies these entries into the
     * launch intent.
     */
    public Map<String, Object> activityParams;
    public MaterialCardView lockCard;
    public Dialog popupDialog,lockDialog;
    public LottieAnimationView dialogAnimation;
    /**
     * Completed flag of the most recently tapped chapter; it decides whether
     * openSubscriptionTarget navigates or only dismisses the lock dialog.
     */
    public boolean isCompleted;
    public String subjectName="",subjectId, boardCode, subjectCode;
    public String extraFilter;
    /**
     * Tag put on the chapter request so onDestroy can cancel it.
     */
    public final String TAG = ChapterListActivity.class.getSimpleName();
    public boolean isFilterOpen;
    public LinearLayout sortOption;
    public View filterPanel;
    public CheckBox filterCheckBox1,filterCheckBox2,filterCheckBox3, filterCheckBox4;
    public LinearLayout filterOverlay;
    public ArrayList chapterList;
    public boolean preExamPreparation;
    public int retryCount=DEFAULT_VALUE;
    public SearchView searchView;
    public boolean searchFlag;
    /** Set, the next focus change of the search field clears the query (SearchFocusListener2). */
    public boolean clearQueryOnFocus;
    /** Page of the loaded list; a full load (ChapterListResponseHandler) starts again at 1. */
    public int currentPage;

    public ChapterListActivity() {
        FirebaseFirestore.getInstance();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Fills the lock dialog from a subscription check. When the remote flag
     * to_show_lock_msg_from_data_side_in_chapter is on, these texts are left alone, because
     * onPositionSelected writes each chapter's own lock message instead. A null text is skipped so
     * the layout default stays. The lock card's click listener is replaced in every case, a null
     * result included, with one that holds this result.
     */
    public static void handleSubscriptionResult(ChapterListActivity activity, SubscriptionCheckDto subscription) {
        if (subscription != null) {
            if (!FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_chapter")) {
                if (subscription.getDialogText() != null) {
                    activity.dialogMessageText.setText(subscription.getDialogText());
                }
                if (subscription.getButtonText() != null) {
                    activity.dialogButtonText.setText(subscription.getButtonText());
                }
                if (StringUtils.isNotEmpty(subscription.getDialogTitle())) {
                    activity.dialogTitleText.setVisibility(View.VISIBLE);
                    activity.dialogTitleText.setText(subscription.getDialogTitle());
                }
                // The params are kept on the activity for openSubscriptionTarget; a navigate_to
                // value of home_screen, compared ignoring case, also swaps the lock animation.
                Map<String, Object> params = subscription.getActivityParams();
                activity.activityParams = params;
                if (params != null && params.containsKey("navigate_to")
                        && "home_screen".equalsIgnoreCase(String.valueOf(activity.activityParams.get("navigate_to")))) {
                    activity.dialogAnimation.setAnimation(R.raw.home_screen_lock);
                }
            }
        }
        activity.lockCard.setOnClickListener(new ClickHandler(activity, subscription, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterlist);
        rootLayout = findViewById(R.id.chapterListLl);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        backLayout =  findViewById(R.id.backLayout);
        titleText =  findViewById(R.id.titleTextView);
        mainLayout =  findViewById(R.id.chapterListRl);
        chapterRecycler =  findViewById(R.id.lv_subjects);
        chapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A deep link carries the subject in query parameters, and an internal launch carries it
        // in extras.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // On the deep-link path, an absent parameter leaves the field null.
            preExamPreparation = uri.getBooleanQueryParameter("preExamPreparation", false);
            subjectName = uri.getQueryParameter("SubjectName");
            subjectId = uri.getQueryParameter("SubjectId");
            subjectCode = uri.getQueryParameter("SubjectCode");
            boardCode = uri.getQueryParameter("boardCode");
        } else {
            // Internal launch
            preExamPreparation = getIntent().getBooleanExtra("preExamPreparation", false);
            subjectName = getIntent().getStringExtra("SubjectName");
            // Concatenation turns whatever type SubjectId was stored as into text, so a numeric id
            // works; an absent key yields the text null, which passes the non-empty check in
            // fetchChapters.
            subjectId = getIntent().getExtras().get("SubjectId")+"";
            subjectCode = getIntent().getStringExtra("SubjectCode");
            boardCode = getIntent().getStringExtra("boardCode");
        }
        String logMsg = "preExamPreparation:" + preExamPreparation +
                ", subjectName:" + subjectName +
                ", subjectId:" + subjectId +
                ", subjectCode:" + subjectCode +
                ", boardCode:" + boardCode;

        Log.d(TAG, logMsg);

        // Falls back to the stored board code when neither launch path supplied one.
        if(StringUtils.isEmpty(boardCode)){
            boardCode = MyApplication.getString2("boardCode");
        }

        titleText.setText(subjectName);
        ImageView backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,0));
        filterPanel = findViewById(R.id.right_filter_panel);
        filterCheckBox1 =  filterPanel.findViewById(R.id.checkbox1);
        filterCheckBox2 =  filterPanel.findViewById(R.id.checkbox2);
        filterCheckBox3 =  filterPanel.findViewById(R.id.checkbox3);
        filterCheckBox4 =  filterPanel.findViewById(R.id.checkbox4);
        filterCheckBox4.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,3));
        CardView applyFilterBtn =  filterPanel.findViewById(R.id.applyFilter);
        applyFilterBtn.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,4));
        sortOption =  filterPanel.findViewById(R.id.sortOptionTab);
        filterOverlay =  findViewById(R.id.filterOverlay);
        sortOption.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,5));
        filterOverlay.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,6));
        backLayout.setOnClickListener(new ChapterListClickListener2(ChapterListActivity.this,0));
        lockDialog = new Dialog(ChapterListActivity.this);
        lockDialog.setContentView(R.layout.activity_subscription_dialog);
        lockDialog.getWindow().setBackgroundDrawable(super.getDrawable(R.drawable.transparent));
        lockDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lockDialog.setCancelable(false);

        lockCard = lockDialog.findViewById(R.id.letsStartCard);
        lockCard.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,7));

        ImageView backImage = lockDialog.findViewById(R.id.crossBtn);
        backImage.setOnClickListener(new ChapterListClickListener2(ChapterListActivity.this,1));
        searchView = findViewById(R.id.searchView);
        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.chat_Screen_text_search_chapters));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener2(ChapterListActivity.this));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,8));
        // Closing the search view is handled by ChapterListResponseHandler, the same class that
        // receives the chapter response.
        searchView.setOnCloseListener(new ChapterListResponseHandler(ChapterListActivity.this));
        searchView.setOnQueryTextListener(new SearchResultViewHolder(ChapterListActivity.this));

        NetworkMonitor networkMonitor = new NetworkMonitor(ChapterListActivity.this);
        // Connectivity changes go to ConnectionStateObserver with code 4, while the check below
        // handles the state at launch.
        networkMonitor.observe(ChapterListActivity.this, new ConnectionStateObserver(ChapterListActivity.this,4));
        if (AppUtils.isNetworkAvailable(ChapterListActivity.this)) {
            if(fetchState==DEFAULT_VALUE){
                fetchState=1;
                fetchChapters();
            }
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        }

        if(!MyApplication.getBoolean(getString(R.string.is_user_subscribed))) {
            if (MyApplication.dataPrefs.getStringSet(getString(R.string.key_selected_subject_list), new HashSet<>()).size() == 0) {
                MyApplication.getIntData(getString(R.string.key_user_level));
            }
        }
        // The dialog built here replaces the earlier one. The text views and animation taken from
        // it are the ones handleSubscriptionResult and onPositionSelected write into.
        lockDialog = new Dialog(ChapterListActivity.this);
        lockDialog.setContentView(R.layout.activity_subscription_dialog);
        lockDialog.getWindow().setBackgroundDrawable(super.getDrawable(R.drawable.transparent));
        lockDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lockDialog.setCancelable(false);
        lockCard = lockDialog.findViewById(R.id.letsStartCard);
        dialogMessageText = lockDialog.findViewById(R.id.descriptionTextview);
        dialogButtonText = lockDialog.findViewById(R.id.letsStartTextview);
        dialogAnimation = lockDialog.findViewById(R.id.lockLottieAnim);
        dialogTitleText = lockDialog.findViewById(R.id.titleTextview);

        lockCard.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,9));

        ImageView configureOverview = lockDialog.findViewById(R.id.crossBtn);
        configureOverview.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,1));

        MyApplication.checkSubscriptionStatus(ChapterListActivity.this, new ResponseHandler(ChapterListActivity.this, 6));


    }
    /**
     * Requests the subject's chapter list, and sends nothing when subjectId is null or empty. For
     * subjectId 42 and boardCode B1, the path becomes /secure/chapter/subject/42/list, and
     * boardCode is passed to AppUtils.buildUrlWithParams; an empty boardCode adds no parameter.
     * Success goes to ChapterListResponseHandler, and failure to ErrorCallback with code 2.
     */
    public void fetchChapters(){
        if(StringUtils.isNotEmpty(subjectId)){
            HashMap<String, Object> params = new HashMap<>();
            Log.d("boardCode", "data " + boardCode);
            if (StringUtils.isNotEmpty(boardCode)) {
                params.put("boardCode", boardCode);
            }
            String CHAPTER_LIST_API_URL = "/secure/chapter/subject/{id}/list".replace("{id}", subjectId);
            CHAPTER_LIST_API_URL = AppUtils.buildUrlWithParams(CHAPTER_LIST_API_URL, params);
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET,
                    CHAPTER_LIST_API_URL, null,new ChapterListResponseHandler(ChapterListActivity.this),new ErrorCallback((Object) ChapterListActivity.this, (Context) ChapterListActivity.this,2));
            // The tag lets onDestroy cancel the request if the screen closes before the response
            // arrives.
            jsonObjReq.setTag(TAG);
            // Adding request to request queue
            BridgeHost.getInstance(ChapterListActivity.this).addToRequestQueue(jsonObjReq);
        }
    }

    // Callback from adapter
    @Override
    public void onPositionSelected(int position) {
        // The rows are redrawn before any checks, so even an ignored position refreshes the list.
        adapter.notifyDataSetChanged();
        // Negative positions are ignored. A position past the end throws inside the try and is
        // only printed.
        if (position >= DEFAULT_VALUE) {
            try {
                if (chapterModels.get(position) != null) {
                    ChapterNameModel subject = chapterModels.get(position);
                    String chapterName="";
                    // With the remote flag on, the chapter's own lock message replaces the
                    // subscription text. An empty message falls back to a fixed string, and a null
                    // message leaves the dialog text as it was.
                    if(subject.getLockMessage() != null && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_chapter")) {
                        if(!subject.getLockMessage().isEmpty()) {
                            dialogMessageText.setText(subject.getLockMessage());
                        }else{
                            dialogMessageText.setText(getString(R.string.please_start_learning_from_microlecture));
                        }
                    }
                    // Stored for openSubscriptionTarget; under the same flag, an incomplete
                    // chapter also gets the go-to-learning button label.
                    isCompleted = chapterModels.get(position).isCompleted();
                    if(!isCompleted && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_chapter")){
                        dialogButtonText.setText(getResources().getString(R.string.go_to_learning));
                    }
                    MyApplication.saveData(false,"MicrolectureDataReload");
                    chapterName = chapterModels.get(position).getChapter();
                    String chapterId = chapterModels.get(position).getId();
                    String teacherIntroImage = chapterModels.get(position).getTeacherIntroImage();
                    String pdfNotesUrl = chapterModels.get(position).getNotesUrl();
                    // A locked chapter stops here with the lock dialog, so the lecture screen
                    // opens only for unlocked ones.
                    if (chapterModels.get(position).isLocked()) {
                        lockDialog.show();
                    } else {
                        String subjectNameFinal = subjectName;
                        // Saves the tapped position under a key equal to the subject name.
                        MyApplication.saveData(position, subjectNameFinal);
                        Intent goToMicroLectureActivity = new Intent(ChapterListActivity.this, MicrolectureListActivity.class);
                        // Optional extras are added only when non-empty, so the receiver sees them
                        // as absent rather than blank.
                        if(StringUtils.isNotEmpty(teacherIntroImage)){
                            goToMicroLectureActivity.putExtra("IntroImage", teacherIntroImage);
                        }
                        if(StringUtils.isNotEmpty(pdfNotesUrl)){
                            goToMicroLectureActivity.putExtra("NotesPdfUrl", pdfNotesUrl);
                        }
                        goToMicroLectureActivity.putExtra("chapterName", chapterName);
                        goToMicroLectureActivity.putExtra("subjectCode", this.subjectCode);
                        goToMicroLectureActivity.putExtra("chapterId", chapterId);
                        // Resets the stored lecture id to -1 before the lecture list opens.
                        MyApplication.saveData("-1", "microlectureId");
                        goToMicroLectureActivity.putExtra("selectedSubject", subjectName);
                        HashMap<String,Object> eventParams = new HashMap<>();
                        eventParams.put("Chapter_Name",chapterName);
                        eventParams.put("Subject_Code",subjectCode );
                        eventParams.put("Chapter_Id",chapterId);
                        MyApplication.logFirebaseEventWithParams("Chapter_clicked",eventParams);
                        startActivity(goToMicroLectureActivity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onTextSelected(String text) {

        // Builds a new popup on each call. It is shown only when text is non-empty and the Glide
        // call does not throw; otherwise the bundled GIF is loaded into a dialog that stays
        // hidden.
        popupDialog = new Dialog(ChapterListActivity.this);
        popupDialog.setContentView(R.layout.layout_subscription_popup);
        popupDialog.getWindow().setBackgroundDrawable(super.getDrawable(R.drawable.transparent));
        popupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupDialog.setCancelable(false);
        CardView letsStartCard = popupDialog.findViewById(R.id.crossBtn);
        ImageView popupImage = popupDialog.findViewById(R.id.popupImage);
        if(StringUtils.isNotEmpty(text)) {
            try {
                com.bumptech.glide.Glide.with(this).load(text).into(popupImage);
                popupDialog.show();
            } catch (Exception e) {
                com.bumptech.glide.Glide.with(this).asGif().load(R.raw.ai_ask_question).into(popupImage);
            }
        }else{
            com.bumptech.glide.Glide.with(this).asGif().load(R.raw.ai_ask_question).into(popupImage);
        }
        // Stores now plus 43,200,000 ms, twelve hours ahead, whether or not the popup was shown.
        MyApplication.saveData(System.currentTimeMillis()+ 43200000L,"PopupStoreTime");
        letsStartCard.setOnClickListener(new ChapterListClickListener(ChapterListActivity.this,2));
    }

    /**
     * Handles a press on the lock card, and leaves the screen only when the last tapped chapter
     * was completed. The target class is looked up by name from the subscription, with
     * CampaignSubscriptionActivity as the fallback when that name is null, empty or unknown.
     * Otherwise the method only closes the lock dialog.
     */
    public void openSubscriptionTarget(SubscriptionCheckDto subscription) {
        if (isCompleted) {
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
            Intent intent = null;
            if (subscription != null && subscription.getClassName() != null && !subscription.getClassName().isEmpty()) {
                try {
                    Class<?> clazz = Class.forName(subscription.getClassName());
                    intent = new Intent(ChapterListActivity.this, clazz);
                } catch (ClassNotFoundException e) {
                    Log.e("SubscriptionClick", "Class not found: " + subscription.getClassName(), e);
                }
            }
            // Fallback if className is invalid
            if (intent == null) {
                if (preExamPreparation) {
                    intent = new Intent(ChapterListActivity.this, CampaignSubscriptionActivity.class);
                } else {
                    intent = new Intent(ChapterListActivity.this, CampaignSubscriptionActivity.class);
                }
            }
            if (activityParams != null) {
                // A local copy is needed because the lambda can capture only an effectively final
                // variable.
                Intent launchIntent = intent;
                // Only String, Integer, Boolean, Long and Double values become extras, and values
                // of any other type are dropped. For example, navigate_to mapped to home_screen
                // gives a navigate_to string extra and also sets the stored
                // navigate_to_home_screen flag below.
                activityParams.forEach((key, value) -> {
                    if (value instanceof String) {
                        launchIntent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        launchIntent.putExtra(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        launchIntent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Long) {
                        launchIntent.putExtra(key, (Long) value);
                    } else if (value instanceof Double) {
                        launchIntent.putExtra(key, (Double) value);
                    }
                });
            }
            if (activityParams != null && activityParams.containsKey("navigate_to")
                    && "home_screen".equalsIgnoreCase(String.valueOf(activityParams.get("navigate_to")))) {
                MyApplication.saveData(true, "navigate_to_home_screen");
            }
            startActivity(intent);
        } else {
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: an open filter panel first, then an expanded search
        // view, and only then the screen.
        if (isFilterOpen) {
            isFilterOpen = false;
            filterPanel.setVisibility(View.GONE);
            filterOverlay.setVisibility(View.GONE);
        }else if(!searchView.isIconified()){
            searchView.setIconified(true);
        } else {
            { super.onBackPressed();
                finish(); }

        }
    }
    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the chapter response handler is not called after the
        // screen is gone.
        BridgeHost.getInstance(ChapterListActivity.this).getRequestQueue().cancelAll(TAG);

        super.onDestroy();
        // Open dialogs are dismissed so their windows do not outlive the activity.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
    }
}
