/*
 * Handles the submit button of a lecture feedback dialog: it gathers the messages of the selected
 * feedback options plus the trimmed comment, and refuses to submit when both are empty. Otherwise
 * it closes the feedback dialog, sends the feedback through VideoPlayerActivity.sendVideoFeedback,
 * replaces the activity's feedbackDialog with a thank-you dialog that plays a sound and a Lottie
 * animation, and finally logs the feedback. The host activity, the positive or negative choice and
 * the fullscreen flag all come from the BackHandler passed in.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackOption;

import androidx.core.content.ContextCompat;
import feedback.BackHandler;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public final class FeedbackSubmitListener implements View.OnClickListener
{
    public final MicroLecturePracticeActivity helper;
    public final FeedbackModel feedbackModel;
    public final EditText feedbackInput;
    public final RelativeLayout rootLayout;
    public final BackHandler feedbackHandler;

    public FeedbackSubmitListener(MicroLecturePracticeActivity a, FeedbackModel b1, EditText c, RelativeLayout d, BackHandler e) {
        this.helper = a;
        this.feedbackModel = b1;
        this.feedbackInput = c;
        this.rootLayout = d;
        this.feedbackHandler = e;
    }

    @Override
    public final void onClick(View it) {
        // Holds the message of each selected option, in the order getFeedbackOptions returns them.
        ArrayList selectedFeedbacks = new ArrayList<>();

        for (Object element : feedbackModel.getFeedbackOptions()) {
            if (((FeedbackOption)element).isSelected()) {
                selectedFeedbacks.add(((FeedbackOption)element).getMessage());
            }
        }

        // Check if feedbacks and comment are empty
        if (selectedFeedbacks.isEmpty() && feedbackInput.getText().toString().trim().isEmpty()) {

            // Empty means no option is selected and the comment is blank after trimming, e.g. only
            // spaces; the user gets a 3000 ms error snackbar on rootLayout, and nothing is sent or
            // closed.
            String flags = ContextCompat.getString(helper, R.string.error_empty_comment);
            int duration = 3000;
            AppUtils.showErrorSnackbarDuration(duration, rootLayout, flags);
            return;
        }
        else {

            // Dismiss the feedback dialog
            ((VideoPlayerActivity) helper).feedbackDialog.dismiss();

            String comment = feedbackInput.getText().toString().trim();

            // Submit the selected feedback options and the comment
            VideoPlayerActivity videoPlayerActivity = feedbackHandler.host;
            // Host and sentiment come from the BackHandler; helper is used only for the error
            // string and the first dismiss.
            boolean isPositiveFeedback = feedbackHandler.isPositive;

            // Sent before the popup is built, so a failure while building the popup cannot stop
            // the feedback from going out.
            VideoPlayerActivity.sendVideoFeedback(videoPlayerActivity, isPositiveFeedback,selectedFeedbacks, comment);

            // After submitting the feedback show a thank you popup dialog
            VideoPlaybackToggle exitDialogHandler = new VideoPlaybackToggle(videoPlayerActivity, feedbackHandler.fullscreen);
            // Exceptions from building or showing the popup are only printed.
            try {

                // The field may still hold an open dialog; dismissing it first keeps it from
                // staying on screen once the field is overwritten.
                if (videoPlayerActivity.feedbackDialog != null && videoPlayerActivity.feedbackDialog.isShowing()) {
                    videoPlayerActivity.feedbackDialog.dismiss();
                }

                // setup thank you dialog
                videoPlayerActivity.feedbackDialog = new Dialog(videoPlayerActivity);
                videoPlayerActivity.feedbackDialog.setContentView(R.layout.dialog_feedback_thank_you);
                videoPlayerActivity.feedbackDialog.getWindow().getAttributes().windowAnimations = R.style.DialogRiseUpAnimation;
                videoPlayerActivity.feedbackDialog.getWindow().setBackgroundDrawable(videoPlayerActivity.getDrawable(R.drawable.rounded_corner_background));
                videoPlayerActivity.feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                videoPlayerActivity.feedbackDialog.setCancelable(true);
                // Key events, the close button and the dismiss cleanup all wrap the same
                // VideoPlaybackToggle, so every way out shares one handler.
                videoPlayerActivity.feedbackDialog.setOnKeyListener(new DialogKeyListener(exitDialogHandler, 2));

                // get views from the layout
                LottieAnimationView lottieAnimation = (LottieAnimationView) videoPlayerActivity.feedbackDialog.findViewById(R.id.lottie_animation);
                TextView title = (TextView) videoPlayerActivity.feedbackDialog.findViewById(R.id.tv_title);
                TextView description = (TextView) videoPlayerActivity.feedbackDialog.findViewById(R.id.tv_description);
                ImageView closeButton = (ImageView) videoPlayerActivity.feedbackDialog.findViewById(R.id.iv_close_icon);
                MediaPlayer mediaPlayer = MediaPlayer.create(videoPlayerActivity, R.raw.thankyou);
                // Milliseconds from remote config, narrowed to int; an unset key gives the library
                // default of 0, so the delayed action is posted with no delay.
                int popupDuration = (int) FirebaseRemoteConfig.getInstance().getLong("lecture_feedback_thank_you_popup_duration_in_ms");

                // setup on click listener for close button
                closeButton.setOnClickListener(new ClickHandler(videoPlayerActivity, exitDialogHandler,13));

                // clean up when the dialog is dismissed
                videoPlayerActivity.feedbackDialog.setOnDismissListener(new DismissCleanupListener(lottieAnimation, mediaPlayer, exitDialogHandler, 1));

                // show the thank you dialog, start the animation and play the sound for it
                videoPlayerActivity.feedbackDialog.show();
                // Sound and animation start only after show() returns, so an exception in show
                // skips both.
                mediaPlayer.start();
                lottieAnimation.playAnimation();

                // run the delayed action once the popup duration has passed
                Handler timer = new Handler(Looper.getMainLooper());
                // Posted unconditionally, even if the user has already closed the popup.
                timer.postDelayed(new ActionRunnable(videoPlayerActivity, 12), popupDuration);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // log the feedback
            videoPlayerActivity.logLectureFeedback(isPositiveFeedback, comment, selectedFeedbacks);
        }
    }
}
