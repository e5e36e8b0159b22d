/*
 * Handles the two buttons of a confirmation dialog for ASATActivity. Both dismiss the dialog and
 * call preSubscribe, and they differ only in the isProcessing value they set first and in how a
 * failure is treated.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;

public final class ASATDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ASATActivity activity;
    public final Dialog dialog;

    public ASATDialogClickListener(ASATActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity=activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                // The flag is set before preSubscribe runs, so that call sees the value chosen by
                // this button.
                activity.isProcessing = true;
                dialog.dismiss();
                try {
                    activity.preSubscribe();
                } catch (JSONException e) {
                    // A JSON failure is rethrown unchecked and propagates out of onClick.
                    throw new RuntimeException(e);
                }
                break;
            default:
                activity.isProcessing = false;
                dialog.dismiss();
                try {
                    activity.preSubscribe();
                }catch (Exception e){
                    Toast.makeText(activity, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
