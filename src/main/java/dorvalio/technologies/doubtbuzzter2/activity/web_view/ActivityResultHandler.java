/*
 * Routes results from activity-result launchers back into the weak-topic selection screen, and the
 * kind field picks which launcher this instance serves. Kind 0 tells the page through JavaScript
 * when a returned screen reports skip or back. Kind 1 passes a returned URL list to uploadImages.
 * Kind 2 takes a boolean capture outcome and starts cropping the camera image. Every other kind
 * reads a crop result and uploads its one URI. Each branch casts the incoming object to the type
 * its launcher delivers, so a handler must be registered with a matching contract.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.theartofdev.edmodo.cropper.CropImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    /**
     * Chooses the branch in onActivityResult: 0, 1 and 2 have their own branches, and any other
     * value falls through to crop handling.
     */
    public final int kind;
    public final WebViewNeetWeakTopicSelectionActivity activity;

    public ActivityResultHandler(WebViewNeetWeakTopicSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        // The casts are unguarded, so a kind paired with the wrong contract throws
        // ClassCastException here.
        switch(this.kind) {
            case 0: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                // A cancelled result, or one with no data intent, ends the call without touching
                // the page.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        try {
                            boolean skip = intent.getBooleanExtra("skip", false);
                            boolean back = intent.getBooleanExtra("back", false);
                            // Either extra being true is enough, and the page gets true in both
                            // cases, so it cannot tell skip from back. If both are absent or
                            // false, the call returns silently.
                            if (skip || back) {
                                try {
                                    screen.webView.evaluateJavascript("javascript:setNeetCompletionScreenResult(true);", null);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else
                        return;
                } else
                    return;
            }
            case 1: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        ArrayList<String> urlList = intent.getStringArrayListExtra("url_list");
                        // A missing or empty url_list is ignored, so this branch never calls
                        // uploadImages with an empty list.
                        if (urlList != null && !urlList.isEmpty()) {
                            screen.uploadImages(urlList);
                            return;
                        }
                        return;
                    } else
                        return;
                } else
                    return;
            }
            case 2: {
                Boolean success = (Boolean) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                // Cropping needs both a successful capture and a non-null cameraImageUri on the
                // screen. If either is missing, nothing happens.
                if (success && screen.cameraImageUri != null) {
                    screen.startCrop(screen.cameraImageUri);
                    return;
                }
                return;
            }
            default: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // CropImage parses the crop activity's output from the intent, and a null
                        // result skips the upload.
                        CropImage.ActivityResult cropResult = CropImage.getActivityResult(intent);
                        if (cropResult != null) {
                            Uri uri = cropResult.getUri();
                            // The cropped URI is wrapped in a one-element list so it goes through
                            // the same uploadImages path as kind 1.
                            screen.uploadImages(Collections.singletonList(uri.toString()));
                            return;
                        }
                        return;
                    } else
                        return;
                } else
                    return;
            }
        }
    }
}
