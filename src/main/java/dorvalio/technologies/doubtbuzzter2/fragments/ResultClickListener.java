/*
 * One click handler shared by three fragment types. The host is cast according to the mode, so the
 * mode must match the fragment passed in or the cast throws. Mode 0 opens the ASAT test analysis
 * and logs an event. Mode 1 toggles the question's marked flag. Any other mode toggles
 * dismissOnTouchOutside on a subscription plan dialog and restyles its card.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.model.TestInfo;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import java.util.HashMap;

public final class ResultClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as the base Fragment so the one class can serve every mode, with each branch casting
     * it to its own type.
     */
    public final androidx.fragment.app.Fragment host;

    public ResultClickListener(androidx.fragment.app.Fragment fragment, int i) {
        this.mode = i;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AsatResultFragment asatResultFragment = (AsatResultFragment) this.host;
                ASATScreenProcessInfo aSATScreenProcessInfo = asatResultFragment.processInfo;
                // Any null in the processInfo, UserAsatInfo or TestInfo chain makes the click do
                // nothing.
                if (aSATScreenProcessInfo != null && aSATScreenProcessInfo.getUserAsatInfo() != null && asatResultFragment.processInfo.getUserAsatInfo().getTestInfo() != null) {
                    TestInfo testInfo = asatResultFragment.processInfo.getUserAsatInfo().getTestInfo();
                    Intent intent = new Intent(asatResultFragment.requireContext(), (Class<?>) MockTestAnalysisActivity.class);
                    intent.putExtra("testSeriesId", testInfo.getTestId());
                    intent.putExtra("testSeriesListId", testInfo.getTestGroupId());
                    // Opens the analysis as a later view rather than right after an attempt, with
                    // the "ASAT" analysis type.
                    intent.putExtra("afterAttempt", false);
                    intent.putExtra("testSeriesName", testInfo.getTestName());
                    intent.putExtra("ANALYSIS_TYPE", "ASAT");
                    asatResultFragment.startActivity(intent);
                    // The event parameters repeat three of the extras and are logged after the
                    // activity is started.
                    HashMap hashMap = new HashMap();
                    hashMap.put("testSeriesId", testInfo.getTestId());
                    hashMap.put("testSeriesListId", testInfo.getTestGroupId());
                    hashMap.put("testSeriesName", testInfo.getTestName());
                    MyApplication.logFirebaseEventWithParams("asat_test_attempted_result", hashMap);
                    break;
                }
                break;
            case 1:
                final QuestionFragment questionFragment = (QuestionFragment) this.host;
                // Only the model flag is flipped here, and no view is refreshed in this branch.
                questionFragment.question.setMarked(!questionFragment.question.isMarked());
                break;
            default:
                SubscriptionPlanDialogFragment subscriptionPlanDialogFragment = (SubscriptionPlanDialogFragment) this.host;
                // The flag is flipped first, so the styling reflects the new value. True gives one
                // background with no stroke. False gives another background with a stroke of width
                // 4 and a set colour.
                subscriptionPlanDialogFragment.dismissOnTouchOutside = !subscriptionPlanDialogFragment.dismissOnTouchOutside;
                if (subscriptionPlanDialogFragment.dismissOnTouchOutside) {
                    subscriptionPlanDialogFragment.cardView.setBackground(subscriptionPlanDialogFragment.getResources().getDrawable(2131231060));
                    subscriptionPlanDialogFragment.cardView.setStrokeWidth(0);
                    break;
                } else {
                    subscriptionPlanDialogFragment.cardView.setBackground(subscriptionPlanDialogFragment.getResources().getDrawable(2131101196));
                    subscriptionPlanDialogFragment.cardView.setStrokeWidth(4);
                    subscriptionPlanDialogFragment.cardView.setStrokeColor(subscriptionPlanDialogFragment.getResources().getColor(2131099693));
                    break;
                }
        }
    }
}
