/*
 * Shows the doubt chat as a web page inside a WebView and links it to native features. onCreate
 * reads the session id, starts a subscription check and a doubt-list request, adds a JavaScript
 * bridge to the WebView and loads a remote-config base URL that carries user, course, subject and
 * session parameters. A Firebase refresh listener is attached in onResume and removed in onStop
 * and onDestroy. Permission and activity results complete web permission prompts, file chooser
 * callbacks and camera or gallery images, which then go to the cropper. convertImageToBase64
 * shrinks and encodes an image.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.android.volley.Request;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.WebViewDoubtChatInterface;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.listeners2.BackPressCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.tasks.PlayerProgressTask;
import webview.client.TaggedWebViewClient;
import webview.WebViewTouchListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebviewDoubtChatScreen extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public final Gson gson = new Gson();

    public DrawerLayout drawerLayout;
    public RecyclerView chatList;
    public RelativeLayout topLayout, bottomLayout;
    public ActivityResultLauncher pickerLauncher, imageCropLauncher;

    public String chatSessionId = null;
    public DoubtChatHistoryData chatHistory;
    public DoubtChatLimitationCheckDto limitationCheck;
    public WebView webView;
    public CardView chatCard;
    public DatabaseReference refreshSubscription;
    public FirebaseValueListener refreshListener;
    public long lastSyncTime;
    public Dialog loadingDialog;
    public LottieAnimationView loadingAnimation;
    public final ArrayList chatItems = new ArrayList<>();
    public boolean isLoading = false;
    public boolean hasPendingRequest = false;
    public int progress = 0;
    /**
     * Holds a web page's permission request while the runtime permission dialog is open;
     * onRequestPermissionsResult answers it and clears it.
     */
    public PermissionRequest webPermission;
    /**
     * Holds the pending file chooser callback; onActivityResult delivers request code 1 to it once
     * and then clears it.
     */
    public ValueCallback fileCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_webview);
        drawerLayout = findViewById(R.id.drawerLayout);
        topLayout = findViewById(R.id.topLayout);
        chatCard = findViewById(R.id.chatCard);
        chatList = findViewById(R.id.chatList);
        bottomLayout = findViewById(R.id.bottomLayout);
        loadingAnimation = findViewById(R.id.loadingAnimation);
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(MyApplication.getString2("name"));

        // registerForActivityResult must be called before the activity is started, so both
        // launchers are registered in onCreate; results go to callback modes 2 and 3.
        pickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new WebviewDoubtChatCallback(this, 2)
        );
        chatCard.setOnClickListener(new DoubtChatClickListener2(this, 1));

        // The session id comes from a deep link when present, otherwise from the intent extras
        Uri data = getIntent().getData();
        // With a deep link, the id comes only from its chatSessionId query parameter, which is
        // null when the link lacks it. The extras are not read in that case.
        String value = "";
        if (data != null) {
            value = data.getQueryParameter("chatSessionId");
            chatSessionId = value;
        } else {
            value = getIntent().getStringExtra("chatSessionId");
            chatSessionId = value;
        }
        WebviewDoubtChatCallback webviewDoubtChatCallback = new WebviewDoubtChatCallback(this, 1);
        Context applicationContext = getApplicationContext();
        ErrorCallback errorCallback = new ErrorCallback((Object) this, applicationContext, 21);
        // The subscription check's response goes to callback mode 1, and its errors go to
        // ErrorCallback with code 21.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "/secure/bot/doubt/check/subscription", null, webviewDoubtChatCallback, errorCallback);
        jsonObjectRequest.setTag("WEBVIEW_DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);

        // Requests the current user's doubt list with no subject filter, no search query and
        // sortOrder false; the response goes to callback mode 0.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("subjectId", "");
        params.put("sortOrder", false);
        params.put("query", "");

        String url = AppUtils.buildUrlWithParams("/secure/doubt/list/v2", params);

        WebviewDoubtChatCallback chatCallback = new WebviewDoubtChatCallback(this, 0);
        ApiFailureListener errorListener = new ApiFailureListener(this, 19);
        JsonObjectRequest chatHistoryRequest = new JsonObjectRequest(Request.Method.GET, url, null, chatCallback, errorListener);
        chatHistoryRequest.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(this).addToRequestQueue(chatHistoryRequest);

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the chat page and the AndroidInterface bridge. Mixed content
        // is never allowed, text zoom is fixed at 100 percent so the system font scale does not
        // resize the page, and all zooming is disabled.
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        WebViewTouchListener webViewTouchListener = new WebViewTouchListener(1);
        webView.setOnTouchListener(webViewTouchListener);
        // Long presses are disabled in two ways, through the listener and through
        // setLongClickable(false). Haptic feedback and the over-scroll effect are also turned off.
        webView.setHapticFeedbackEnabled(false);
        WebViewLongClickListener webViewLongClickListener = new WebViewLongClickListener(0);
        webView.setOnLongClickListener(webViewLongClickListener);
        webView.setLongClickable(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        DrawerLayout drawerLayout = this.drawerLayout;
        // The bridge receives the activity, the drawer and the WebView. Page scripts reach it
        // under the name AndroidInterface, and only its @JavascriptInterface methods can be called
        // from the page.
        WebViewDoubtChatInterface webViewDoubtChatInterface = new WebViewDoubtChatInterface();
        webViewDoubtChatInterface.activity = this;
        webViewDoubtChatInterface.drawerLayout = drawerLayout;
        webViewDoubtChatInterface.webView = webView;
        webViewDoubtChatInterface.chatScreen = this;
        webView.addJavascriptInterface(webViewDoubtChatInterface, "AndroidInterface");

        // The reference and the listener are only created here; the listener starts receiving
        // updates when onResume attaches it.
        refreshSubscription = FirebaseDatabase.getInstance().getReference("users/doubt_chat_refresh/" + MyApplication.getString2("userId"));
        refreshListener = new FirebaseValueListener(this, 4);
        webView.setWebViewClient(new TaggedWebViewClient(this, 1));
        webView.setWebChromeClient(new ChatWebChromeClient(this));

        // The remote config key ends in the lower-cased environment name derived from the
        // endpoint, so the base URL is looked up per environment. The same name is also sent as
        // env.
        String value1 = FirebaseRemoteConfig.getInstance().getString("doubt_chat_web_web_view_url_" + dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).toLowerCase());
        String url1 = "" + dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).toLowerCase();
        String url2 = "" + MyApplication.getAuthToken();
        String url3 = "";
        // With the board switch on, courseId is sent as the fixed value 2; otherwise the stored
        // courseId is used.
        if (MyApplication.getBoolean("boardSwitch")) {
            url3 = "2";
        } else {
            url3 = MyApplication.getString2("courseId");
        }

        // Class, subject fields, username and session id go through Uri.encode. Token, user id,
        // board flag, course, class id and language are appended as stored.
        String str = value1 + "?token=" + url2 + "&userId=" + MyApplication.getString2("userId") + "&board=" + MyApplication.getBoolean("boardSwitch") + "&courseId=" + url3 + "&classId=" + MyApplication.getString2("classId") + "&class=" + Uri.encode(MyApplication.getString2("class")) + "&subject=" + Uri.encode(getIntent().getStringExtra("subject")) + "&subjectId=" + Uri.encode(getIntent().getStringExtra("subjectId")) + "&subjectName=" + Uri.encode(getIntent().getStringExtra("subjectName")) + "&origin=home_ask_doubt" + "&language=" + MyApplication.getString2("My_Lang") + "&username=" + Uri.encode(MyApplication.getString2("name")) + "&chatSessionId=" + Uri.encode(chatSessionId) + "&env=" + url1;

        Log.d("WEBVIEW_URL", "onCreate: " + value1);
        webView.loadUrl(str);
        imageCropLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new WebviewDoubtChatCallback(this, 3)
        );

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 16));
    }

    public final String convertImageToBase64(Uri uri) throws IOException {
        int i;
        Log.d("image compression", "convertImageToBase64: ");
        try {
            // Compression quality comes from remote config. A non-numeric value falls back to 80,
            // and the result is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
            i = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("compression_image_factor"));
        } catch (NumberFormatException unused) {
            i = 80;
        }
        int clamped_percentage = Math.max(0, Math.min(100, i));
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // The first pass reads only the image dimensions and allocates no pixels. That stream is
        // consumed, so a second stream is opened for the real decode.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        if (boundsStream != null) {
            boundsStream.close();
        }
        // An image with both sides within 1080 keeps sample size 1. Otherwise the sample size
        // doubles while half of each side divided by it stays at least 1080. For 4000x3000, the
        // halves 2000 and 1500 pass at 1 and fail at 2 (1000 < 1080), so the image decodes at
        // about 2000x1500. For 1200x800, the halves 600 and 400 keep the size at 1.
        if (options.outHeight <= 1080 && options.outWidth <= 1080) {
            sampleSize = 1;
        } else {
            int i4 = options.outHeight / 2;
            int i5 = options.outWidth / 2;
            for (; i4 / sampleSize >= 1080 && i5 / sampleSize >= 1080; sampleSize *= 2) {
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Log.d("WebviewDoubtChatScreen", "Sample Size: " + options.inSampleSize);
        InputStream imageStream = getContentResolver().openInputStream(uri);
        Bitmap decodeStream = BitmapFactory.decodeStream(imageStream, null, options);
        if (imageStream != null) {
            imageStream.close();
        }
        if (decodeStream == null) {
            throw new IOException("Unable to decode image");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // API 30 and above compress to lossy WebP with the clamped quality. Older versions
            // write PNG, which is lossless and ignores the quality value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decodeStream.compress(Bitmap.CompressFormat.WEBP_LOSSY, clamped_percentage, bos);
            } else {
                decodeStream.compress(Bitmap.CompressFormat.PNG, clamped_percentage, bos);
            }
        } catch (Exception e) {
            // A compression exception is only printed, and whatever bytes were written are still
            // encoded. The bitmap is recycled in every case, so it must not be used after this
            // point.
            e.printStackTrace();
        } finally {
            decodeStream.recycle();
        }
        // NO_WRAP keeps the Base64 text on a single line with no newline characters.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    public final void postProgressUpdate() {
        // nanoTime is read before the branch, so PlayerProgressTask receives the moment of this
        // call. Progress under 100 posts ActionRunnable mode 13 to the UI thread; 100 or more
        // posts PlayerProgressTask mode 3.
        long nanoTime = System.nanoTime();
        if (this.progress < 100) {
            runOnUiThread(new ActionRunnable(this, 13));
        } else {
            runOnUiThread(new PlayerProgressTask(this, nanoTime, 3));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity. The refresh
        // listener is removed again even if onStop already removed it.
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        DatabaseReference eventRegistry = this.refreshSubscription;
        if (eventRegistry != null) {
            FirebaseValueListener firebaseValueListener = this.refreshListener;
            if (firebaseValueListener != null) {
                eventRegistry.removeEventListener(firebaseValueListener);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        PermissionRequest webRequest = this.webPermission;
        // For request codes 2 and 100, a pending web permission request is resolved here. All its
        // resources are granted when the first result is 0 (PERMISSION_GRANTED); otherwise it is
        // denied. The field is cleared first so the request is answered only once, and the camera
        // flow below is skipped.
        if (webRequest != null && (i == 2 || i == 100)) {
            this.webPermission = null;
            if (iArr.length > 0 && iArr[0] == 0) {
                webRequest.grant(webRequest.getResources());
            } else {
                webRequest.deny();
            }
            return;
        }
        if (i != 100 || iArr.length <= 0 || iArr[0] != 0) {
            return;
        }
        // If camera permission is still denied, it is requested again with the same code 100,
        // which brings the flow back to this method.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 100);
            return;
        }
        File getExternalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // The photo goes to a temporary JPEG in the app's pictures directory, exposed through
            // the FileProvider authority. Its URI is saved in preferences because request code 19
            // in onActivityResult reads it back from there.
            Uri photoUri = FileProvider.getUriForFile(this, "dorvalio.technologies.doubtbuzzter2.provider", File.createTempFile("photo", ".jpg", getExternalFilesDir));
            MyApplication.saveData(photoUri.toString(), "camera_capture_uri");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", photoUri);
            startActivityForResult(intent, 19);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        DatabaseReference eventRegistry = this.refreshSubscription;
        // Removing the listener before adding it keeps exactly one registration, even when
        // onResume runs again without an onStop in between.
        if (eventRegistry != null) {
            FirebaseValueListener firebaseValueListener = this.refreshListener;
            if (firebaseValueListener != null) {
                eventRegistry.removeEventListener(firebaseValueListener);
                eventRegistry.addValueEventListener(firebaseValueListener);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        DatabaseReference eventRegistry = this.refreshSubscription;
        // Removing the listener here means no refresh events arrive while the screen is not
        // visible; onResume attaches it again.
        if (eventRegistry != null) {
            FirebaseValueListener firebaseValueListener = this.refreshListener;
            if (firebaseValueListener != null) {
                eventRegistry.removeEventListener(firebaseValueListener);
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1 answers the WebView file chooser. It passes a one-element Uri array when
        // a file was chosen, or null when the result is not OK or carries no data. The callback is
        // then cleared so it is never answered twice.
        if (i == 1 && fileCallback != null) {
            fileCallback.onReceiveValue(i2 == Activity.RESULT_OK && intent != null && intent.getData() != null ? new Uri[]{intent.getData()} : null);
            fileCallback = null;
        }
        // Code 118 is a picked image: its URI string is sent to ImageCropperActivity through
        // imageCropLauncher.
        if (i == 118 && i2 == Activity.RESULT_OK && intent != null) {
            Uri data = intent.getData();
            Log.i("IMAGEURI", "IMAG UIR :: " + data);
            String imageUri = String.valueOf(data);
            Intent intent2 = new Intent(this, ImageCropperActivity.class);
            intent2.putExtra("imageUri", imageUri);
            this.imageCropLauncher.launch(intent2);
        }
        // Code 19 is a camera capture. The photo URI saved before the camera was launched is read
        // from preferences and sent to the cropper.
        if (i == 19 && i2 == Activity.RESULT_OK) {
            Uri value = Uri.parse(MyApplication.getString2("camera_capture_uri"));
            String imageUri2 = MyApplication.getString2("camera_capture_uri");
            Intent intent3 = new Intent(this, ImageCropperActivity.class);
            intent3.putExtra("imageUri", imageUri2);
            this.imageCropLauncher.launch(intent3);
        }
    }
}
