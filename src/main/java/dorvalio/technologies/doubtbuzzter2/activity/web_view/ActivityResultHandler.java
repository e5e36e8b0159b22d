package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

public final class ActivityResultHandler implements h.b_2 {
    public final int kind;
    public final WebViewNeetWeakTopicSelectionActivity activity;

    public ActivityResultHandler(WebViewNeetWeakTopicSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void b(Object object) {
        switch(this.kind) {
            case 0: {
                h.a_2 result = (h.a_2) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                if (result.a == -1) {
                    Intent intent = result.b;
                    if (intent != null) {
                        try {
                            boolean skip = intent.getBooleanExtra("skip", false);
                            boolean back = intent.getBooleanExtra("back", false);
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
                h.a_2 result = (h.a_2) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                if (result.a == -1) {
                    Intent intent = result.b;
                    if (intent != null) {
                        ArrayList<String> urlList = intent.getStringArrayListExtra("url_list");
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
                if (success && screen.cameraImageUri != null) {
                    screen.startCrop(screen.cameraImageUri);
                    return;
                }
                return;
            }
            default: {
                h.a_2 result = (h.a_2) object;
                WebViewNeetWeakTopicSelectionActivity screen = this.activity;
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                screen.getClass();
                if (result.a == -1) {
                    Intent intent = result.b;
                    if (intent != null) {
                        wc.g_2 cropResult = t6.c_2.h(intent);
                        if (cropResult != null) {
                            Uri uri = cropResult.b;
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
