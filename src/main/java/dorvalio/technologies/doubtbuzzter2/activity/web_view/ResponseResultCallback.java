/*
 * Acts both as a Volley response listener and as an activity-result callback, keeping the host
 * activity as a plain AppCompatActivity. Each callback casts that field to the concrete host it
 * expects. onActivityResult needs a WebViewByUrlActivity, and onResponse needs a
 * MicrolecturePractiseWebViewActivity. The constructor used therefore decides which of the two
 * callbacks can safely be registered.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.android.volley.Response;

import android.app.Activity;
import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

public final class ResponseResultCallback implements Response.Listener, androidx.activity.result.ActivityResultCallback {
    public final AppCompatActivity activity;

    // Constructor to set the activity context
    public ResponseResultCallback(MicrolecturePractiseWebViewActivity activity, int navigationMode, int miniVideoUrl, String listener) {
        this.activity = activity;
    }

    // Constructor to set the activity context
    public ResponseResultCallback(WebViewByUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The cast assumes the launcher was registered with the StartActivityForResult contract,
        // whose result type is ActivityResult.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        int defaultFlags = WebViewByUrlActivity.DEFAULT_FLAGS;
        WebViewByUrlActivity host = (WebViewByUrlActivity) activity;
        // Only a RESULT_OK result with a non-null Intent is examined; cancelled or data-less
        // results are ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                try {
                    // Missing extras default to false, so an Intent without "skip" or "back" makes
                    // no JavaScript call.
                    boolean skip = data.getBooleanExtra("skip", false);
                    boolean back = data.getBooleanExtra("back", false);
                    if (skip || back) {
                        try {
                            // Tells the page that the opened screen ended through skip or back, by
                            // calling its setNeetCompletionScreenResult function with true.
                            host.webView.evaluateJavascript("javascript:setNeetCompletionScreenResult(true);", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object o) {
        JSONArray array = (JSONArray) o;
        int defaultIndex = MicrolecturePractiseWebViewActivity.DEFAULT_INDEX;
        MicrolecturePractiseWebViewActivity host = (MicrolecturePractiseWebViewActivity) activity;
        TypeToken<List<FactoryShipQnADto>> token = new TypeToken<List<FactoryShipQnADto>>() {
        };
        // The host's question list is emptied on every response, whatever the array holds.
        host.qnaDtoList.clear();
        array.toString();
        token.getType();
        throw new NullPointerException();
    }
}
