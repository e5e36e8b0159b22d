/*
 * Shows a web page in a WebView and lets it use native features. onCreate takes the page URL and
 * extra query parameters either from a hierarchical deep-link URI (navigationMode 2) or from
 * Intent extras (navigationMode 1). It merges in the parameters the URL lacks, then appends user
 * and session values chosen by boolean extras. It then sets up the WebView, exposes a JavaScript
 * interface named AndroidInterface and loads the result. Deep-link opens may first show
 * FullScreenVideoActivity, up to a Remote Config limit. Camera, crop, compression and upload
 * helpers serve the page, with results routed to ActivityResultHandler by id. onPause and
 * onDestroy release the mini player, and onDestroy also drops the database listener.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.DatabaseReference;

import webview.client.TaggedWebViewClient;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;


import app.listeners2.BackPressCallback;
import app.network.NetworkMonitor;
import app.task.MessageTask;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.activity.WebViewLongClickListener;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet.FullScreenVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces.WebViewNeetWeakTopicSelectionInterface;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;


public class WebViewNeetWeakTopicSelectionActivity
        extends BasePopUpActivity {

    public static final int DEFAULT_FLAG = 0;

    private static final String TAG = "WebViewByUrlActivity";

    // A Handler is created on construction; the instance is not kept
    {
        new Handler();
    }

    // 1 = opened from the app, 2 = opened from a deep link
    public int navigationMode = 1;

    public WebView webView;

    /**
     * Run by handleBackPress only when backRestricted is true and both this and onBackMessage are
     * non-empty.
     */
    public String backJavascript;
    public String miniVideoUrl;
    public HowToVideoView miniPlayer;

    /**
     * Set from the "isBackRestricted" extra in onCreate; when true, handleBackPress never
     * navigates back or finishes.
     */
    public boolean backRestricted = false;
    public String onBackMessage;
    public View miniPlayerView;
    public LottieAnimationView loadingAnimation;
    public String finalUrl;

    public RelativeLayout container;
    public DatabaseReference eventRegistry;
    public RealtimeDbListener listener;


    /**
     * These three launchers are assigned in onCreate, so openCamera, startCrop and any gallery
     * launch must come after it.
     */
    public androidx.activity.result.ActivityResultLauncher galleryLauncher;
    public androidx.activity.result.ActivityResultLauncher cameraLauncher;
    public androidx.activity.result.ActivityResultLauncher cropLauncher;

    /**
     * Created by openCamera before launching the camera; the TakePicture contract only reports
     * success, so the image location must be kept here for the result step.
     */
    public Uri cameraImageUri;

    /**
     * Registered as field initializers, which runs before onCreate, as registerForActivityResult
     * requires registration before the activity is started.
     */
    public final androidx.activity.result.ActivityResultLauncher documentLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ResponseDispatcher2(10));

    public final androidx.activity.result.ActivityResultLauncher resultLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));

    /**
     * Never overwrites a key already in the URL: for "a?lang=en", key lang gives "a?lang=en"
     * unchanged, while key env with "prod" gives "a?lang=en&env=prod".
     */
    public static String appendQueryParam(String url, String key, String value) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            // Only add if param is not already present
            if (uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, value);
            }

            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url; // fallback if parsing fails
        }
    }

    public final String compressImageToBase64(Uri imageUri)
            throws IOException {
        // Quality starts at 80; a Remote Config value that is missing or not a number makes
        // parseInt throw, which is ignored.
        int quality = 80;
        try {
            String qStr = FirebaseRemoteConfig.getInstance().getString("compression_image_factor");
            quality = Integer.parseInt(qStr);
        } catch (Exception ignored) {
        }
        // Clamps to the range compress accepts: 150 becomes 100 and -5 becomes 0.
        quality = Math.max(0, Math.min(100, quality));

        // Convert Uri to Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;

        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        }

        // Calculate inSampleSize
        int reqSize = 1080;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // inSampleSize doubles while both halved sides stay at least 1080. For 4000x3000 the
        // halves are 2000x1500: at 1 both pass, so it becomes 2; at 2 the halves give 1000, so it
        // stops at 2. A 1200x800 image stays at 1.
        if (height > reqSize || width > reqSize) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqSize && (halfWidth / inSampleSize) >= reqSize) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap;
        // The stream is opened again because the bounds pass consumed the first one.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }

        // decodeStream returns null for content it cannot decode, which becomes an IOException for
        // the caller.
        if (bitmap == null) {
            throw new java.io.IOException("Failed to decode bitmap");
        }

        // Compress to target format
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // WEBP_LOSSY exists only from API 30 (R), so older devices fall back to JPEG at the same
        // quality.
        Bitmap.CompressFormat format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.JPEG;
        bitmap.compress(format, quality, byteArrayOutputStream);

        // Convert to base64
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        // NO_WRAP yields one line with no newline characters.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    public final void handleBackPress() {
        try {
            // An expanded, visible mini player is collapsed first; only a later back press reaches
            // the page.
            if (miniPlayer != null && miniPlayer.rootView != null && miniPlayer.rootView.getVisibility() == View.VISIBLE && miniPlayer.isExpanded) {
                miniPlayer.toggleExpanded();
            } else {
                if (!backRestricted) {
                    // WebView history is used before leaving the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // When this screen was reached from continue-learning, a flag is saved
                        // under "GO_TO_LEARN_FRAGMENT" before finishing.
                        if (MyApplication.getBoolean("REDIRECTED_FROM_CONTINUE_LEARNING")) {
                            MyApplication.saveData(true, "GO_TO_LEARN_FRAGMENT");
                        }
                        finish();
                    }
                } else {
                    // With back restricted and either string empty, back press does nothing.
                    if (StringUtils.isNotEmpty(onBackMessage) && StringUtils.isNotEmpty(backJavascript)) {
                        webView.evaluateJavascript(backJavascript, null);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null webView, is printed and swallowed, so a failed back
            // press leaves the screen open.
            e.printStackTrace();
        }
    }

    public final void openCamera() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without permission this call only asks for it, using request code 101, and returns;
            // the capture starts only on a call made after permission is granted.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "camera_" + System.currentTimeMillis());
        cameraImageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The camera writes the picture to this Uri
        cameraLauncher.launch(cameraImageUri);
    }

    public final void startCrop(Uri source) {
        Intent intent = new Intent(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        // These key names are what CropImageActivity reads its source URI and options from;
        // ON_TOUCH shows guidelines only while the crop window is being touched.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        cropLauncher.launch(intent);
    }

    public final void uploadImages(List<String> urls) {
        boolean allValid = true;

        for (String url : urls) {
            Uri uri = Uri.parse(url);
            File file = new File(uri.getPath());
            // The byte count is first integer-divided by 1024 and then divided by 1024.0:
            // 10,990,000 bytes gives 10732 and then about 10.48, which is over 10. A path with no
            // file gives length 0 and passes.
            float sizeInMb = file.length() / 1024L / 1024.0F;
            if (sizeInMb > 10.0F) {
                allValid = false;
            }
        }

        // One oversized image blocks the whole batch; an empty list passes and is still handed to
        // the task.
        if (!allValid) {
            AppUtils.showErrorSnackbarDuration(3000, container, "Upload failed: Images 10MB se badi hain.");
            return;
        }

        // Chalo upload karte hain background thread me
        ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
        uploadExecutor.execute(new MessageTask(16, this, urls));
        uploadExecutor.shutdown();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_by_url);

        Intent intent = this.getIntent();

        Uri data = intent.getData();
        String url = "";

        Map<String, String> queryParamMap = new HashMap<>();
        // Only hierarchical URIs are read here, because getQueryParameterNames throws on opaque
        // URIs.
        if (data != null && data.isHierarchical()) {
            Log.d(TAG, "DeepLink: ");
            navigationMode = 2;
            // App link scenario, extract query parameters from URI
            Set<String> queryParamNames = data.getQueryParameterNames();
            for (String key : queryParamNames) {
                String value = data.getQueryParameter(key);
                // Parameters without a value are skipped.
                if (value != null) {
                    queryParamMap.put(key, value);
                }
            }

            // The "url" param, already decoded by getQueryParameter
            if (queryParamMap.containsKey("url")) {
                url = queryParamMap.get("url");
                queryParamMap.remove("url"); // Remove so it won't be added again
                // Only the app's own pages open from a deep link: a page gets the native bridge and the user's details
                if (!WebViewByUrlActivity.isOwnWebPage(url)) {
                    // A rejected URL becomes empty, which leads to an empty finalUrl below.
                    url = "";
                }
            }

        } else {
            Log.d(TAG, "Extras: ");
            navigationMode = 1;
            // Normal scenario, extract from Intent extras
            url = intent.getStringExtra("url");
            Log.d(TAG, "URL: " + url);
            Serializable serializableExtra = intent.getSerializableExtra("params");
            if (serializableExtra instanceof Map) {
                Map<?, ?> paramsMap = (Map<?, ?>) serializableExtra;
                Log.d(TAG, "Params: " + paramsMap.toString());
                for (Map.Entry<?, ?> entry : paramsMap.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    // String.valueOf turns a null value into the text "null".
                    String value = String.valueOf(entry.getValue());
                    queryParamMap.put(key, value);
                }
            }
        }

        // Parameters already in the URL win. For "page?lang=en" with collected {lang: hi, topic:
        // 5} the result is "page?lang=en&topic=5"; the order of appended keys follows HashMap
        // iteration.
        if (url != null && !url.trim().isEmpty()) {

            Uri parsedUri = Uri.parse(url);
            Uri.Builder mergedBuilder = parsedUri.buildUpon(); // existing params + aage add hote jaye

// Original URI ke existing query param keys nikaalo
            Set<String> existingKeys = parsedUri.getQueryParameterNames();

// Collected params jod do, lekin jo key URL me pehle se hai use skip karo
            for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!existingKeys.contains(key)) {
                    mergedBuilder.appendQueryParameter(key, value);
                }
            }

