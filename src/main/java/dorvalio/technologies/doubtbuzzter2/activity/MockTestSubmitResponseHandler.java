/*
 * Reacts to a successful mock test submission for the mock question screen, branching on the mode
 * fixed at construction. Both branches first remove the test from the offline store, dismiss the
 * result dialog and clear the saved ongoing-test state. Mode 0 then routes to a result screen and
 * finishes the question screen: the ASAT screen for ASAT attempts, the test result screen for
 * time-restricted entries, and the analysis screen otherwise. Any other mode logs an attempt event
 * and, if the screen is still alive, shows a non-cancelable exit dialog and schedules a tab switch
 * three seconds later.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestSeriesStore;
import dorvalio.technologies.doubtbuzzter2.model.UserMockAnswerDto;

import java.util.HashMap;

import org.json.JSONObject;

public final class MockTestSubmitResponseHandler implements Response.Listener {
    public final int mode;

    public final MockQuestionFInal activity;
    public final UserMockAnswerDto answer;

    public MockTestSubmitResponseHandler(MockQuestionFInal activity, UserMockAnswerDto answer, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public final void onResponse(Object result) {
        UserMockAnswerDto answer = this.answer;
        MockQuestionFInal activity = this.activity;
        JSONObject response = (JSONObject) result;
        switch (mode) {
            case 0: {
                // This runs before any navigation, so the offline copy is gone even if a later
                // step fails.
                OfflineTestSeriesStore.removeOfflineTest(activity.testId);
                Dialog dialog3 = activity.resultDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                // An attempt counts as ASAT when the answer carries an asat id or the screen's
                // isAsat flag is set. Only when neither holds does it go to the regular result
                // screens.
                if (answer.getAsatId() == null && !activity.isAsat) {
                    Intent intent = activity.getIntent();
                    // Time-restricted entries skip the analysis screen and the submit event, and
                    // open the test result screen with no extras.
                    if (intent.getBooleanExtra("timeRestrictedEntry", false)) {
                        Intent intent2 = new Intent(activity, TestResultActivity.class);
                        activity.startActivity(intent2);
                        MyApplication.saveOngoingTestState(activity.getString(2132017572), null);
                        activity.finish();
                    } else {
                        Intent intent3 = new Intent(activity, MockTestAnalysisActivity.class);
                        // The analysis screen receives both ids, the test name, afterAttempt set
                        // to true and the two origin flags copied from this screen's own intent.
                        intent3.putExtra("testSeriesId", activity.testId);
                        intent3.putExtra("testSeriesListId", activity.id);
                        intent3.putExtra("afterAttempt", true);
                        intent3.putExtra("testSeriesName", activity.testSeriesName);
                        intent3.putExtra("fromGlobalSearch", activity.getIntent().getBooleanExtra("fromGlobalSearch", false));
                        intent3.putExtra("fromHalfYearly", activity.getIntent().getBooleanExtra("fromHalfYearly", false));
                        // cancelPendingTooltip runs before the next screen starts, the same order
                        // as in the ASAT branch.
                        activity.cancelPendingTooltip(); activity.startActivity(intent3);
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("testSeriesId", activity.testId);
                        hashMap2.put("testSeriesName", activity.testSeriesName);
                        // TimeTaken is the answer's getT value as text, e.g. 540 becomes "540".
                        hashMap2.put("TimeTaken", String.valueOf(answer.getT()));
                        MyApplication.logFirebaseEventWithParams("Test_series_submit", hashMap2);
                        MyApplication.saveOngoingTestState(activity.getString(2132017572), null);
                        activity.finish();
                    }
                } else {
                    Intent intent4 = new Intent(activity, ASATActivity.class);
                    intent4.putExtra("openResult", true);
                    activity.cancelPendingTooltip(); activity.startActivity(intent4);
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("testSeriesId", activity.testId);
                    hashMap3.put("testSeriesName", activity.testSeriesName);
                    hashMap3.put("TimeTaken", String.valueOf(answer.getT()));
                    MyApplication.logFirebaseEventWithParams("asat_test_submit", hashMap3);
                    MyApplication.saveOngoingTestState(activity.getString(2132017572), null);
                    activity.finish();
                }
                break;
            }
            default:{
                OfflineTestSeriesStore.removeOfflineTest(activity.testId);
                Dialog dialog = activity.resultDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                HashMap hashMap = new HashMap();
                hashMap.put("testSeriesId", activity.testId);
                hashMap.put("testSeriesName", activity.testSeriesName);
                hashMap.put("TimeTaken", String.valueOf(answer.getT()));
                MyApplication.logFirebaseEventWithParams("Test_series_attempt", hashMap);
                MyApplication.saveOngoingTestState(activity.getString(2132017572), null);
                // A screen that is already finishing or destroyed gets no dialog, because showing
                // one on a dead window fails. The state above has been cleared either way.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        activity.exitDialog = new Dialog(activity);
                        activity.exitDialog.setContentView(2131558924);
                        activity.exitDialog.getWindow().getAttributes().windowAnimations = 2132083025;
                        activity.exitDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, 2131230964));
                        activity.exitDialog.getWindow().setLayout(-2, -2);
                        activity.exitDialog.setCancelable(false);
                        // The okay button is wired to the screen's click listener in mode 3.
                        activity.exitDialog.findViewById(R.id.btn_okay).setOnClickListener(new MockQuestionClickListener(activity, 3));
                        activity.exitDialog.show();
                        Handler ha = new Handler();
                        // The Handler binds to the looper of the thread delivering this response,
                        // and MockTabSwitcher in mode 0 runs 3000 ms after the dialog is shown.
                        ha.postDelayed(new MockTabSwitcher(activity, 0), 3000);
                    } catch (Exception e) {
                        // Any failure while building or showing the dialog is logged only at debug
                        // level.
                        Log.d("setAnalysingDialog: ", e.getMessage());
                    }
                }
                break;
            }
        }

    }
}
