/*
 * Handles three kinds of click on the competitive test analysis screen, chosen by the integer
 * passed in at construction: 0 opens a WhatsApp chat, 1 performs a back press, and any other value
 * shows a how-to video. It reads and writes fields of CompetitiveTestAnalysisActivity directly,
 * sharing the activity's howToVideoHelper, overlayView and howToVideoType.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

import java.util.HashMap;

public final class AnalysisClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; 0 and 1 select the first two branches of onClick, and every other
     * value falls through to the how-to video.
     */
    public final int action;
    public final CompetitiveTestAnalysisActivity activity;

    public AnalysisClickListener(CompetitiveTestAnalysisActivity competitiveTestAnalysisActivity, int i) {
        action = i;
        activity = competitiveTestAnalysisActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                try {
                    // Builds a WhatsApp send link for the number returned by
                    // MyApplication.getWhatsappNumber.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Restricting the intent to the WhatsApp package makes startActivity throw
                    // ActivityNotFoundException when the app is absent, which the catch turns into
                    // a toast.
                    intent.setPackage("com.whatsapp");
                    intent.setData(uri);
                    // The overlay is hidden and the helper released before startActivity, so both
                    // happen even when WhatsApp is missing.
                    activity.overlayView.setVisibility(View.GONE);

                    if (activity.howToVideoHelper != null) {
                        activity.howToVideoHelper.release();
                    }
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_install_whatsapp), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                activity.onBackPressed();
            }
            default -> {
                int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
                HashMap params = new HashMap();
                params.put("action", "analysis_how_to_poster_click");
                MyApplication.logFirebaseEventWithParams("analysis_how_to_poster_click",params);
                // The helper is stored on the activity so the WhatsApp branch can release it
                // later.
                activity.howToVideoHelper = HowToVideoView.getInstance(activity);
                activity.howToVideoHelper.attach(activity, activity.overlayView);
                activity.howToVideoHelper.showVideo(activity.howToVideoType, true);
                activity.howToVideoHelper.setButtonText(activity.getString(R.string.ask_doubt));
            }
        }
    }
}
