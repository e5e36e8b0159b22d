/*
 * Shows a half-yearly exam routine screen. onCreate reads the exam id and name from a deep-link
 * URI's query or from intent extras and fills a help card from a Remote Config JSON. It then loads
 * a horizontal highlight-video list, from cache first and then by a GET request, and today's
 * routine feed by a second GET, starting shimmer placeholders for each. Feed taps route by content
 * type to a microlecture list, a test intro or a PDF viewer, and opening notes reports the routine
 * task as completed. Every request carries the tag "HalfYearlyActivity" so onDestroy can cancel
 * them together, and selectedItem carries the last tapped item from onItemSelected to
 * onActivityResult.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedAdapter;
import app.adapter.HalfYearlyItemListener;
import app.adapter.HighlistAdapter;
import app.adapter.OnItemClickListener2;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import util.BitUtils;
import app.network.NetworkMonitor;
import app.todo.ScrollListener;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HalfYearlyPopupFragment;
import dorvalio.technologies.doubtbuzzter2.customView.PopupHost;
import dorvalio.technologies.doubtbuzzter2.fragments.Listener;
import dorvalio.technologies.doubtbuzzter2.helper.WrapContentLinearLayoutManager;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyContentType;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyTaskStatus;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HalfYearlyActivity extends BaseActivity implements PopupHost, HalfYearlyItemListener, OnItemClickListener2, Listener {

    public ScrollView contentScroll;
    public ShimmerFrameLayout loadingShimmer;
    /**
     * Set in onCreate from the URI query parameters or the string extras, and sent as the routine
     * request's examId; stays null when neither source supplies it.
     */
    public String examId;
    public String examName;

    /**
     * Kept so a new popup can dismiss the one already showing, and so onDestroy can dismiss
     * whichever is still open.
     */
    public Dialog upcomingDialog, lockDialog;
    public HalfYearlyPopupFragment popupFragment;
    
    public LinearLayout helpButtonLayout, footerLayout;
    public CardView cardOne, cardTwo, cardThree, needHelpCard;
    public MaterialCardView helpCard;
    public TextView titleText, cardOneText, cardTwoText, cardThreeText;
    public TextView needHelpLabel, needHelpTitle, needHelpSubtitle;

    public RecyclerView highlightRecycler, feedRecycler;
    /**
     * Backing list of highlightAdapter, cleared and refilled in place (the field is final) so the
     * adapter always sees the same list; onItemClick indexes into it by adapter position.
     */
    public final ArrayList<HighlistModel> highlights = new ArrayList<>();

    public HighlistAdapter highlightAdapter;
    public ArrayList feedItems;
    public FeedAdapter feedAdapter;
    public ShimmerFrameLayout highlightShimmer;
    /**
     * onPause drops every pending callback and message on it when it is non-null.
     */
    public Handler handler;

    /**
     * Last item tapped in the feed, written by onItemSelected and read by onActivityResult.
     */
    public HalfYearlyItem selectedItem;
    /** Class-init marker read by the screen's listeners. */
    public static final int defaultCode = 0;


    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the activity-result API requires; it is launched only for locked demo lectures in
     * onItemSelected.
     */
    public final androidx.activity.result.ActivityResultLauncher campaignLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ApiResponseListener(12));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_yearly_screen);

        contentScroll = findViewById(R.id.contentScroll);
        loadingShimmer = findViewById(R.id.loadingShimmer);

        cardOne = findViewById(R.id.cardOne);
        cardTwo = findViewById(R.id.cardTwo);
        cardThree = findViewById(R.id.cardThree);

        cardOneText = findViewById(R.id.cardOneText);
        cardTwoText = findViewById(R.id.cardTwoText);
        cardThreeText = findViewById(R.id.cardThreeText);

        needHelpCard = findViewById(R.id.needHelpCard);

        titleText = findViewById(R.id.titleText);

        helpButtonLayout = findViewById(R.id.helpButtonLayout);
        footerLayout = findViewById(R.id.footerLayout);

        helpCard = findViewById(R.id.helpCard);

        needHelpLabel = findViewById(R.id.helpLabel);
        needHelpTitle = findViewById(R.id.helpTitle);
        needHelpSubtitle = findViewById(R.id.helpSubtitle);

        // Runs after the three help TextViews are looked up, because it writes into them.
        setNeedHelpContent();

        // A deep link carries the values as query parameters: a URI ending in
        // ?examId=E1&examName=Maths gives examId "E1" and examName "Maths"; any other launch reads
        // the same names from string extras.
        if (getIntent() != null && getIntent().getData() != null) {

            Uri uri = getIntent().getData(); // Get the complete data URI
            if (uri != null) {
                // Extract query parameters
                examId = uri.getQueryParameter("examId");
                examName = uri.getQueryParameter("examName");
            }
        } else {
            examId = getIntent().getStringExtra("examId");
            examName = getIntent().getStringExtra("examName");
        }

        HashMap<String, Object> map = new HashMap<>();
        // The event is logged even when either value is null.
        map.put("exam_name", examName);
        map.put("exam_id", examId);
        MyApplication.logEvent("crash_course_screen_viewed", map);

        // The title only changes when examName is non-empty; otherwise the layout's own text
        // stays.
        if (StringUtils.isNotEmpty(examName)) {
            titleText.setText(examName);
        }

        // Both views share one listener class, told apart by its second argument.
        helpButtonLayout.setOnClickListener(new HalfYearlyClickListener(this, 0));
        helpCard.setOnClickListener(new HalfYearlyClickListener(this, 1));

        // Scroll listener
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, 0));

        // Highlight RecyclerView
        highlightRecycler = findViewById(R.id.highlightRecycler);
        highlightShimmer = findViewById(R.id.highlighShimmer);

        highlightAdapter = new HighlistAdapter(highlights, this, this);
        highlightRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL));
        highlightRecycler.setAdapter(highlightAdapter);

        highlightRecycler.addOnScrollListener(new ScrollListener(this, 3));

        // Start shimmer for highlights
        highlightShimmer.startShimmer();
        // Highlights start hidden behind the shimmer; the cache branch below reverses this at once
        // when cached data exists.
        highlightShimmer.setVisibility(View.VISIBLE);
        highlightRecycler.setVisibility(View.GONE);

        List<HighlistModel> cachedHighlights= MyApplication.getHighlightList(HomeScreenCacheData.HIGHLIGHT_CACHE_KEY_HALF_YEARLY.name());
        // Cached highlights render immediately, yet the network request below is still sent in
        // either case.
        if(cachedHighlights!=null && !cachedHighlights.isEmpty()){
            Log.d("HighlightExtraction", "Using cached highlights.");
            highlights.clear();
            highlights.addAll(cachedHighlights);
            highlightAdapter.notifyDataSetChanged();
            highlightRecycler.setVisibility(View.VISIBLE);
            highlightShimmer.stopShimmer();
            highlightShimmer.setVisibility(View.GONE);
        }

        // These entries become URL query parameters of the GET through buildUrlWithParams, and the
        // same map is handed to the response handler; forNewUser is always true here.
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("userId", MyApplication.getString2("userId"));
        requestBody.put("forNewUser", true);
        requestBody.put("boardCode", MyApplication.getString2("boardCode"));
        requestBody.put("screenName", HalfYearlyActivity.class.getSimpleName());

        JsonArrayRequest fileRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/highlights/week", requestBody), null,
                new ResponseDispatcher(this, requestBody, 7),

                new HalfYearlyErrorListener(this, this, 2)
        );
        // The shared tag lets onDestroy cancel this request together with the routine and status
        // requests.
        fileRequest.setTag("HalfYearlyActivity");
        BridgeHost.getInstance(this).addToRequestQueue(fileRequest);

        // Feed RecyclerView setup
        feedRecycler = findViewById(R.id.feedRecycler);
        feedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The feed list starts empty and is owned by this activity, which passes the same instance
        // to FeedAdapter.
        feedItems = new ArrayList();
        feedAdapter = new FeedAdapter(this, feedItems, this, this, this);
        feedRecycler.setAdapter(feedAdapter);

        // Network monitor
        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        networkMonitor.observe(this, new ConnectionStateObserver(this, 16));

        // Called last, after the feed adapter exists, so the routine load starts with the whole
        // screen wired.
        loadTodayRoutine();
    }

    /**
     * Picks the help card texts from a Remote Config JSON nested as course id, then language code,
     * then text keys, falling back to the "default" course and the "en" language. For example,
     * with course "C1" absent and device language "hi" present under "default", the texts come
     * from root.default.hi. Any parse error is caught and logged, leaving the views unchanged.
     */
    private void setNeedHelpContent() {
        try {
            Log.d("NeedHelpPopup", "setNeedHelpContent() called...");

            String json = FirebaseRemoteConfig.getInstance().getString("half_yearly_activity_need_help_v3");
            Log.d("NeedHelpPopup", "Remote JSON received: " + json);

            // Blank or whitespace-only config returns before parsing, so the views keep their
            // layout text.
            if (json.trim().isEmpty()) {
                Log.e("NeedHelpPopup", "Remote JSON is EMPTY!");
                return;
            }

            JSONObject root = new JSONObject(json);
            Log.d("NeedHelpPopup", "Root JSON parsed successfully");

            // Device language code
            String langCode = Locale.getDefault().getLanguage();
            Log.d("NeedHelpPopup", "Device Language: " + langCode);

            // Selected course ID
            String selectedCourseId = MyApplication.getString2("selectedCourseId");
            Log.d("NeedHelpPopup", "Selected Course ID: " + selectedCourseId);

            // optJSONObject yields null when the key is missing or its value is not an object,
            // which triggers the fallback below.
            JSONObject courseObj = root.optJSONObject(selectedCourseId);

            if (courseObj == null) {
                Log.w("NeedHelpPopup", "Course ID not found. Falling back to default...");
                courseObj = root.optJSONObject("default");
            }

            if (courseObj == null) {
                Log.e("NeedHelpPopup", "No course/default object found in JSON!");
                return;
            }

            Log.d("NeedHelpPopup", "Course object found: " + courseObj);

            // Get language object
            JSONObject langObj = courseObj.optJSONObject(langCode);
            if (langObj == null) {
                Log.w("NeedHelpPopup", "Language '" + langCode + "' not found. Falling back to English...");
                langObj = courseObj.optJSONObject("en");
            }

            if (langObj == null) {
                Log.e("NeedHelpPopup", "No language object found even for English!");
                return;
            }

            Log.d("NeedHelpPopup", "Language object found: " + langObj);

            // Extract texts
            String title = langObj.optString("text_1", "");
            String subtitle = langObj.optString("text_2", "");
            String label = langObj.optString("tv_need_help", "");

            Log.d("NeedHelpPopup", "Extracted text_1: " + title);
            Log.d("NeedHelpPopup", "Extracted text_2: " + subtitle);
            Log.d("NeedHelpPopup", "Extracted tv_need_help: " + label);

            // Apply to views with fallback
            setTextOrDefault(needHelpTitle, title, R.string.text_1);
            setTextOrDefault(needHelpSubtitle, subtitle, R.string.text_2);
            setTextOrDefault(needHelpLabel, label, R.string.help_label);

            Log.d("NeedHelpPopup", "Need Help Content set successfully!");

        } catch (Exception e) {
            Log.e("NeedHelpPopup", "Exception in setNeedHelpContent()", e);
        }
    }

    /**
     * Only text for which AppUtils.isJsonString is true is shown, rendered as styled text built
     * from that data; any other value shows the given string resource instead.
     */
    public final void setTextOrDefault(TextView tv, String data, int defaultResId) {
        if (AppUtils.isJsonString(data)) {
            tv.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this, data));
        } else {
            tv.setText(getString(defaultResId));
        }
    }

    @Override
    public final void onAction() {
    }

    /**
     * Routes a feed tap by content type: microlecture videos, test series and notes each open
     * their own screen, and any other type does nothing beyond recording the item.
     */
    @Override
    public final void onItemSelected(HalfYearlyItem item) {
        selectedItem = item;
        if (item.getContentType() == HalfYearlyContentType.MICROLECTURE_VIDEO) {
            // A locked demo lecture opens the subscription screen and stops here; a locked
            // non-demo lecture falls through and opens the lecture list.
            if (item.isLocked() && item.isDemoLecture()) {
                SubscriptionLockPopupDto subscriptionLockDto = item.getSubscriptionLockPopupDto();
                Intent noLoginIntent = new Intent(this, CampaignSubscriptionActivity.class);
                if (subscriptionLockDto != null) {
                    noLoginIntent.putExtra("subscription_lock_data", subscriptionLockDto);
                }
                campaignLauncher.launch(noLoginIntent);
                return;
            }
            Log.d("HalfYearlyItem", item.toString());

            Intent intent = new Intent(this, MicrolectureListActivity.class);
            // Chapter code is preferred over chapter id, and title over chapter name, whichever is
            // non-null.
            intent.putExtra("chapterId", item.getChapterCode() != null ? item.getChapterCode() : item.getChapterId());
            intent.putExtra("routineId", item.getRoutineId());
            intent.putExtra("chapterName", item.getTitle() != null ? item.getTitle() : item.getChapterName());
            intent.putExtra("hideTapTarget", true);
            intent.putExtra("microLectureId", item.getMicroLectureId());
            // Stores the lecture id and clears the reload flag in app storage before the list
            // screen starts.
            MyApplication.saveData(item.getMicroLectureId(), "microlectureId");
            MyApplication.saveData(false, "MicrolectureDataReload");
            intent.putExtra("openVideo", true);
            intent.putExtra("preExamPreparation", true);

            // The key is the title plus "Type", so title "Algebra" stores 0 under "AlgebraType"; a
            // null title gives "nullType".
            String key = item.getTitle() + "Type";
            int type = 0;
            MyApplication.saveData(type, key);
            startActivity(intent);
            if (item.isDemoLecture()) {
                // The preserved flag key joins user id and lecture id with an underscore, e.g.
                // "u42_m7"; the progress POST that follows is wrapped so a failure while building
                // it only prints the stack trace.
                String keyDemoVideo = MyApplication.getString2("userId") + "" + "_" + item.getMicroLectureId();
                MyApplication.savePreservedValue(true, keyDemoVideo);
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("chapterId", item.getChapterId());
                    Log.d("HalfYearlyActivity", "Progress API Request: " + params.toString());
                    String progressUrl = AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/chapter/demo/progress", params);
                    JsonObjectRequest progressRequest = new JsonObjectRequest(Request.Method.POST, progressUrl, null,
                            new ApiResponseHandler(this, 20), new ApiResponseListener(14));
                    progressRequest.setTag("HalfYearlyActivity");
                    BridgeHost.getInstance(this).addToRequestQueue(progressRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (item.getContentType() == HalfYearlyContentType.TEST_SERIES) {
            Intent finalPage = new Intent(HalfYearlyActivity.this, ActivityTestIntro.class);
            // Content holds two ids joined by "##": "A12##T34" gives Id "A12" and testId "T34".
            String[] parts = item.getContent().split("##");
            finalPage.putExtra("Id", parts[0]);
            finalPage.putExtra("testId", parts[1]);
            finalPage.putExtra("subject", "Half Yearly");
            finalPage.putExtra("combined", true);
            finalPage.putExtra("startTest", true);
            finalPage.putExtra("routineId", item.getRoutineId());
            finalPage.putExtra("testTitle", item.getSubject());
            finalPage.putExtra("routineStatus", item.getRoutineTaskStatus().name());
            // A completed task is reopened as REATTEMPT; otherwise ATTEMPT is both saved to app
            // storage and passed as the extra.
            if (item.getRoutineTaskStatus() == HalfYearlyTaskStatus.COMPLETED) {
                finalPage.putExtra("Type", "REATTEMPT");
            } else {
                MyApplication.saveData("ATTEMPT", "Type");
                finalPage.putExtra("Type", "ATTEMPT");
            }
            finalPage.putExtra("testSeriesListId", item.getContentId());
            finalPage.putExtra("testTitle", item.getSubject());
            startActivity(finalPage);
        } else if (item.getContentType() == HalfYearlyContentType.NOTES) {
            //pdf
            if (item.getContent() != null) {
                // The notes URL is used when non-empty, else the raw content; the notes type
                // defaults to "lecture.notes".
                String file = StringUtils.isNotEmpty(item.getNotesData().getNotesUrl()) ? item.getNotesData().getNotesUrl() : item.getContent();
                String lectureKey = StringUtils.isNotEmpty(item.getNotesData().getNotesType()) ? item.getNotesData().getNotesType() : "lecture.notes";

                final String subject = item.getSubject();
                final String chapterName = item.getTitle();

                try {
                    pdf.PdfViewerHelper.openPdfViewer(this, file, chapterName, lectureKey, subject, false, "");
                } catch (ActivityNotFoundException e) {
                    Log.d("openPdf:", e.getMessage());
                }
                // The routine is reported complete right after the open attempt, including when no
                // viewer activity was found.
                updateRoutineStatus(selectedItem);
            }
        }
    }

    /**
     * Opens the highlight at the tapped position: type "REELS" opens ReelsActivity, any other type
     * (including "VIDEO") opens ExoPlayerActivity. Positions past the list end are ignored, and a
     * null video type throws in the string switch and is caught, so nothing opens; the analytics
     * event is logged only after startActivity returns.
     */
    @Override
    public final void onItemClick(int position) {
        if (highlights != null) {
            try {
                if (position < highlights.size()) {
                    HighlistModel highlistModel = highlights.get(position);
                    Intent intent;
                    switch (highlistModel.getVideoType()) {
                        case "REELS":
                            intent = new Intent(this, ReelsActivity.class);
                            intent.putExtra("viral_video_url", highlistModel.getVideoUrl());
                            break;
                        case "VIDEO":
                        default:
                            intent = new Intent(this, ExoPlayerActivity.class);
                            intent.putExtra("video_uri", highlistModel.getVideoUrl());
                            break;
                    }
                    startActivity(intent);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("videoUrl", highlistModel.getVideoUrl());
                    MyApplication.logEvent("clicked_highlight_section", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to an item state flag: the first matching check shows the upcoming-status popup,
     * otherwise the second shows the subscription lock dialog; when the first check matches, the
     * second is not tried.
     */
    @Override
    public final void onItemChanged(int flag, HalfYearlyItem item) {
        try {
            if (BitUtils.matches(flag, 1)) {
                if (item.getChapterLiveDto() != null && item.getChapterLiveDto().getUpcomingStatusPopUp() != null) {
                    ChapterPopUpDto popupDto = item.getChapterLiveDto().getUpcomingStatusPopUp();
                    if (popupDto != null) {
                        try {
                            // Close any dialog already showing
                            if (upcomingDialog != null && upcomingDialog.isShowing()) {
                                upcomingDialog.dismiss();
                                upcomingDialog = null;
                            }
                            upcomingDialog = AppUtils.showMessageDialog(this, popupDto.getTitle(), popupDto.getSubTitle(), popupDto.getBtnName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (BitUtils.matches(flag, 2)) {
                if (item.isLocked()) {
                    SubscriptionLockPopupDto dto = item.getSubscriptionLockPopupDto();
                    try {
                        Log.d("HalfYearlyActivity", "----> Dialog Lock: ");
                        // A missing lock DTO is replaced by an empty one so the lock dialog is
                        // still shown.
                        if (dto == null) dto = new SubscriptionLockPopupDto();
                        if (lockDialog != null && lockDialog.isShowing()) {
                            lockDialog.dismiss();
                            lockDialog = null;
                        }
                        lockDialog = AppUtils.showSubscriptionLockDialog(this, dto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full-screen shimmer and hides the content, then requests today's routine for
     * examId with callingAfter25Dec always true; the response handler receives the Gson instance,
     * and failures go to the error listener.
     */
    public final void loadTodayRoutine() {
        // Show shimmer
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);
        // Hide content temporarily
        contentScroll.setVisibility(View.GONE);
        Gson gson = new Gson();
        HashMap<String, Object> requestBody = new HashMap<>();
        Log.d("examIdCheck", "examid" + examId);
        requestBody.put("examId", examId);
        boolean isNewFlow = true;
        requestBody.put("callingAfter25Dec", isNewFlow);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/pre-exam/today-routine/exam", requestBody), null,
                new ResponseDispatcher(this, gson, 6),
                new HalfYearlyErrorListener(this, this, 0));
        jsonArrayRequest.setTag("HalfYearlyActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Marks a routine task COMPLETED with videoProgress 0, sent as query parameters of a GET; the
     * reply goes to a listener whose body is not part of this class.
     */
    public final void updateRoutineStatus(HalfYearlyItem item) {
        Log.d("updateStatus", "api call");
        HashMap<String, Object> body = new HashMap<>();
        body.put("routineId", item.getRoutineId());
        body.put("routineStatus", HalfYearlyTaskStatus.COMPLETED.name());
        body.put("videoProgress", 0);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/pre-exam/update-routine-status", body), null, new ApiResponseListener(13),
                new HalfYearlyErrorListener(this, this, 1));
        jsonObjectRequest.setTag("HalfYearlyActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 for a notes task not yet completed triggers the status update, so a
        // completed task is not reported again.
        if (requestCode == 1 && selectedItem.getContentType() == HalfYearlyContentType.NOTES && selectedItem.getRoutineTaskStatus() != HalfYearlyTaskStatus.COMPLETED) {
            // Mark the notes task completed on return
            updateRoutineStatus(selectedItem);
        }
    }

    /**
     * Dialogs and the popup fragment are dismissed before super.onDestroy, and an
     * IllegalStateException from dismissing is logged rather than rethrown. Cancelling every
     * request tagged "HalfYearlyActivity" afterwards stops Volley from delivering their responses
     * to this destroyed activity.
     */
    @Override
    public final void onDestroy() {
        try {
            if (popupFragment != null && popupFragment.isAdded()) {
                popupFragment.dismiss();
                popupFragment = null;
            }
            if (upcomingDialog != null && upcomingDialog.isShowing()) {
                upcomingDialog.dismiss();
            }
            upcomingDialog = null;
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.dismiss();
            }
            lockDialog = null;
        } catch (IllegalStateException e) {
            Log.e("HalfYearlyActivity", "Error dismissing dialogs: " + e.getMessage());
        }
        super.onDestroy();

        BridgeHost.getInstance(this).getRequestQueue().cancelAll("HalfYearlyActivity");
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null) {
            // A null token removes every pending callback and message, not just one kind.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is reset before reloading so one stored true causes only one reload.
        if (MyApplication.getBoolean("updateStatus")) {
            MyApplication.saveData(false, "updateStatus");
            loadTodayRoutine();
        }
    }
}
