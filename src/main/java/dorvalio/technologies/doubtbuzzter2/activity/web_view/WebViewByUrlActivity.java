/*
 * Shows a web page in a WebView. onCreate gathers query parameters either from a deep link or from
 * intent extras, merges them into a target url, adds user and environment parameters, sets up the
 * WebView with a JavaScript bridge and loads the page, or hands the url to an external browser
 * instead. handleBackPress decides in a fixed order whether a back press leaves landscape,
 * collapses an expanded video player, steps back in WebView history, finishes the activity or runs
 * a script supplied by the page. While orientation is allowed, onResume subscribes to a Realtime
 * Database node for the chapter, and onPause and onDestroy detach that listener again.
 * showTechnicalErrorPopUp builds a dialog from remote config text and keeps it in a field, so
 * later dismiss calls and the stop and destroy callbacks can close it.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import app.model.StringHelper;

import webview.WebViewTouchListener;
import webview.client.TaggedWebViewClient;


import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebViewLongClickListener;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.helper.WebviewByUrlInterface;
import dorvalio.technologies.doubtbuzzter2.model.dialog.PopUpDto;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.TechnicalErrorPopUp;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.listeners2.BackPressCallback;
import app.network.NetworkMonitor;


import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WebViewByUrlActivity extends BasePopUpActivity {
    public static final int DEFAULT_FLAGS = 0;

    public String miniVideoUrl;
    /**
     * Set from the isBackRestricted extra. When true, back never goes through history and never
     * finishes the activity; it runs backScript, and only when both backScript and onBackMessage
     * are non-empty.
     */
    public boolean backRestricted;
    public String onBackMessage;
    public String backScript;
    /**
     * Set from the allowOrientation extra. It gates the screen security flag in onCreate and the
     * chapter subscription in onResume.
     */
    public boolean allowOrientation;
    /**
     * Replaced on each showTechnicalErrorPopUp call after the previous dialog is dismissed.
     * dismissTechnicalErrorDialog nulls it only when the dialog was showing.
     */
    public Dialog technicalErrorDialog;
    public Dialog secondaryDialog;
    /**
     * Kept as a pair with chapterUpdateListener: onResume creates both, and onPause and onDestroy
     * detach the listener and null it so the next onResume subscribes again. The reference itself
     * is kept.
     */
    public DatabaseReference chapterUpdateRequest;
    public FirebaseValueListener chapterUpdateListener;
    /**
     * Holds the merged url at first, then is overwritten with the url that carries every appended
     * parameter before it is loaded.
     */
    public String finalUrl;
    public RelativeLayout relativeLayout;
    public WebView webView;
    public LottieAnimationView loadingAnimation;
    public HowToVideoView videoPlayer;
    public View loadingView;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * the activity.
     */
    public final Handler handler = new Handler();
    public boolean pageLoaded = false;
    /**
     * Defaults to 15000 ms. onCreate replaces it with the remote config value and falls back to
     * 15000 when that value is 0.
     */
    public long loadingTimeout = 15000L;
    /**
     * Both launchers are registered in field initialisers because registerForActivityResult must
     * be called before the activity reaches the started state.
     */
    public final androidx.activity.result.ActivityResultLauncher resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ResponseDispatcher2(9));
    public final androidx.activity.result.ActivityResultLauncher pickerResultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ResponseResultCallback(this));

    /**
     * Sends a page failure as an analytics event carrying the error text, where it was triggered
     * and the app version name. The activity is used only as the context for the version lookup.
     */
    public static void logPageFailure(WebViewByUrlActivity activity, String error, String triggeredFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putString("triggeredFrom", triggeredFrom);
        bundle.putString("app_version", MyApplication.getAppVersionName(activity));
        MyApplication.logFirebaseEventWithBundle("web_view_By_url_page_failure", bundle);
    }

    public static void showTechnicalErrorPopUp(WebViewByUrlActivity activity, TechnicalErrorPopUp model) {
        if (model != null) {
            Log.d("WebViewByUrlActivity", "Model Data: " + model.toString());
            long currentTime = System.currentTimeMillis();
            // A model expires 500000 ms (a little over eight minutes) after its updatedAt. For
            // example, updatedAt 1000000 is shown until the clock passes 1500000.
            long EXPIRATION_TIME = 500000L;
            // Only recent updates that carry a link are shown
            if (currentTime > model.getUpdatedAt() + EXPIRATION_TIME || StringUtils.isEmpty(model.getUrl())) {
                Log.d("WebViewByUrlActivity", "Model expired, removing..." + currentTime);
                return;
            }
            String url = model.getUrl();
            try {
                // Closes any dialog still showing before the field is overwritten, so at most one
                // technical error dialog is on screen.
                activity.dismissTechnicalErrorDialog();
                // The dialog texts come from a remote config JSON whose key ends in the user's
                // language. If parsing yields no object, dto is null, dto.getTitle throws into the
                // outer catch, and the dialog is never shown.
                PopUpDto dto = new Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("live_class_technical_error_pop_up_" + MyApplication.getString2("My_Lang")), PopUpDto.class);
                activity.technicalErrorDialog = new Dialog(activity);
                activity.technicalErrorDialog.setContentView(R.layout.score_improvement_pop_up);
                activity.technicalErrorDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimSlide;
                activity.technicalErrorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Back and outside touches do not close it; it closes through the close icon or
                // through dismissTechnicalErrorDialog.
                activity.technicalErrorDialog.setCancelable(false);
                activity.technicalErrorDialog.setCanceledOnTouchOutside(false);
                Window window = activity.technicalErrorDialog.getWindow();
                if (window != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Width is a fraction of the display width: half in landscape, 80% otherwise.
                    // For example, a 1080 px portrait display gives 864 px, and the height wraps
                    // the content.
                    window.setLayout(
                            (int) (displayMetrics.widthPixels * (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.5 : 0.8)),
                            WindowManager.LayoutParams.WRAP_CONTENT
                    );
                }
                TextView tvTitle = activity.technicalErrorDialog.findViewById(R.id.tv_title);
                TextView tvSubTitle = activity.technicalErrorDialog.findViewById(R.id.tv_sub_title);
                TextView tvBtn = activity.technicalErrorDialog.findViewById(R.id.tv_btn_name);
                CardView btnUpdate = activity.technicalErrorDialog.findViewById(R.id.btn_update);
                ImageView ivClose = activity.technicalErrorDialog.findViewById(R.id.iv_close);
                LottieAnimationView clTechnicalError = activity.technicalErrorDialog.findViewById(R.id.cl_technical_error);

                // All three texts start hidden, and each is shown only when the dto supplies a
                // non-empty value, so missing fields leave no empty views.
                tvTitle.setVisibility(View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                tvBtn.setVisibility(View.GONE);

                String title = dto.getTitle();
                String subTitle = dto.getSubTitle();
                String btnName = dto.getBtnName();

                if (StringUtils.isNotEmpty(title)) {
                    // Values that are JSON are turned into styled text by the helper; plain
                    // strings are set as they are.
                    tvTitle.setText(AppUtils.isJsonString(title) ?
                            dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, title) : title);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(subTitle)) {
                    tvSubTitle.setText(AppUtils.isJsonString(subTitle) ?
                            dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, subTitle) : subTitle);
                    tvSubTitle.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(btnName)) {
                    tvBtn.setText(AppUtils.isJsonString(btnName) ?
                            dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, btnName) : btnName);
                    tvBtn.setVisibility(View.VISIBLE);
                }

                // The button opens the model's url with an ACTION_VIEW intent. A failure, such as
                // no app able to handle it, shows a toast instead of crashing.
                btnUpdate.setOnClickListener(v -> {
                    try {
                        Log.d("WebViewByUrlActivity", "URL: " + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
                    }
                });

                ivClose.setOnClickListener(v -> activity.dismissTechnicalErrorDialog());
                activity.technicalErrorDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w("WebViewByUrlActivity", "Model data is null or invalid");
        }
    }

    /**
     * Adds key=value only when the url has no parameter with that key yet, so a value already in
     * the url wins. For example, appending lang=en to a?lang=hi returns a?lang=hi unchanged. Any
     * exception returns the input url.
     */
    public static String appendQueryParam(String url, String key, String value) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            if (uri.getQueryParameter(key) == null) {
                uriBuilder.appendQueryParameter(key, value);
            }
            return uriBuilder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /** Whether url is one of the app's own web pages: the scheme and host (with its port) of the personalised pages' base url. */
    public static boolean isOwnWebPage(String url) {
        Uri ownPages = Uri.parse(AppUtils.getPersonalisedBaseUrl());
        Uri page = Uri.parse(url);
        // The base url must have a host. Comparing the encoded authority means a differing port or
        // user-info part fails the match, for example host:8080 against host.
        return ownPages.getHost() != null && StringUtils.equalsIgnoreCase(ownPages.getScheme(), page.getScheme())
                && StringUtils.equalsIgnoreCase(ownPages.getEncodedAuthority(), page.getEncodedAuthority());
    }

    /**
     * Called from onResume and onConfigurationChanged, so bar visibility follows the current
     * orientation.
     */
    public final void updateSystemBars() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Landscape: draw edge to edge and hide the system bars
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
            insetsController.hide(WindowInsetsCompat.Type.statusBars());
            insetsController.hide(WindowInsetsCompat.Type.navigationBars());
            // Hidden bars can still be shown for a moment by swiping from the screen edge.
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            Window window = getWindow();
            // Portrait reverses every landscape step: content fits the system windows again, both
            // bars are shown, and FLAG_LAYOUT_NO_LIMITS is cleared.
            WindowCompat.setDecorFitsSystemWindows(window, true);
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
            insetsController.show(WindowInsetsCompat.Type.statusBars());
            insetsController.show(WindowInsetsCompat.Type.navigationBars());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public final void dismissTechnicalErrorDialog() {
        Dialog dialog = technicalErrorDialog;
        // Nulls the field only when the dialog was showing; a dialog that was created but not
        // shown stays referenced.
        if (dialog != null && dialog.isShowing()) {
            technicalErrorDialog.dismiss();
            technicalErrorDialog = null;
        }
    }

    public final void dismissSecondaryDialog() {
        Dialog dialog = secondaryDialog;
        // Same rule as dismissTechnicalErrorDialog, applied to the secondary dialog.
        if (dialog != null && dialog.isShowing()) {
            secondaryDialog.dismiss();
            secondaryDialog = null;
        }
    }

    public final void handleBackPress() {
        try {
            // The checks run in priority order and each one consumes the press. Landscape first
            // switches to portrait, before any video or page navigation is considered.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            HowToVideoView player = this.videoPlayer;
            if (player != null) {
                View playerView = player.rootView;
                // An expanded video player is collapsed instead of navigating, but only while its
                // root view is visible.
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    HowToVideoView currentPlayer = this.videoPlayer;
                    if (currentPlayer.isExpanded) {
                        currentPlayer.toggleExpanded();
                        return;
                    }
                }
            }
            if (!backRestricted) {
                // History is used before finishing, so the activity closes only once the WebView
                // has no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (MyApplication.getBoolean("REDIRECTED_FROM_CONTINUE_LEARNING")) {
                        MyApplication.saveData(Boolean.TRUE, "GO_TO_LEARN_FRAGMENT");
                    }
                    finish();
                }
            } else if (StringUtils.isNotEmpty(onBackMessage) && StringUtils.isNotEmpty(backScript)) {
                // The page handles back navigation itself
                webView.evaluateJavascript(backScript, null);
            }
        } catch (Exception e) {
            // Any exception is printed, and the press is then dropped without finishing the
            // activity.
            e.printStackTrace();
        }
    }

    public final void openInBrowser(String url) {
        try {
            Log.d("WebViewByUrlActivity", "URL: " + url);
            // Same ACTION_VIEW handling as the pop-up button: a failure to start an activity turns
            // into a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies system bar visibility when the configuration changes without the activity
        // being recreated.
        updateSystemBars();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558516);
        Intent intent = getIntent();
        Uri data = intent.getData();
        HashMap<String, String> params = new HashMap<>();
        // builtUrl stays empty when no usable base url is found.
        String builtUrl = "";
        String baseUrl = "";
        try {
            // A hierarchical data uri is treated as a deep link. Otherwise, including for opaque
            // uris such as mailto:, the url and parameters come from extras.
            if (data != null && data.isHierarchical()) {
                // Deep link: the target url and its parameters come from the query string
                for (String name : data.getQueryParameterNames()) {
                    String value = data.getQueryParameter(name);
                    if (value != null) {
                        params.put(name, value);
                    }
                }
                if (params.containsKey("url")) {
                    baseUrl = params.get("url");
                    // The url entry is removed so it is not appended to itself as a parameter.
                    params.remove("url");
                    // Only the app's own pages open from a deep link: a page gets the native bridge and the user's details
                    if (!isOwnWebPage(baseUrl)) {
                        baseUrl = "";
                    }
                } else {
                    baseUrl = "";
                }
            } else {
                // Extras are merged from three sources in order, and a later source overwrites an
                // earlier one on the same key. baseUrl is null when the url extra is missing.
                baseUrl = intent.getStringExtra("url");
                Log.d("WebViewByUrlActivity", "URL: " + baseUrl);
                // The params extra may be a Serializable map or a JSON string. Both reads use the
                // same key and only the matching type contributes, since a string is not a Map and
                // getStringExtra gives null for a map.
                Serializable serializableParams = intent.getSerializableExtra("params");
                if (serializableParams instanceof Map) {
                    Map paramsMap = (Map) serializableParams;
                    Log.d("WebViewByUrlActivity", "Params (Map): " + paramsMap.toString());
                    for (Map.Entry entry : (Set<Map.Entry>) paramsMap.entrySet()) {
                        // String.valueOf turns keys and values, including null, into text, so a
                        // null value becomes the string "null".
                        params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                String paramsJson = intent.getStringExtra("params");
                if (paramsJson != null) {
                    Log.d("WebViewByUrlActivity", "Params (JSON String): " + paramsJson);
                    try {
                        // Gson parses into a Map whose numbers become doubles, so a JSON value 5
                        // arrives as "5.0" after String.valueOf.
                        Map paramsMap = new Gson().fromJson(paramsJson, Map.class);
                        if (paramsMap != null) {
                            for (Map.Entry entry : (Set<Map.Entry>) paramsMap.entrySet()) {
                                params.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WebViewByUrlActivity", "Error parsing params JSON", e);
                    }
                }
                BaseBundle extras = intent.getExtras();
                // activity_params_json is merged last, so its keys override those from params.
                if (extras != null && extras.containsKey("activity_params_json")) {
                    String activityParamsJson = extras.getString("activity_params_json");
                    Log.d("WebViewByUrlActivity", "Params (activity_params_json): " + activityParamsJson);
                    try {
                        Map paramsMap = new Gson().fromJson(activityParamsJson, Map.class);
                        if (paramsMap != null) {
                            for (Map.Entry entry : (Set<Map.Entry>) paramsMap.entrySet()) {
                                params.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WebViewByUrlActivity", "Error parsing activity_params_json", e);
                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere in collection keeps whatever parameters were gathered before it.
            Log.e("WebViewByUrlActivity", "Error in extractFinalUrl", e);
        }
        Log.d("WebViewByUrlActivity", "Final Params Map: " + params.toString());
        if (baseUrl != null && !baseUrl.trim().isEmpty()) {
            // Parameters already present in the url win over the collected ones
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
            // For example, base a?x=1 with params {x:2, y:3} becomes a?x=1&y=3.
            Set<String> existingNames = Uri.parse(baseUrl).getQueryParameterNames();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!existingNames.contains(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builtUrl = builder.build().toString();
        }
        finalUrl = builtUrl;
        boolean openExternally = getIntent().getBooleanExtra("openExternally", false);
        allowOrientation = getIntent().getBooleanExtra("allowOrientation", false);
        if (allowOrientation && FirebaseRemoteConfig.getInstance().getBoolean("live_class_secure")) {
            applyScreenSecurityFlag();
        }
        String url = finalUrl;
        boolean appendUserId = getIntent().getBooleanExtra("appendUserId", false);
        boolean appendUserName = getIntent().getBooleanExtra("appendUserName", false);
        boolean appendUserGender = getIntent().getBooleanExtra("appendUserGender", false);
        boolean appendUserImageUrl = getIntent().getBooleanExtra("appendUserImageUrl", false);
        boolean appendBoard = getIntent().getBooleanExtra("appendBoard", false);
        // Class and course ids are appended by default; the other user fields and the token are
        // appended only when their extras are set.
        boolean appendClassId = getIntent().getBooleanExtra("appendClassId", true);
        boolean appendCourseId = getIntent().getBooleanExtra("appendCourseId", true);
        boolean appendToken = getIntent().getBooleanExtra("appendToken", false);
        backRestricted = getIntent().getBooleanExtra("isBackRestricted", false);
        onBackMessage = getIntent().getStringExtra("onBackMessage");
        // Each user value is appended only when it is stored non-empty, and appendQueryParam never
        // replaces a parameter already in the url.
        if (appendUserId) {
            String value = MyApplication.getString2("userId");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "userId", value);
            }
        }
        if (appendUserGender) {
            String value = MyApplication.getString2("gender");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "userGender", value);
            }
        }
        if (appendUserName) {
            String value = MyApplication.getString2("name");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "userName", value);
            }
        }
        if (appendClassId) {
            String value = MyApplication.getString2("classId");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "classId", value);
            }
        }
        if (appendCourseId) {
            String value = MyApplication.getString2("courseId");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "courseId", value);
            }
        }
        if (appendUserImageUrl) {
            String value = MyApplication.getString2("ImageUri");
            if (StringUtils.isNotEmpty(value)) {
                url = appendQueryParam(url, "imageUrl", value);
            }
        }
        if (appendToken) {
            // The token is appended without the non-empty check that the user fields get.
            url = appendQueryParam(url, "token", MyApplication.getAuthToken());
        }
        // The nested calls apply, innermost first: the optional board parameter (the boardSwitch
        // boolean as "true" or "false"), then env (the endpoint's environment name in lower case),
        // then lang. Each is skipped if the url already has it.
        String urlWithCommonParams = appendQueryParam(appendQueryParam(appendBoard ? appendQueryParam(url, "board", String.valueOf(MyApplication.getBoolean("boardSwitch"))) : url, "env",
                dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).toLowerCase()), "lang",
                MyApplication.getString2("My_Lang"));
        miniVideoUrl = getIntent().getStringExtra("miniVideoUrl");
        StringHelper.appendAndLogString(new StringBuilder("ShowMINIVIDEO "), miniVideoUrl, "ShowMINIVIDEO");
        finalUrl = urlWithCommonParams;
        // When a token was appended, the log shows a placeholder instead of the url.
        Log.d("WebViewByUrlActivity", "finalUrl: " + (appendToken ? "[token hidden]" : finalUrl));
        relativeLayout = (RelativeLayout) findViewById(2131364236);
        loadingAnimation = (LottieAnimationView) findViewById(2131365189);
        webView = (WebView) findViewById(2131365190);
        MiniVideoPlayer miniVideoPlayer = (MiniVideoPlayer) findViewById(2131363641);
        // Remote config's getLong gives 0 when the key has no value, and that 0 is mapped back to
        // the 15000 ms default.
        loadingTimeout = FirebaseRemoteConfig.getInstance().getLong("web_view_by_url_loading_timeout");
        if (loadingTimeout == 0L) {
            loadingTimeout = 15000L;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A page loaded over https cannot load subresources over http.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Text zoom is pinned at 100 so the system font size does not scale page text.
        webView.getSettings().setTextZoom(100);
        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new WebViewLongClickListener(2));
        webView.setLongClickable(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebView currentWebView = webView;
        // The bridge receives both the activity and the WebView. Pages call it as AndroidInterface
        // from JavaScript, which setJavaScriptEnabled above makes possible.
        WebviewByUrlInterface webInterface = new WebviewByUrlInterface();
        webInterface.activity = this;
        webInterface.webView = currentWebView;
        webInterface.hostContext = this;
        currentWebView.addJavascriptInterface(webInterface, "AndroidInterface");
        // Lets media on the page start without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOnTouchListener(new WebViewTouchListener(2));
        loadingView = findViewById(2131363152);
        webView.setWebViewClient(new TaggedWebViewClient(this, 3));
        StringHelper.appendAndLogString(new StringBuilder("WebView Url: "), appendToken ? "[token hidden]" : finalUrl, "WebViewByUrlActivity");
        webView.loadUrl(finalUrl);
        BackPressCallback backPressCallback = new BackPressCallback(this, 23);
        // The callback is registered with this activity as its lifecycle owner, so it is active
        // only while the activity is started and is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        // With openExternally, the url goes to a browser and the activity finishes, returning
        // before the network monitor is attached.
        if (openExternally) {
            openInBrowser(finalUrl);
            finish();
            return;
        }
        new NetworkMonitor(this).observe(this, new NetworkStatusObserver(0, this));
    }

    @Override
    public final void onDestroy() {
        // Every step is null-checked, since these fields may never have been set.
        View loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        HowToVideoView player = this.videoPlayer;
        if (player != null) {
            player.pausePlayer();
        }
        dismissTechnicalErrorDialog();
        dismissSecondaryDialog();
        Query query = chapterUpdateRequest;
        // The listener is normally already removed by onPause; this covers the case where it is
        // still attached.
        if (query != null) {
            FirebaseValueListener listener = chapterUpdateListener;
            if (listener != null) {
                query.removeEventListener(listener);
                chapterUpdateListener = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        View loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        HowToVideoView player = this.videoPlayer;
        if (player != null) {
            player.pausePlayer();
        }
        // Removing the listener and nulling it lets onResume subscribe again, so chapter updates
        // arrive only while the activity is in the foreground.
        Query query = chapterUpdateRequest;
        if (query != null) {
            FirebaseValueListener listener = chapterUpdateListener;
            if (listener != null) {
                query.removeEventListener(listener);
                chapterUpdateListener = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateSystemBars();
        // Subscribes only when orientation is allowed and no listener is attached, which avoids
        // stacking listeners across repeated resumes.
        if (allowOrientation && chapterUpdateListener == null) {
            Serializable paramsObj = getIntent().getSerializableExtra("params");
            String chapterId;
            if (paramsObj instanceof Map) {
                // The chapter id is read only from a Serializable map in the params extra; a JSON
                // string extra yields no id and no subscription.
                chapterId = (String) ((Map) paramsObj).get("chapterId");
            } else {
                chapterId = null;
            }
            if (!StringUtils.isEmpty(chapterId)) {
                Log.d("WebViewByUrlActivity", "---> ChapterId: " + chapterId);
                // For example, chapterId abc listens on chapter_live_technical_update/abc.
                chapterUpdateRequest = FirebaseDatabase.getInstance().getReference("chapter_live_technical_update/" + chapterId);
                chapterUpdateListener = new FirebaseValueListener(this, 0);
                chapterUpdateRequest.addValueEventListener(chapterUpdateListener);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both dialogs close whenever the activity stops, so none is left open on a window that is
        // no longer visible.
        dismissTechnicalErrorDialog();
        dismissSecondaryDialog();
    }
}
