/*
 * A title-less dialog that back presses and outside touches cannot close. Its buttons act on the
 * MicrolectureDetailActivity held in its activity field, either cancelling that activity's timer
 * or opening its video player for the selected microlecture and position, while the close button
 * dismisses. onCreate binds the views and makes the dialog its own click handler.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureDetailActivity;

import com.airbnb.lottie.LottieAnimationView;

public final class MicrolectureDialog extends Dialog implements View.OnClickListener {
    public MicrolectureDetailActivity hostActivity;

    public Button confirmButton;

    public Button cancelButton;

    public Button closeButton;

    public LottieAnimationView animationView;

    public TextView messageText;

    /**
     * Read at click time; while it is null the cancel and confirm buttons do nothing.
     */
    public MicrolectureDetailActivity activity;

    public MicrolectureDialog(Context context) {
        super(context);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Buttons are matched by view id, so an id other than the three bound in onCreate falls
        // through and does nothing.
        if (id == 2131362205) {
            MicrolectureDetailActivity microlectureDetailActivity = this.activity;
            if (microlectureDetailActivity != null) {
                // Only the timer is cancelled; the dialog stays open.
                microlectureDetailActivity.timer.cancel();
            }
            return;
        }
        if (id == 2131362206) {
            MicrolectureDetailActivity microlectureDetailActivity2 = this.activity;
            if (microlectureDetailActivity2 != null) {
                // The selection is read from the activity at click time rather than stored in the
                // dialog.
                microlectureDetailActivity2.openVideoPlayer(microlectureDetailActivity2.selectedMicrolecture, microlectureDetailActivity2.selectedPosition);
            }
            return;
        }
        if (id == 2131364446) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // requestWindowFeature must run before setContentView, so it comes ahead of the layout
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(2131558524);
        this.confirmButton = (Button) findViewById(2131362206);
        this.cancelButton = (Button) findViewById(2131362205);
        this.messageText = (TextView) findViewById(2131364721);
        this.animationView = (LottieAnimationView) findViewById(2131363544);
        setCancelable(false);
        this.closeButton = (Button) findViewById(2131364446);
        this.animationView = (LottieAnimationView) findViewById(2131363544);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }
}
