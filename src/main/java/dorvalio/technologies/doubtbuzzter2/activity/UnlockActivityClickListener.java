/*
 * Handles the two buttons of the unlock screen, with the mode fixed at construction choosing
 * which. Mode 0 logs a join-now event and, when a target class name is set, opens that screen with
 * the stored params and finishes. Every other mode logs a skip event and finishes with RESULT_OK
 * and a result intent marking skip true and back false. Each event carries the screen's condition
 * type, with null sent as an empty string.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.HashMap;

public final class UnlockActivityClickListener implements View.OnClickListener {
    public final int mode;

    public final UnlockActivity activity;

    public UnlockActivityClickListener(UnlockActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{//CLICK_BUY_NOW
                UnlockActivity unlockActivity = activity;
                // Analytics exceptions are swallowed, so a failure there does not stop the
                // navigation below.
                try {
                    HashMap param = new HashMap();
                    String type = unlockActivity.conditionType;
                    if (type == null) {
                        type = "";
                    }

                    param.put("type", type);
                    MyApplication.logFirebaseEventWithParams("adaptive_cmpn_scrn_join_now_clicked", param);
                } catch (Exception ignored) {
                }

                // With no class name, the click only logs the event and the screen stays open.
                if (unlockActivity.className != null) {
                    MyApplication.openActivityByName(unlockActivity.className, unlockActivity.params, unlockActivity);
                    unlockActivity.finish();
                }
                break;
            }
            default:{//CLICK_SKIP
                UnlockActivity unlockActivity1 = activity;
                try {
                    HashMap param = new HashMap();
                    String type = unlockActivity1.conditionType;
                    if (type == null) {
                        type = "";
                    }

                    param.put("type", type);
                    MyApplication.logFirebaseEventWithParams("adaptive_cmpn_scrn_skip_clicked", param);
                } catch (Exception ignored) {
                }

                // The caller can tell a skip from a back press by the two extras: skip true and
                // back false.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("skip", true);
                returnIntent.putExtra("back", false);
                unlockActivity1.setResult(Activity.RESULT_OK, returnIntent);
                unlockActivity1.finish();
                break;
            }
        }

    }
}
