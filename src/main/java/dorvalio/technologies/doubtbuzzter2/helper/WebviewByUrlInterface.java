/*
 * Exposes methods to JavaScript running in a WebView, so the page can reach the hosting
 * WebViewByUrlActivity. Through them the page reads and writes stored values, logs analytics
 * events, opens native screens, PDFs and share sheets, shows snackbars and toasts, and controls
 * orientation and back handling. Reads answer asynchronously: the value is escaped into a
 * javascript: URL that calls a page-side callback, and a JavascriptEvalRunnable runs it on the UI
 * thread. The activity and hostContext fields must be set before the page calls in, because the
 * methods dereference them directly.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import util.ViewInflater;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UnlockActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pdf.PdfViewerHelper;

import org.apache.commons.lang3.StringUtils;

public final class WebviewByUrlInterface {

    public WebView webView;
    /**
     * Used for UI work, snackbars, orientation and the result launchers of the host screen.
     */
    public WebViewByUrlActivity activity;
    /**
     * Used as the Context for starting activities, opening PDFs and showing toasts.
     */
    public WebViewByUrlActivity hostContext;

    @JavascriptInterface
    public void getPreference(final String key) {
        // A missing value becomes an empty string, so the callback still receives two quoted
        // arguments.
        String prefValue = MyApplication.getString2(key);
        final String envokeFetchingScript;
        if (prefValue == null) {
            prefValue = StringUtils.EMPTY;
        } else {
            prefValue = escapeJsString(prefValue);
        }
        // Builds the callback call. For example, key a'b with a value holding a line break gives
        // fetchPreferenceValue('a\'b','x\ny'). A null key is concatenated as the text null.
        envokeFetchingScript = "javascript:" + "fetchPreferenceValue('" + escapeJsString(key) + "','" + prefValue + "')";
        JavascriptEvalRunnable r = new JavascriptEvalRunnable(this, envokeFetchingScript, 0);

        // Methods called from JavaScript do not run on the UI thread, so the script is evaluated
        // by posting the runnable there.
        activity.runOnUiThread(r);
    }


    /**
     * Makes text safe inside a single-quoted JavaScript literal. Backslashes are doubled first;
     * otherwise the backslashes added for quotes and line breaks would be doubled again. For
     * example, it's becomes it\'s.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public void setPreference(String key, String value) {
        // The store takes the value before the key, the reverse of the JavaScript call.
        MyApplication.saveData(value, key);
    }

    @JavascriptInterface
    public void setDoNotDeletePreference(String key, String value) {
        MyApplication.savePreservedValue(value, key);
    }

    @JavascriptInterface
    public void pressBack() {
        activity.handleBackPress();
    }

    /**
     * Mirrors getPreference but reads the preserved store and answers through
     * fetchDoNotDeletePreferenceValue, passing 1 where getPreference passes 0.
     */
    @JavascriptInterface
    public void getDoNotDeletePreference(final String key) {
        String prefValue = MyApplication.getPreservedStringValue(key);
        final String envokeFetchingScript;
        if (prefValue == null) {
            prefValue = StringUtils.EMPTY;
        } else {
            prefValue = escapeJsString(prefValue);
        }
        envokeFetchingScript = "javascript:" + "fetchDoNotDeletePreferenceValue('" + escapeJsString(key) + "','" + prefValue + "')";
        JavascriptEvalRunnable r = new JavascriptEvalRunnable(this, envokeFetchingScript, 1);
        activity.runOnUiThread(r);
    }


    @JavascriptInterface
    public void showNegativeSnackBarMessage(String message) {
        AppUtils.showErrorSnackbarDuration(3000, activity.relativeLayout, message);
    }

    @JavascriptInterface
    public void openNeetCompletionScreen(String conditionType) {
        try {
            Intent intent = new Intent(activity, UnlockActivity.class);
            intent.putExtra("condition_type", conditionType);
            // The result goes back to the activity through its pickerResultLauncher. Any failure
            // is printed and swallowed.
            activity.pickerResultLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @JavascriptInterface
    public void setFirebaseEvent(String eventName, String props) {

        Map<String, String> params = new HashMap<>();
        // Both a Java null and the literal text null mean no properties. For example,
        // {"screen":"home"} yields one entry and the two-argument logEvent, while {} yields an
        // empty map and the one-argument logEvent.
        if (props != null && !props.equals("null")) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                params = objectMapper.readValue(props, new TypeReference<Map<String, String>>() {
                });
            } catch (IOException e) {
                // Malformed JSON is rethrown, unlike failures while logging, which are printed and
                // ignored.
                throw new RuntimeException(e);
            }
        }
        try {
            if (params != null && !params.isEmpty()) {
                MyApplication.logEvent(eventName, params);
            } else {
                MyApplication.logEvent(eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showPositiveSnackBarMessage(String message) {
        AppUtils.showInfoSnackbarDuration(3000, activity.relativeLayout, message);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @JavascriptInterface
    public void setOrientationLandscape(boolean shouldBeLandscape) {
        if (shouldBeLandscape) {
            // The orientation is requested only when the current one differs.
            if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @JavascriptInterface
    public void backToPreviousActivity(){
        activity.finish();
    }


    @JavascriptInterface
    public void openActivity(String activityName, String props) {

        Map<String, Object> map = new HashMap<>();
        ViewInflater.logMessage("PARAMS :: ", props, "OPEN_ACTICITY");
        if (props != null && !props.equals("null")) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Values are read as Object, so numbers, booleans and nested objects keep their
                // JSON types for startActivityByName.
                map = objectMapper.readValue(props, new TypeReference<Map<String, Object>>() {
                });
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Fully qualified because the imported AppUtils is the one from the common package.
        dorvalio.technologies.doubtbuzzter2.helper.AppUtils.startActivityByName(hostContext, activityName, map);
    }

    @JavascriptInterface
    public void openPdf(String url, String isReadNotification, String sourceUrl, String bookTypeSlug) {
        try {

            // A null or empty isReadNotification is passed as an empty string, and the last two
            // arguments are fixed. Only ActivityNotFoundException is caught.
            PdfViewerHelper.openPdfViewer(hostContext, url, StringUtils.isNotEmpty(isReadNotification) ? isReadNotification : StringUtils.EMPTY, sourceUrl, bookTypeSlug,false,"");
        } catch (ActivityNotFoundException e) {
            Log.d("openPdf:", e.getMessage());
        }
    }

    @JavascriptInterface
    public void shareOnWhatsapp(String message) {
        try {
            // Turns the two-character sequence backslash-n into real line breaks, so Hi\nthere is
            // sent as two lines. The intent targets only the WhatsApp package, and any failure,
            // including a missing app, is silently ignored.
            String finalMessageText = message.replace("\\n", "\n");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, finalMessageText);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            hostContext.startActivity(sendIntent);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void restrictBackPress(boolean restrictBackPress) {
        activity.backRestricted = restrictBackPress;
    }

    @JavascriptInterface
    public void shareLiveClass() {
        // The remote config key ends with the stored My_Lang value; for example, en gives
        // live_class_share_message_en.
        String shareMessage = FirebaseRemoteConfig.getInstance().getString("live_class_share_message_" + MyApplication.getString2("My_Lang"));
        AppUtils.shareText(activity, shareMessage);
    }


    @JavascriptInterface
    public void shareLiveClass(String shareMessage) {
        // A null or empty message shows an error snackbar for 2000 ms instead of opening the share
        // sheet.
        if(StringUtils.isNotEmpty(shareMessage)) {
            AppUtils.shareText(activity, shareMessage);
        }
        else{
            AppUtils.showErrorSnackbarDuration(2000, activity.relativeLayout,activity.getString(R.string.OOPS_SOMETHING_WENT_WRONG));
        }
    }


    @JavascriptInterface
    public void shareContent(String title, String message) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Always shows the chooser, with an empty title.
        Intent shareIntent = Intent.createChooser(sendIntent, "");
        hostContext.startActivity(shareIntent);

    }


    @JavascriptInterface
    public void setJsMethodCallBack(String jsMethodName) {
        // Stores the JavaScript function name on the activity as its backScript.
        activity.backScript = jsMethodName;
    }

    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void setTopicSelection(String topicId) {
        // Overwrites the single stored topic id under a fixed key.
        MyApplication.saveData(topicId, "neet_adaptive_selected_topic_id");
    }

    @JavascriptInterface
    public void openSubscriptionScreen(String subscriptionData){
        try {
            // Parses the JSON into the DTO passed as the intent extra. Malformed JSON or a launch
            // failure is printed and swallowed.
            SubscriptionLockPopupDto subscriptionLockPopupDto = new Gson().fromJson(subscriptionData, SubscriptionLockPopupDto.class);
            Intent intent = new Intent(activity, CampaignSubscriptionActivity.class);
            intent.putExtra("subscription_lock_data", subscriptionLockPopupDto);
            activity.resultLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
