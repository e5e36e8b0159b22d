/*
 * A non-cancelable dialog with no title shows a poster image with optional HTML text, two Lottie
 * animations, a sound, and a progress bar that fills over a given time. Callers may first set a
 * target activity, extras or a host for the image click, then call showPoster. The
 * PosterClickListener instances wired in initViews read those public fields. dismiss stops the
 * animator, releases the MediaPlayer and notifies dismissListener. displayDuration is static, so
 * every instance shares the last value passed to showPoster.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreenResponseListener;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import animation.ViewAnimationListener;
import ui.ViewUtils2;

/**
 * PosterDialog - A custom dialog for displaying poster announcements with animations.
 * The poster image is loaded with Glide.
 */
public final class PosterDialog extends Dialog {
    /**
     * Shared by all instances and given in milliseconds; it is also the progress bar's maximum, so
     * one progress unit equals one millisecond.
     */
    public static long displayDuration = 4000; // Default time in millis
    public CardView cardView;
    public LottieAnimationView topLottieView, bottomLottieView;
    public LinearProgressIndicator progressIndicator;
    public ImageView posterImage;
    public TextView messageText;
    public MediaPlayer soundPlayer;
    /**
     * Set through setTargetActivity; while it is null, image clicks go to host instead.
     */
    public Class<?> targetActivity;
    /**
     * Passed to the target activity as string extras.
     */
    public final HashMap<String, String> extras = new HashMap<>();
    public ObjectAnimator progressAnimator;
    public HomeScreenResponseListener host;
    public PosterDismissListener dismissListener;

    public PosterDialog(@NonNull Context context) {
        super(context);
        try {
            // requestWindowFeature must be called before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.global_poster_popup);
            if (getWindow() != null) {
                getWindow().setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            // Back presses and outside touches do not close the poster; only the click handlers or
            // code that calls dismiss do.
            setCancelable(false);
            initViews();
        } catch (Exception e) {
            // Any failure is only logged, so some view fields may stay null.
            Log.e("r", "Error initializing PosterPopUp", e);
        }
    }

    public void initViews() {
        try {
            cardView = findViewById(R.id.anmView);
            topLottieView = findViewById(R.id.lottie_left);
            messageText = findViewById(R.id.message_text);
            bottomLottieView = findViewById(R.id.lottie_right);
            progressIndicator = findViewById(R.id.progress_bar);
            posterImage = findViewById(R.id.poster_image);
            if (progressIndicator != null) {
                // The maximum comes from displayDuration at construction; startProgressAnimation
                // sets it again with the value passed to showPoster.
                progressIndicator.setMax((int) displayDuration);
                progressIndicator.setProgress(0);
            }
            if (cardView != null) {
                // A card click (type 0) closes the poster; an image click (type 1) runs the poster
                // action.
                cardView.setOnClickListener(new PosterClickListener(this, 0));
            }
            if (posterImage != null) {
                posterImage.setOnClickListener(new PosterClickListener(this, 1));
            }
        } catch (Exception e) {
            Log.e("r", "Error initializing views", e);
        }
    }

    public void setTargetActivity(@NonNull String activityClassName) {
        try {
            // Find the class from its name
            this.targetActivity = Class.forName(activityClassName);
        } catch (ClassNotFoundException e) {
            Log.e("r", "Target activity class not found", e);
            // An unknown class name clears targetActivity, so image clicks fall back to host.
            this.targetActivity = null;
        }
    }



    public void showPoster(String messageHtml, String posterUrl, long showForTimeInMillis) {
        try {
            // A second call while the poster is visible is ignored, leaving the current poster and
            // timer as they are.
            if (!isShowing()) {
                if (StringUtils.isNotEmpty(messageHtml)) {
                    messageText.setVisibility(View.VISIBLE);

                    Spanned message;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        message = ViewUtils2.toSpannedHtmlLegacy(messageHtml);
                    } else {
                        message = Html.fromHtml(messageHtml);
                    }
                    messageText.setText(message);
                    // When a message is present, the image click is removed, so only the card
                    // click acts.
                    posterImage.setOnClickListener(null);
                } else {
                    messageText.setVisibility(View.GONE);
                }
                // Glide loads asynchronously, so the dialog may appear before the image does.
                Glide.with(getContext())
                        .load(posterUrl)
                        .into(posterImage);

                // Written before startProgressAnimation, which reads it for the bar's maximum and
                // the animator's duration.
                PosterDialog.displayDuration = showForTimeInMillis;

                // Show the dialog
                this.show();
                // 1. Start the progress bar fill-up animation
                startProgressAnimation();
                // 2. Start Lottie animations
                try {
                    if (topLottieView != null) topLottieView.playAnimation();
                    if (bottomLottieView != null) bottomLottieView.playAnimation();
                    // A new MediaPlayer is created for each show and released in dismiss; create
                    // returns null on failure, which is checked.
                    soundPlayer = MediaPlayer.create(getContext(), R.raw.animation);
                    if (soundPlayer != null) soundPlayer.start();
                } catch (Exception e) {
                    Log.e("r", "Error playing animation or sound", e);
                }
            }
        } catch (Exception e) {
            Log.e("r", "Error showing PosterPopUp", e);
        }
    }
    /**
     * Starts the linear progress bar animation to fill up over displayDuration
     */
    public void startProgressAnimation() {
        if (progressIndicator == null) return;

        progressIndicator.setMax((int) displayDuration);
        // Create ObjectAnimator for smooth progress bar animation
        progressAnimator = ObjectAnimator.ofInt(progressIndicator, "progress", 0, (int) displayDuration);
        progressAnimator.setDuration(displayDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());

        progressAnimator.addListener(new ViewAnimationListener(this, 9));

        // Start the animation
        progressAnimator.start();
    }


    @Override
    public void dismiss() {
        try {
            // super.dismiss runs first, then the listener is told, then the animator and sound are
            // stopped. An exception from super.dismiss or the listener is caught by the outer
            // block, and the later cleanup is skipped.
            super.dismiss();
            Log.e("r", "calling PosterPopUp");
            // Notify dismiss listener
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
            // Cancel progress animation if running
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            try {
                if (soundPlayer != null) {
                    if (soundPlayer.isPlaying()) {
                        soundPlayer.stop();
                    }
                    // Released and set to null, so a later dismiss does not touch a released
                    // player.
                    soundPlayer.release();
                    soundPlayer = null;
                }
            } catch (Exception e) {
                Log.e("r", "Error releasing MediaPlayer", e);
            }
        } catch (Exception e) {
            Log.e("r", "Error dismissing PosterPopUp", e);
        }
    }



}
