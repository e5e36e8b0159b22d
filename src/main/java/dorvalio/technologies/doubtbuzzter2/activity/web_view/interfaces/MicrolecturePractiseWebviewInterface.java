/*
 * Exposes methods to page JavaScript through @JavascriptInterface so the page can show toasts and
 * snackbars, share text, open other screens or a PDF, and finish or step back out of the hosting
 * activity. Bridge calls arrive off the UI thread, and the methods act through two activity
 * references that must be assigned before the page calls in. showContinuity is the only method
 * that reads stored data and then either calls back into the page or hands control to the
 * activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pdf.PdfViewerHelper;

public final class MicrolecturePractiseWebviewInterface {
    /**
     * Both references are null until set from outside; hostActivity is used for finishing,
     * snackbars, the WebView and back handling, and activity for toasts and starting intents.
     */
    public MicrolecturePractiseWebViewActivity hostActivity;
    public MicrolecturePractiseWebViewActivity activity;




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
        AppUtils.showErrorSnackbarDuration(3000, hostActivity.loadingLayout, message);
    }


    @JavascriptInterface
    public void showNegativeSnackBarMessage(String message) {

        AppUtils.showInfoSnackbarDuration(3000, hostActivity.loadingLayout, message);

    }


    @JavascriptInterface
    public void openActivity(String activityName, String params) {
        Map<String, Object> paramsMap = new HashMap<>();

        Log.d("OPEN_ACTICITY", "PARAMS :: " + params);

        // A null argument and the text "null" both leave paramsMap empty, so an empty map is
        // passed on.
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
        // This startActivityByName belongs to the helper package's AppUtils, not the common one
        // imported for snackbars.
        dorvalio.technologies.doubtbuzzter2.helper.AppUtils.startActivityByName(activity, activityName, paramsMap);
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
    public void setJsMethodCallBack(String javascriptMethodName) {
        // Intentionally does nothing on this screen.
    }


    @JavascriptInterface
    public void shareOnWhatsapp(String url) {
        try {
            // Turns each literal backslash-n pair in the text into a real newline.
            url = url.replace("\\n", "\n");
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url);
            whatsappIntent.setType("text/plain");
            // The intent targets package com.whatsapp only; if that app is not installed,
            // startActivity throws and the empty catch drops the request.
            whatsappIntent.setPackage("com.whatsapp");
            activity.startActivity(whatsappIntent);
        } catch (Exception e) {

        }
    }


    @JavascriptInterface
    public void showContinuity(){
        // The WebView may only be driven from the UI thread, so the work is posted there.
        hostActivity.runOnUiThread(() -> {
            // With no stored micro-lecture list the page is asked to show its bottom sheet with
            // null; otherwise initialize is called with the activity.
            if(MyApplication.getArrayListData(hostActivity.getString(R.string.microLectures))==null){
                hostActivity.webView.evaluateJavascript("showContinuityBottomSheet(null);", null);
            }else {
                MicrolecturePractiseWebViewActivity.initialize(hostActivity);
            }
        });

        // Logged at once, before the posted task has run.
        Log.d("MicrolecturePractiseWebViewActivity","--> Show continuity");
    }


    @JavascriptInterface
    public void restrictBackPress(boolean isRestricted){
        // Intentionally does nothing on this screen.
    }


    @JavascriptInterface
    public void pressBack(){
        hostActivity.handleBackPress();
    }

}
