/*
 * Exposes native features to the JavaScript of a WebView page through @JavascriptInterface
 * methods: preferences, remote config, a Firebase Realtime Database listener, analytics events,
 * sharing, camera, gallery, cropping, keyboard control and launching other screens. Reads are
 * answered asynchronously: the value is escaped into a single-quoted JavaScript literal, and a
 * fixed page function such as fetchPreferenceValue is run in webView on the UI thread, in some
 * cases through JsEvaluationTask. The back-press flag, the back callback name and the database
 * listener are stored on the host activity rather than here. hostActivity, activity and webView
 * must all be set before the page calls in.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.FirebaseDatabase;


import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UnlockActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet.FullScreenVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.EnterKeyListener;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.RealtimeDbListener;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pdf.PdfViewerHelper;


/**
 * hostActivity provides the launchers, the container, the back state and the database listener;
 * activity is used for toasts, sharing, openActivity and openPdf.
 */
public final class WebViewNeetWeakTopicSelectionInterface {    public WebViewNeetWeakTopicSelectionActivity hostActivity;
    public WebViewNeetWeakTopicSelectionActivity activity;
    /**
     * Every read callback evaluates its script here, including those run by JsEvaluationTask
     * through its owner.
     */
    public WebView webView;


    @JavascriptInterface
    public void openCamera() {
        // Failures are only printed; the page gets no reply.
        try{
            hostActivity.openCamera();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void shareContent(String title, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        Intent intent = Intent.createChooser(shareIntent, "");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void backToPreviousActivity() {
        hostActivity.finish();
    }

    @JavascriptInterface
    public void showPositiveSnackBarMessage(String message) {
        // Positive messages use the info style and negative ones the error style, both shown for
        // 3000 ms on hostActivity.container.
        AppUtils.showInfoSnackbarDuration(3000, hostActivity.container, message);
    }

    @JavascriptInterface
    public void getRemoteConfigValue(String key){
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener runs whether the fetch succeeds or fails; on failure getString reads the
        // previously active value.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            String value = remoteConfig.getString(key);
            // Backslashes are doubled first so the escapes added after them are not doubled again;
            // for example a'b becomes a\'b and a\b becomes a\\b.
            value = value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            final String EXECUTE_CODE = "javascript:fetchRemoteConfigKeyValue('" + key + "', '" + value +"')";
            // The WebView may only be driven from the UI thread, so the call is posted there.
            hostActivity.runOnUiThread(() -> webView.evaluateJavascript(EXECUTE_CODE, null));
        });
    }

    @JavascriptInterface
    public void showNegativeSnackBarMessage(String message) {
        AppUtils.showErrorSnackbarDuration(3000, hostActivity.container, message);
    }

    @JavascriptInterface
    public void openActivity(String activityName, String params) {
        Map<String, Object> paramsMap = new HashMap<>();

        Log.d("OPEN_ACTICITY", "PARAMS :: " + params);

        // A null argument and the text "null" both leave paramsMap empty.
        if (params != null && !params.equals("null")) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Malformed JSON is rethrown unchecked, so no activity is started.
                paramsMap = objectMapper.readValue(params, new TypeReference<Map<String, Object>>() {
                });
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        // This is the helper package's AppUtils, not the common one used for snackbars.
        dorvalio.technologies.doubtbuzzter2.helper.AppUtils.startActivityByName(activity, activityName, paramsMap);
    }

    @JavascriptInterface
    public void setPreference(String key, String value) {
        // saveData takes the value first and the key second.
        MyApplication.saveData(value, key);
    }

    @JavascriptInterface
    public void getPreference(String key) {
        String value = MyApplication.getString2(key);
        // A missing value is sent as an empty string, so the page callback still fires.
        if (value == null) {
            value = "";
        }

        // Escape for embedding inside a single-quoted JavaScript string literal
        value = value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");

        final String EXECUTE_CODE = "javascript:fetchPreferenceValue('" + key + "','" + value + "')";

        // The mode argument does not change what the task evaluates.
        JsEvaluationTask task = new JsEvaluationTask(this, EXECUTE_CODE, 1);

        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        hostActivity.runOnUiThread(task);

    }

    @JavascriptInterface
    public void getDoNotDeletePreference(String key) {
        // Pairs with setDoNotDeletePreference, which writes through savePreservedValue.
        String value = MyApplication.getPreservedStringValue(key);
        if (value == null) {
            value = "";
        }

        // Escape for embedding inside a single-quoted JavaScript string literal
        value = value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");

        final String EXECUTE_CODE = "javascript:fetchDoNotDeletePreferenceValue('" + key + "','" + value + "')";

        JsEvaluationTask task = new JsEvaluationTask(this, EXECUTE_CODE, 0);

        hostActivity.runOnUiThread(task);
    }

    @JavascriptInterface
    public void setDoNotDeletePreference(String key, String value) {
        // Value first, key second, as with saveData.
        MyApplication.savePreservedValue(value, key);
    }

    @JavascriptInterface
    public void openPdf(String url, String subject, String topic, String subTopic) {
        try {
            // A null or empty subject becomes an empty string; only a missing viewer activity is
            // caught and logged.
            PdfViewerHelper.openPdfViewer(activity, url, StringUtils.isNotEmpty(subject) ? subject : "", topic, subTopic, false, "");
        } catch (ActivityNotFoundException e) {
            Log.d("openPdf:", e.getMessage());
        }
    }

    @JavascriptInterface
    public void pressBack() {
        // onBackPressed must run on the UI thread, so it is posted there.
        hostActivity.runOnUiThread(() -> hostActivity.onBackPressed());
    }

    @JavascriptInterface
    public void goToHomeScreen() {
        try {
            Intent intent = new Intent(hostActivity, HomeScreen.class);
            // NEW_TASK with CLEAR_TASK discards the existing task so the home screen starts as its
            // only activity; finish then closes this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            hostActivity.startActivity(intent);
            hostActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void restrictBackPress(boolean restrict) {
        // Only stored on the activity; nothing in this class reads it.
        hostActivity.backRestricted = restrict;
    }

    @JavascriptInterface
    public void setJsMethodCallBack(String jsMethodName) {
        // Keeps the page function name on the activity; this class never calls it.
        hostActivity.backJavascript = jsMethodName;
    }

    @JavascriptInterface
    public void shareOnWhatsapp(String url) {
        try {
            // Each literal backslash-n pair becomes a real newline.
            url = url.replace("\\n", "\n");
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url);
            whatsappIntent.setType("text/plain");
            // Targets package com.whatsapp only; if it is missing, startActivity throws and the
            // empty catch drops the request.
            whatsappIntent.setPackage("com.whatsapp");
            activity.startActivity(whatsappIntent);
        } catch (Exception ignored) {
        }
    }

    @JavascriptInterface
    public void shareLiveClass() {
        // Reads the active config without fetching; the key ends with the stored My_Lang value, so
        // "hi" gives live_class_share_message_hi and a null language gives
        // live_class_share_message_null.
        AppUtils.shareText(hostActivity, FirebaseRemoteConfig.getInstance().getString("live_class_share_message_" + MyApplication.getString2("My_Lang")));
    }

    @JavascriptInterface
    public void shareLiveClass(String message) {
        // A null or empty message shows an error snackbar for 2000 ms instead of sharing.
        if (StringUtils.isNotEmpty(message)) {
            AppUtils.shareText(hostActivity, message);
        } else {
            AppUtils.showErrorSnackbarDuration(2000, hostActivity.container, hostActivity.getString(R.string.webview_something_went_wrong));
        }
    }

    @JavascriptInterface
    public void listenKeyboardEnter() {
        try {
            WebViewNeetWeakTopicSelectionActivity activity = hostActivity;
            View currentFocus = activity.getCurrentFocus();
            // Only the view focused at call time gets the listener; with nothing focused, no
            // listener is attached.
            if (currentFocus != null) {
                currentFocus.setOnKeyListener(new EnterKeyListener(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startRealtimeDbListener(String child) {
        WebViewNeetWeakTopicSelectionActivity activity = hostActivity;

        // The previous listener is removed before the new one is added, so repeated calls keep at
        // most one listener from this method active.
        if (activity.eventRegistry != null && activity.listener != null) {
            activity.eventRegistry.removeEventListener(activity.listener);
        }
        // child is a database path from the root.
        activity.eventRegistry = FirebaseDatabase.getInstance().getReference(child);
        // The listener is assigned inside the argument so the next call can remove it.
        activity.eventRegistry.addValueEventListener(
                activity.listener = new RealtimeDbListener(activity, child)
        );
    }

    @JavascriptInterface
    public void openGuideVideo(){
        try{
            WebViewNeetWeakTopicSelectionActivity activity = hostActivity;
            Intent intent = new Intent(activity, FullScreenVideoActivity.class);
            // This activity finishes right after starting the video screen, so back does not
            // return here.
            intent.putExtra("close", true);
            activity.startActivity(intent);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openGallery(String count) {
        try{
            WebViewNeetWeakTopicSelectionActivity activity = hostActivity;
            // A non-numeric count throws NumberFormatException, which the catch prints; zero or
            // less opens nothing.
            int allowedImages = Integer.parseInt(count);
            if (allowedImages > 0) {
                Intent intent = new Intent(activity, ImageCropperActivity.class);
                intent.putExtra("allowedImages", allowedImages);
                // One string resource is used when more than one image is allowed, the other when
                // exactly one is.
                intent.putExtra("errorText", activity.getString(allowedImages > 1 ? 2132018788 : 2132018789));
                // Launched through the activity's galleryLauncher, so the result returns to that
                // activity.
                activity.galleryLauncher.launch(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void editImage(String uri){
        try{
            // Uri.parse does not validate, so a malformed string reaches startCrop unchanged.
            hostActivity.startCrop(Uri.parse(uri));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openNeetCompletionScreen(String desti){
        WebViewNeetWeakTopicSelectionActivity activity = hostActivity;
        try{
            Intent intent = new Intent(activity, UnlockActivity.class);
            intent.putExtra("condition_type", desti);
            // desti travels as the condition_type extra, and the result comes back through
            // resultLauncher.
            activity.resultLauncher.launch(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void openSubscriptionScreen(String data) {
        WebViewNeetWeakTopicSelectionActivity activity = hostActivity;
        try {
            // Gson maps the JSON into the DTO; malformed JSON throws and is only printed, so
            // nothing opens.
            SubscriptionLockPopupDto subscriptionLockData = new Gson().fromJson(data, SubscriptionLockPopupDto.class);
            Intent intent = new Intent(activity, CampaignSubscriptionActivity.class);
            intent.putExtra("subscription_lock_data", subscriptionLockData);
            // Started through documentLauncher, so its result returns to the activity.
            activity.documentLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setFirebaseEvent(String event, String params) {
        Map<String, String> paramsMap = new HashMap<>();

        // Parse errors are rethrown unchecked before the logging try, so they are not caught
        // below.
        if (params != null && !params.equals("null")) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                paramsMap = objectMapper.readValue(params, new TypeReference<Map<String, String>>() {});
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        try {

            // An empty object logs the event without parameters.
            if (paramsMap != null && !paramsMap.isEmpty()) {
                MyApplication.logFirebaseEventWithParams(event, paramsMap);
            } else {
                MyApplication.logFirebaseEvent(event);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void minimizeKeyboard() {
        try {
            View view = hostActivity.getCurrentFocus();
                if (view == null) {
                    view = new View(hostActivity);
                }
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Flag 0 asks for no extra hide behaviour.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTopicSelection(String topicId) {
        // Stored under the fixed key neet_adaptive_selected_topic_id, value first.
        MyApplication.saveData(topicId, "neet_adaptive_selected_topic_id");
    }

    @JavascriptInterface
    public void setOrientationLandscape(boolean value) {
        // Intentionally does nothing on this screen.
    }
}
