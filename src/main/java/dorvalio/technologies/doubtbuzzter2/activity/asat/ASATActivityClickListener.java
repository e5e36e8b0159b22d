/*
 * Routes clicks on the ASAT screen and on one dialog through a single listener whose mode picks
 * the action. Mode 0 opens action 1, mode 1 opens the furthest reached step, mode 2 starts joining
 * the selected plan, and any other mode dismisses a dialog. The owner is held as Object because
 * its type depends on the mode: ASATActivity for modes 0 to 2, Dialog otherwise. The caller must
 * pair owner and mode correctly. All real work is delegated to the activity's own methods and
 * fields.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATStepsInfo;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public final class ASATActivityClickListener implements View.OnClickListener {
    /**
     * Cast on each click to the type the mode expects, so a mismatched owner throws
     * ClassCastException at click time rather than at construction.
     */
    public final Object owner;
    public final int mode;

    public ASATActivityClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((ASATActivity) this.owner).handleActionClick(1);
                break;
            case 1: {
                ASATActivity activity = (ASATActivity) this.owner;
                try {
                    // Jump to the furthest step that has been reached
                    List asatStepsInfo = activity.processInfo.getAsatStepsInfo();
                    // Steps are read by position 0, 1 and 2, so the list needs at least three
                    // entries. Example: step 0 done with steps 1 and 2 not done gives action 1.
                    // Either step 1 or step 2 done gives action 2. Nothing done gives action 0.
                    if (!((ASATStepsInfo) asatStepsInfo.get(2)).isDone()
                            && !((ASATStepsInfo) asatStepsInfo.get(1)).isDone()) {
                        if (((ASATStepsInfo) asatStepsInfo.get(0)).isDone()) {
                            activity.handleActionClick(1);
                        } else {
                            activity.handleActionClick(0);
                        }
                    } else {
                        activity.handleActionClick(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                ASATActivity activity = (ASATActivity) this.owner;
                try {
                    // Joining needs a non-empty final amount. Any exception in this branch, such
                    // as an unparsable final price, is logged and shown to the user as an error.
                    if (StringUtils.isNotEmpty(activity.processInfo.getUserAsatInfo().getResultInfo().getFinalAmount())) {
                        // A free plan is subscribed directly, a paid one goes through payment
                        if (Integer.parseInt(activity.selectedPlan.getFinalPrice()) == 0) {
                            try {
                                Dialog loadingDialog = activity.progressDialog;
                                // A new loading dialog is built only when none is showing, so a
                                // second tap does not stack dialogs on top of each other.
                                if (loadingDialog == null || !loadingDialog.isShowing()) {
                                    activity.progressDialog = UploadMarksheetActivity.buildMessageDialog(activity,
                                            activity.getString(2132018916));
                                    activity.progressDialog.show();
                                }
                                activity.preSubscribe();
                            } catch (JSONException e) {
                                Log.e("Error in ", e.getMessage(), e);
                                activity.dismissProgressDialog();
                            }
                        } else {
                            activity.showConfirmDialog();
                        }
                        // The analytics event is sent on both the free and the paid path, after
                        // the subscription or the confirmation dialog has been started.
                        HashMap map = new HashMap<>();
                        map.put("asat_id", activity.processInfo.getUserAsatInfo().getId());
                        map.put("discount", "" + activity.processInfo.getUserAsatInfo().getResultInfo().getPercentDiscount());
                        // An expired offer reports the offer amount. Otherwise the final amount is
                        // reported.
                        map.put("amount",
                                activity.isExpired()
                                        ? activity.processInfo.getUserAsatInfo().getResultInfo().getOfferAmount()
                                        : activity.processInfo.getUserAsatInfo().getResultInfo().getFinalAmount());
                        MyApplication.logFirebaseEventWithParams("asat_join_now_click", map);
                    } else {
                        AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout, activity.getString(2132019139));
                    }
                } catch (Exception e) {
                    Log.e("Error in ", String.valueOf(e.getMessage()), e);
                    activity.dismissProgressDialog();
                    AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout, activity.getString(2132019139));
                }
                break;
            }
            default:
                ((Dialog) this.owner).dismiss();
                break;
        }
    }
}
