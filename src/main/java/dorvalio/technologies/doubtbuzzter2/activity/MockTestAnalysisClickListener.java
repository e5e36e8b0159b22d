/*
 * Handles taps on the mock test analysis screen by mode: 0 opens a WhatsApp support chat, 1 goes
 * back, 2 reviews the test, and any other mode shows the how-to video poster. Review either opens
 * the review directly or, when the test data must be fetched, shows a blocking progress dialog and
 * requests the questions. That dialog is handed to both result listeners.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import com.android.volley.Request;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/* Click handler for MockTestAnalysisActivity.
   mode 0 = WhatsApp support intent, 1 = back navigation, 2 = review test button,
   other = show how-to video. */
public final class MockTestAnalysisClickListener implements View.OnClickListener {

    public final int mode;
    public final MockTestAnalysisActivity activity;

    public MockTestAnalysisClickListener(MockTestAnalysisActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String str = "https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber();
                try {
                    Uri parse = Uri.parse(str);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.whatsapp");
                    intent.setData(parse);
                    // The how-to video is hidden before the chat intent starts, so it is hidden
                    // even when the app is missing, since the exception comes from startActivity.
                    this.activity.hideHowToVideo();
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.whatsapp_not_found), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                this.activity.onBackPressed();
                return;
            }
            case 2: {
                // A fetch is needed only when testSeriesSet is null and the type is not "adaptive"
                // in any letter case. Example: a null set with type "Adaptive" fails the second
                // part, so openReviewTest runs without a request.
                if (this.activity.testSeriesSet == null && (!StringUtils.isNotEmpty(this.activity.testSeriesType) || !this.activity.testSeriesType.equalsIgnoreCase("adaptive"))) {
                    String str2 = this.activity.testSeriesId;
                    ProgressDialog progressDialog = new ProgressDialog(this.activity);
                    progressDialog.setMessage(this.activity.getString(R.string.getting_test_data));
                    // The user cannot close the dialog with back or an outside tap; closing it is
                    // left to the listeners that receive it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    HashMap hashMap = new HashMap();
                    hashMap.put("userId", MyApplication.getString2("userId"));
                    hashMap.put("id", str2);
                    hashMap.put("combined", Boolean.TRUE);
                    hashMap.put("boldFormatting", Boolean.TRUE);
                    // These four entries become the query string of the GET URL, with combined and
                    // boldFormatting both true.
                    Log.d("test_series_details", "getAndLaunchTest: " + hashMap.toString());
                    // method 0 = GET
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/testSeries/question", hashMap), null, new ResponseDispatcher(this.activity, progressDialog, 9), new ProgressDialogErrorListener(this.activity, progressDialog, 0));
                    // The tag lets the queued requests from this screen be cancelled together
                    // through Volley's cancelAll.
                    jsonObjectRequest.setTag("MockTestAnalysisActivity");
                    BridgeHost.getInstance(this.activity).addToRequestQueue(jsonObjectRequest);
                } else {
                    this.activity.openReviewTest();
                }
                return;
            }
            default: {
                MockTestAnalysisActivity activity2 = this.activity;
                HashMap hashMap2 = new HashMap();
                hashMap2.put("action", "analysis_how_to_poster_click");
                MyApplication.logFirebaseEventWithParams("analysis_how_to_poster_click", hashMap2);
                // After the click event is logged, the helper is fetched, attached to
                // howToVideoLayout, shown with howToVideoType and given the review label, in that
                // order.
                activity2.howToVideoHelper = HowToVideoView.getInstance(activity2);
                activity2.howToVideoHelper.attach(activity2, activity2.howToVideoLayout);
                activity2.howToVideoHelper.showVideo(activity2.howToVideoType, true);
                activity2.howToVideoHelper.setButtonText(activity2.getString(R.string.review_test));
            }
        }
    }
}
