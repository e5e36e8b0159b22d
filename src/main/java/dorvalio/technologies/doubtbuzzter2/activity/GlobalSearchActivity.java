/*
 * Global search screen. onCreate binds the views, reads the hint texts from Remote Config for the
 * app language, sets up a speech recognizer intent and starts two requests, one for recent
 * searches and one for search results. Autocomplete, recent-search and result requests all go
 * through the BridgeHost queue to a GlobalSearchResponseListener, each with its own code (0, 1,
 * 2). searchQuery is the shared state: performSearch sets it and fetchSearchResults reads it.
 * Section taps go through handleSectionAction to other screens, and onAction opens a micro-lecture
 * video, requesting it first when none is held. Back presses close the overlay, then clear the
 * text, then leave; onDestroy cancels the tagged requests and frees the recognizer.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.OnActionListener;
import adapter.RecentSearchListener;
import app.adapter.SearchResultListener;
import adapter.SectionClickListener;
import adapter.SuggestionClickListener;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.ViewInflater;
import pdf.PdfViewerHelper;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.customView.ContactOptionsSheet;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class GlobalSearchActivity extends BasePopUpActivity implements SuggestionClickListener, RecentSearchListener, SearchResultListener, SectionClickListener, OnActionListener {

    /**
     * Cleared on back press and in onDestroy; the null checks there allow it to be unset.
     */
    public Handler dismissHandler;

    public LinearLayout loaderLayout;
    public LottieAnimationView loadingAnimation;
    public ProgressDialog progressDialog;
    public static final int MODE_NONE = 0;

    /**
     * MODE_NONE (0) until startVoiceRecognition sets it to 1.
     */
    public int listeningState = MODE_NONE;


    public TextView titleText;
    /**
     * onResume refetches recent searches only while this is null or empty.
     */
    public String lastSearchText;
    public LinearLayout contentLayout;
    /**
     * When non-null, onAction opens the video directly; when null, it requests the content first.
     */
    public MicroLectureContentDto microLectureContent;
    public ImageView backButton;
    public RecyclerView shortcutsRecycler;
    public ArrayList shortcutItems;
    public FeedAdapter shortcutAdapter;
    public RecyclerView recentSearchesRecycler;
    public MultiTypeAdapter3 recentSearchAdapter;
    public ArrayList recentSearches;
    public RecyclerView resultsRecycler;
    public MultiTypeAdapter3 resultsAdapter;
    public Gson gson;
    public ShimmerFrameLayout shimmerLayout;
    public Dialog panelDialog;
    public LinearLayout overlayLayout;
    public FloatingActionButton closeFab, clearFab;
    public TextView headerText, footerText;
    /**
     * The single switch read by updateOverlayVisibility; onBackPressed resets it to false before
     * anything else.
     */
    public boolean overlayVisible = false;
    public Animation slideInAnimation, slideOutAnimation;
    public EditText searchEditText;
    public TextSwitcher hintSwitcher;
    public TextView startHintText, rightHintText;
    public FullScreenImageDialog voiceDialog;
    public FloatingActionButton micButton;
    public TextView listeningHintText;
    public Handler debounceHandler;
    /**
     * Removed from debounceHandler in onDestroy so it cannot run after the activity is gone.
     */
    public DeferredActionRunnable debounceRunnable;
    public ArrayList switchTexts;
    public ArrayList suggestions;
    public ArrayList pendingItems;
    public int retryCount;
    public SpeechRecognizer speechRecognizer;
    public Intent speechIntent;
    public long listeningStartTime = 0;
    public Handler timeoutHandler;
    public LottieAnimationView listeningAnimation;
    public int currentIndex = 0;
    /**
     * Starts empty, so the results request made in onCreate is sent with empty text.
     */
    public String searchQuery = "";

    public GlobalSearchActivity() {
        new ArrayList<>();
    }

    /**
     * Reads a Remote Config string for the current app language and falls back to the unsuffixed
     * key.
     */
    public static String getRemoteConfigText(final String s) {
        String string2 = MyApplication.getString2("My_Lang");
        // Localised keys carry a "_<language>" suffix; English uses the plain key
        final String string3 = "_" + string2;
        String s2 = string3;
        if ("en".equalsIgnoreCase(string2)) {
            s2 = "";
        }
        Log.d("GlobalSearchActivity", "Remote config value for appendText " + s2);
        // With My_Lang "hi" and key "global_search_start_text" this reads
        // "global_search_start_text_hi"; with "en" it reads the plain key, so the fallback below
        // repeats the same lookup.
        final String g = FirebaseRemoteConfig.getInstance().getString(s + s2);
        Log.d("GlobalSearchActivity", "Remote config value for key 1 " + s + " text = " + g);
        String g2 = g;
        // Falls back to the plain key when the first lookup gave null or an empty string.
        if (StringUtils.isEmpty(g)) {
            final String g3 = FirebaseRemoteConfig.getInstance().getString(s);
            Log.d("GlobalSearchActivity", "Remote config value for key 2 " + s + " text = " + g3);
            g2 = g3;
        }
        return g2;
    }

    /**
     * Records the text as a recent search with a GET to the add endpoint; success and error both
     * go to ApiResponseListener (codes 10 and 11), and the request carries no tag, so onDestroy
     * does not cancel it.
     */
    public final void addRecentSearch(final String s) {
        final HashMap params = ViewInflater.mapOf("text", s);
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/global/search/default/recent/add", params), null, new ApiResponseListener(10), new ApiResponseListener(11));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Sends the current searchQuery with hiEnSupported set to true; results go to
     * GlobalSearchResponseListener with code 2 and errors to ErrorResponseHandler with code 23.
     */
    public final void fetchSearchResults() {
        Log.d("SearchCode", "GLOBALSERAC RESULT CALLED");
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("text", this.searchQuery);
        hashMap.put("hiEnSupported", true);
        Log.d("SearchQuery", this.searchQuery);
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/global/search/default/search", hashMap), null, new GlobalSearchResponseListener(this, 2), new ErrorResponseHandler(this, 23));
        // This tag lets onDestroy cancel an unfinished search.
        jsonArrayRequest.setTag("GlobalSearchActivity");
        BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Searches for a picked suggestion: its results are fetched and it is kept as a recent search.
     */
    public final void performSearch(final String s) {
        this.searchQuery = s;
        // The old results are hidden before the new request is queued.
        this.resultsRecycler.setVisibility(View.GONE);
        this.fetchSearchResults();
        this.addRecentSearch(s);
    }

    /**
     * The path goes to the queue unchanged, with no query parameters and no tag, so onDestroy's
     * cancelAll calls do not cover it.
     */
    public final void fetchRecentSearches() {
        Log.d("recentSearches", "RECENET RESULT CALLED");
        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "/secure/global/search/default/recent", null, new GlobalSearchResponseListener(this, 1), new ErrorResponseHandler(this, 22));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Replaces the suggestion list with a new empty one before asking the autocomplete endpoint;
     * errors go to ApiResponseListener with code 9, not to ErrorResponseHandler.
     */
    public final void fetchSuggestions(final String s) {
        Log.d("SearchCode", "GET SUGGESTION RESULT CALLED");
        this.suggestions = new ArrayList();
        final HashMap params = ViewInflater.mapOf("text", s);
        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/global/search/default/autocomplete", params), null, new GlobalSearchResponseListener(this, 0), new ApiResponseListener(9));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * str must exactly match a SectionActionType constant name, since Enum.valueOf throws
     * IllegalArgumentException otherwise; queryText is used as a title, an id or a PDF reference
     * depending on the case.
     */
    public final void handleSectionAction(final String s, final String str, final String queryText) {
        final SectionActionType valueOf = SectionActionType.valueOf(str);
        switch (valueOf) {
            case QUICK_NOTE: {
                // When s also equals "QUICK_NOTE", the PDF viewer opens with queryText; any other
                // s leads to the See All screen.
                if (s.equals(str)) {
                    this.openPreviousYearPaper(queryText);
                    break;
                }
                final Intent intent2 = new Intent(this, SeeAllActivity.class);
                intent2.putExtra("type", str);
                intent2.putExtra("queryText", "");
                intent2.putExtra("title", queryText);
                this.startActivity(intent2);
                break;
            }
            case CHAPTER_NOTES: {
                // Here queryText is passed as the notes id.
                final Intent intent3 = new Intent(this, ViewNotesActivity.class);
                intent3.putExtra("id", queryText);
                intent3.putExtra("Type", "");
                this.startActivity(intent3);
                break;
            }
            case SAMPLE_PAPER: {
                this.openPreviousYearPaper(queryText);
                break;
            }
            case CONTACT_US: {
                // The bottom sheet is shown only while the activity is alive, and a failure to
                // show it is logged, not thrown.
                if (!this.isFinishing() && !this.isDestroyed()) {
                    try {
                        new ContactOptionsSheet().show(this.getSupportFragmentManager(), "profile_contact_bottom_sheet");
                    }
                    catch (Exception e) {
                        Log.e("ContactBottomSheet", "Failed to show bottom sheet", e);
                    }
                }
                break;
            }
            case ASK_A_DOUBT: {
                this.startActivity(new Intent(this, ChatScreenChooseSubjectForChat.class));
                break;
            }
            // Any other type opens See All, with the type as str, an empty query text and
            // queryText as the title.
            default: {
                final Intent intent4 = new Intent(this, SeeAllActivity.class);
                intent4.putExtra("type", str);
                intent4.putExtra("queryText", "");
                intent4.putExtra("title", queryText);
                this.startActivity(intent4);
                break;
            }
        }
    }

    /**
     * Opens the PDF viewer for the given reference; any exception from it becomes a long "Error
     * occurred" toast.
     */
    public final void openPreviousYearPaper(final String s) {
        try {
            PdfViewerHelper.openPdfViewer(this, s, "sample", "previous.year.paper", "", false, "");
        }
        catch (Exception ex) {
            Toast.makeText(this, "Error occurred", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the overlay, both buttons and both texts together; the background colour is
     * set only on the showing path.
     */
    public final void updateOverlayVisibility() {
        if (this.overlayVisible) {
            this.overlayLayout.setBackgroundColor(this.getResources().getColor(2131099693));
            this.overlayLayout.setVisibility(View.VISIBLE);
            this.closeFab.setVisibility(View.VISIBLE);
            this.clearFab.setVisibility(View.VISIBLE);
            this.headerText.setVisibility(View.VISIBLE);
            this.footerText.setVisibility(View.VISIBLE);
        }
        else {
            this.overlayLayout.setVisibility(View.GONE);
            this.clearFab.setVisibility(View.GONE);
            this.closeFab.setVisibility(View.GONE);
            this.headerText.setVisibility(View.GONE);
            this.footerText.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the dialog shows and the mic button is swapped for the animation before
     * listening starts, so the UI is ready when recognition callbacks arrive.
     */
    public final void startVoiceRecognition() {
        this.voiceDialog.show();
        this.micButton.setVisibility(View.GONE);
        this.listeningAnimation.setVisibility(View.VISIBLE);
        this.listeningAnimation.playAnimation();
        this.listeningHintText.setText(this.getString(2132018455));
        // The start time and state 1 are recorded just before startListening.
        this.listeningStartTime = System.currentTimeMillis();
        this.listeningState = 1;
        this.speechRecognizer.startListening(this.speechIntent);
    }

    /**
     * Needs microLectureContent to be non-null, since every extra but the subject comes from it.
     */
    public final void openMicroLectureVideo(final String selectedSubject) {
        final Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra(this.getResources().getString(2132018816), this.microLectureContent);
        intent.putExtra("selectedChapter", this.microLectureContent.getChapterName());
        intent.putExtra(this.getString(2132019104), this.microLectureContent.getChapterId());
        intent.putExtra("position", this.microLectureContent.getDefaultStartTime());
        intent.putExtra("selectedSubject", selectedSubject);
        intent.putExtra("shouldNotResume", false);
        intent.putExtra("doubtVideo", true);
        intent.putExtra("isAskDoubtActivity", true);
        // Both positions are boxed as Long; askDoubtResumePosition takes the resume position and
        // resumePosition takes the default start time.
        intent.putExtra("askDoubtResumePosition", Long.valueOf(this.microLectureContent.getResumePosition()));
        intent.putExtra("resumePosition", Long.valueOf(this.microLectureContent.getDefaultStartTime()));
        this.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // Pending callbacks on both handlers are dropped on every back press, even when the screen
        // stays open.
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
        }
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Each press undoes one layer: first the overlay, then any typed text, and only then the
        // activity.
        if (this.overlayVisible) {
            this.overlayVisible = false;
            this.updateOverlayVisibility();
        }
        else if (this.searchEditText.getText().length() > 0) {
            this.searchEditText.setText("");
        }
        else {
            // finish() is also called after the superclass handles the press.
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131558469);
        this.loadingAnimation=findViewById(R.id.loading_animation);
        this.loaderLayout = (LinearLayout)this.findViewById(2131363760);
        this.overlayLayout = (LinearLayout)this.findViewById(2131361889);
        this.headerText = (TextView)this.findViewById(2131363793);
        this.footerText = (TextView)this.findViewById(2131362444);
        this.closeFab = (FloatingActionButton)this.findViewById(2131363792);
        this.clearFab = (FloatingActionButton)this.findViewById(2131362443);
        this.contentLayout = (LinearLayout)this.findViewById(2131362774);
        this.titleText = (TextView)this.findViewById(2131364094);
        this.backButton = (ImageView)this.findViewById(2131363079);
        this.hintSwitcher = (TextSwitcher)this.findViewById(2131363078);
        (this.searchEditText = (EditText)this.findViewById(2131363077)).setFilters(AppUtils.createNameFilters());
        this.startHintText = (TextView)this.findViewById(2131365061);
        this.rightHintText = (TextView)this.findViewById(2131365060);
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(2131364731);
        this.resultsRecycler = (RecyclerView)this.findViewById(2131364276);
        this.recentSearchesRecycler = (RecyclerView)this.findViewById(2131364273);
        this.shortcutsRecycler = (RecyclerView)this.findViewById(2131364268);
        (this.shimmerLayout = (ShimmerFrameLayout)this.findViewById(2131364093)).startShimmer();
        this.shortcutItems = new ArrayList();
        this.shortcutsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final ArrayList shortcutItems = this.shortcutItems;
        (this.shortcutAdapter = new FeedAdapter(2)).extra = this;
        this.shortcutAdapter.items = shortcutItems;
        this.shortcutAdapter.owner = this;
        this.shortcutsRecycler.setAdapter(this.shortcutAdapter);
        (this.panelDialog = new Dialog(this)).setContentView(2131558586);
        this.panelDialog.getWindow().setBackgroundDrawable(this.getDrawable(2131230964));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
        this.panelDialog.getWindow().setLayout(-1, -2);
        this.slideInAnimation = AnimationUtils.loadAnimation(this, 2130772046);
        this.slideOutAnimation = AnimationUtils.loadAnimation(this, 2130772007);
        // One listener class serves four views, told apart by the codes 0 to 3.
        this.overlayLayout.setOnClickListener(new GlobalSearchClickListener(this, 0));
        (this.progressDialog = new ProgressDialog(this)).setCancelable(true);
        this.progressDialog.setMessage(this.getString(2132018460));
        this.progressDialog.setProgressStyle(0);
        this.backButton.setOnClickListener(new GlobalSearchClickListener(this, 1));
        final String remoteConfigText = getRemoteConfigText("global_search_start_text");
        final String remoteConfigText2 = getRemoteConfigText("global_search_switch_text");
        final String remoteConfigText3 = getRemoteConfigText("global_search_end_text");
        this.switchTexts = new ArrayList();
        // A comma-separated value such as "Notes,Videos" becomes ["Notes", "Videos"] with no
        // trimming, so spaces after commas are kept; an empty value gives the three built-in
        // labels.
        if (StringUtils.isNotEmpty(remoteConfigText2)) {
            this.switchTexts.addAll(Arrays.asList(remoteConfigText2.split(",")));
        }
        else {
            this.switchTexts.add("Notes");
            this.switchTexts.add("Classes");
            this.switchTexts.add("Test Series");
        }
        this.startHintText.setText(remoteConfigText);
        this.rightHintText.setText(remoteConfigText3);
        final AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        (this.voiceDialog = new FullScreenImageDialog(this)).setContentView(2131559140);
        // The voice dialog fills the screen and sits at the bottom.
        this.voiceDialog.getWindow().setLayout(-1, -1);
        this.voiceDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.voiceDialog.getWindow().setBackgroundDrawableResource(17170445);
        this.listeningAnimation = (LottieAnimationView)this.voiceDialog.findViewById(2131365182);
        (this.micButton = (FloatingActionButton)this.voiceDialog.findViewById(2131362968)).setOnClickListener(new GlobalSearchClickListener(this, 2));
        this.voiceDialog.findViewById(2131362394).setOnClickListener(new GlobalSearchClickListener(this, 3));
        this.listeningHintText = (TextView)this.voiceDialog.findViewById(2131365062);
        this.voiceDialog.setOnDismissListener(new DismissListener(this, 2));
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        (this.speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH")).putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        this.speechIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", false);
        // Recognition language follows the app language, defaulting to Indian English
        String string2 = MyApplication.getString2("My_Lang");
        // A null language becomes empty text, which matches no branch and so selects en-IN.
        if (string2 == null) {
            string2 = "";
        }
        // Both "hi-rIN" and "hi" map to hi-IN.
        if ("hi-rIN".equals(string2) || "hi".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "hi-IN");
        }
        else if ("mr".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "mr-IN");
        }
        else if ("gu".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "gu-IN");
        }
        else if ("bn".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "bn-IN");
        }
        else if ("te".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "te-IN");
        }
        else if ("kn".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "kn-IN");
        }
        else if ("ta".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "ta-IN");
        }
        else if ("ml".equals(string2)) {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "ml-IN");
        }
        else if ("pa".equals(string2)) {
            // Punjabi is asked for in Gurmukhi script as pa-Guru-IN.
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "pa-Guru-IN");
        }
        else {
            this.speechIntent.putExtra("android.speech.extra.LANGUAGE", "en-IN");
        }
        this.speechRecognizer.setRecognitionListener(new VoiceSearchListener(this));
        this.debounceHandler = new Handler();
        (this.debounceRunnable = new DeferredActionRunnable(this, 10)).run();
        this.searchEditText.addTextChangedListener(new TextWatcherDispatcher(this, 3));
        this.searchEditText.setOnEditorActionListener(new PracticeClickHandler(this, 0));
        this.gson = new Gson();
        this.recentSearches = new ArrayList();
        this.recentSearchesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final ArrayList recentSearches = this.recentSearches;
        (this.recentSearchAdapter = new MultiTypeAdapter3(18)).host = this;
        this.recentSearchAdapter.items = recentSearches;
        this.recentSearchAdapter.context = this;
        this.recentSearchesRecycler.setAdapter(this.recentSearchAdapter);
        // On first launch lastSearchText is still null, so onResume fetches recent searches again
        // right after this call.
        this.fetchRecentSearches();
        this.fetchSearchResults();
    }

    @Override
    public final void onDestroy() {
        // onDestroy clears the debounce runnable and dismissHandler; timeoutHandler is cleared
        // only in onBackPressed.
        this.debounceHandler.removeCallbacks(this.debounceRunnable);
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
        }
        // Cancels requests tagged "DOUBT_REQUEST" and "GlobalSearchActivity"; requests with other
        // tags are unaffected.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("DOUBT_REQUEST");
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("GlobalSearchActivity");
        // The recognizer is destroyed before super.onDestroy.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        super.onRequestPermissionsResult(n, array, array2);
        // Voice search starts only for request code 0 whose first result is granted (0); a denial,
        // an empty result array or any other code shows the same toast, e.g. n=0 with {0} starts
        // listening, while n=0 with {-1} and n=5 both show it.
        if (n == 0 && array2.length > 0) {
            if (array2[0] == 0) {
                this.startVoiceRecognition();
            }
            else {
                Toast.makeText(this, this.getString(2132018850), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(this, this.getString(2132018850), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recent searches are refreshed on return only while no search text has been recorded.
        if (StringUtils.isEmpty(this.lastSearchText)) {
            this.fetchRecentSearches();
        }
    }

    @Override
    public final void onAction(final int n, final String s, final String s2) {
        // The panel is dismissed and then cancelled before the video path runs.
        if (this.panelDialog != null) {
            this.panelDialog.dismiss();
            this.panelDialog.cancel();
        }
        if (this.microLectureContent != null) {
            this.openMicroLectureVideo(s);
        }
        else {
            // The progress dialog shows while the micro-lecture request is pending.
            this.progressDialog.show();
            final HashMap params = new HashMap();
            // The request is sent with no parameters; the subject s goes to ResponseDispatcher
            // with code 4 so the response handler has it.
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, dorvalio.technologies.doubtbuzzter2.common.AppUtils.buildUrlWithParams("/secure/doubt/microlecture", params), null, new ResponseDispatcher(this, s, 4), new ErrorCallback((Object)this, (Context)this, 8));
            BridgeHost.getInstance(this).addToRequestQueue(request);
        }
    }
}