// Final URL with all params merged
            String finalUri = mergedBuilder.build().toString();

            StringBuilder one = new StringBuilder(finalUri);
            url = one.toString();
        } else {
            url = "";
        }

        finalUrl = url;

        // By default userId, name, board, classId, courseId and token are appended, and gender and
        // image URL are not.
        boolean appendUserId = getIntent().getBooleanExtra("appendUserId", true);
        boolean appendUserName = getIntent().getBooleanExtra("appendUserName", true);
        boolean appendUserGender = getIntent().getBooleanExtra("appendUserGender", false);
        boolean appendUserImageUrl = getIntent().getBooleanExtra("appendUserImageUrl", false);
        boolean appendBoard = getIntent().getBooleanExtra("appendBoard", true);
        boolean appendClassId = getIntent().getBooleanExtra("appendClassId", true);
        boolean appendCourseId = getIntent().getBooleanExtra("appendCourseId", true);
        boolean appendToken = getIntent().getBooleanExtra("appendToken", true);
        backRestricted = getIntent().getBooleanExtra("isBackRestricted", false); // default false
        onBackMessage = getIntent().getStringExtra("onBackMessage");

        if (appendUserId) {
            String userId = MyApplication.getString2("userId");
            // Because appendQueryParam never replaces a key, a value already carried by the URL or
            // the collected params takes precedence over these stored user values.
            if (StringUtils.isNotEmpty(userId)) url = appendQueryParam(url, "userId", userId);
        }
        if (appendUserGender) {
            String userGender = MyApplication.getString2("gender");
            if (StringUtils.isNotEmpty(userGender))
                url = appendQueryParam(url, "userGender", userGender);
        }

        if (appendUserName) {
            String userName = MyApplication.getString2("name");
            if (StringUtils.isNotEmpty(userName)) url = appendQueryParam(url, "userName", userName);
        }

        if (appendClassId) {
            String className = MyApplication.getString2("classId");
            if (StringUtils.isNotEmpty(className))
                url = appendQueryParam(url, "classId", className);
        }

        if (appendCourseId) {
            String courseId = MyApplication.getString2("courseId");
            if (StringUtils.isNotEmpty(courseId))
                url = appendQueryParam(url, "courseId", courseId);
        }

        if (appendUserImageUrl) {
            String imageUri = MyApplication.getString2("ImageUri");
            if (StringUtils.isNotEmpty(imageUri))
                url = appendQueryParam(url, "imageUrl", imageUri);
        }

        // The token and the board value are appended without an emptiness check; board is always
        // the text "true" or "false".
        if (appendToken)
            url = appendQueryParam(url, "token", MyApplication.getAuthToken());

        if (appendBoard) {
            boolean boardSwitch = MyApplication.getBoolean("boardSwitch");
            url = appendQueryParam(url, "board", String.valueOf(boardSwitch));
        }

        // env and lang are appended on every open, whatever the extras say.
        url = appendQueryParam(url, "env", dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).toLowerCase());
        url = appendQueryParam(url, "lang", MyApplication.getString2("My_Lang"));
        String navigationType;
        // navigationMode is only ever set to 1 or 2 above, so the default branch is not reached.
        switch (navigationMode) {
            case 1:
                navigationType = "APP";
                break;
            case 2:
                navigationType = "DEEPLINK";
                break;
            default:
                throw new NullPointerException();
        }
        url = appendQueryParam(url, "navigationType", navigationType);


        miniVideoUrl = getIntent().getStringExtra("miniVideoUrl");
        Log.d("ShowMINIVIDEO", "ShowMINIVIDEO " + miniVideoUrl);
        finalUrl = url;

        Log.d(TAG, "finalUrl: " + finalUrl);


        if (navigationMode == 2) {
            // Deep-link opens only. With a stored count of 2 and a limit of 3 the video opens and
            // 3 is saved; the next open compares 3 < 3 and skips it. The count grows only when the
            // network is up and the video is actually started.
            long weakTopicSelectedVideoCount = MyApplication.getLongData("neet_week_topic_selection_video_count");
            long toShowWeakTopicVideoLimit = FirebaseRemoteConfig.getInstance().getLong("to_show_neet_weak_topic_video_limit");

            Log.d(TAG, "Video show: " + weakTopicSelectedVideoCount + ", " + toShowWeakTopicVideoLimit);
            if (weakTopicSelectedVideoCount < toShowWeakTopicVideoLimit) {
                if (MyApplication.isNetworkAvailable()) {
                    startActivity(new Intent(this, FullScreenVideoActivity.class));
                    MyApplication.saveData(weakTopicSelectedVideoCount + 1, "neet_week_topic_selection_video_count");
                }
            }
            Log.d(TAG, "Video show: " + MyApplication.getLongData("neet_week_topic_selection_video_count") + ", " + toShowWeakTopicVideoLimit);
        }


        // Gallery
        galleryLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));

        // Camera
        cameraLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.TakePicture(), new ActivityResultHandler(this, 2));

        // Crop
        cropLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 3));


        container = findViewById(R.id.container);
        loadingAnimation = findViewById(R.id.loadingAnimation);
        webView = findViewById(R.id.webView);
        MiniVideoPlayer miniPlayer = findViewById(R.id.miniVideoPlayer);


        webView.getSettings().setJavaScriptEnabled(true);
        // A secure page may not load insecure http resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setTextZoom(100);
        webView.setHapticFeedbackEnabled(false);
        // Long press is turned off in three ways: a custom listener, no long-clickable state and
        // no haptic feedback.
        webView.setOnLongClickListener(new WebViewLongClickListener(3));
        webView.setLongClickable(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // File and content access
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);

        WebViewNeetWeakTopicSelectionInterface examReportInterface = new WebViewNeetWeakTopicSelectionInterface();
        examReportInterface.activity = this;
        examReportInterface.webView = webView;
        examReportInterface.hostActivity = this;
        // Added before loadUrl so the first page loaded already sees window.AndroidInterface.
        webView.addJavascriptInterface(examReportInterface, "AndroidInterface");


        // Lets the page start media without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // ActionRunnable's default branch compares the mini player's root view against this
        // container and attaches the player to it.
        miniPlayerView = findViewById(R.id.miniPlayerContainer);

        webView.setWebViewClient(new TaggedWebViewClient(this, 4));
        Log.d(TAG, "WebView Url: " + finalUrl);
        // Load the page
        webView.loadUrl(finalUrl);

        BackPressCallback backPressCallback = new BackPressCallback(this, 24);
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        this.getOnBackPressedDispatcher().addCallback(
                this,
                backPressCallback);

        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        networkMonitor.observe(this, new NetworkStatusObserver(1, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hiding and releasing on pause means the player shows again only when ActionRunnable's
        // default branch runs again.
        if (miniPlayerView != null) miniPlayerView.setVisibility(View.GONE);
        if (miniPlayer != null) miniPlayer.release();
    }

    @Override
    public final void onDestroy() {
        if (miniPlayerView != null) miniPlayerView.setVisibility(View.GONE);
        if (miniPlayer != null) miniPlayer.release();
        // The database listener is removed only when both the reference and the listener are set.
        if (eventRegistry != null && listener != null) eventRegistry.removeEventListener(listener);
        super.onDestroy();
    }
}
