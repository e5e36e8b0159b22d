/*
 * Runs one of seven small actions chosen by an int kind: failing a pending task with a timeout,
 * updating video or audio progress, dismissing dialogs, revealing a card, auto-advancing a
 * carousel, or ticking a countdown to midnight. Both fields are final and are read directly by
 * each branch. The progress, carousel and countdown branches repost this same instance with
 * postDelayed(this, ...), so one object keeps repeating until its branch's condition fails. The
 * other branches act once and return.
 */
package app.dispatch;

import androidx.media3.common.Player;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.FeatureInfoVideoActivity;
import dorvalio.technologies.doubtbuzzter2.customView.CampaignAudioSheet;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingDialogFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.PreExamRoutineFragment;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

// Runs one of several small actions on its target, selected by kind.
public final class DispatchRunnable implements Runnable {
    /**
     * kind picks the branch in run(). target must be of the type that branch casts to, or run()
     * throws ClassCastException. Any kind other than 5 and 22 to 28 takes the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                IOException iOException = new IOException("TIMEOUT");
                // trySetException succeeds only if the task is still incomplete, so the warning is
                // logged only when this timeout is what completed it; a result that arrived first
                // suppresses both.
                if (((TaskCompletionSource) this.target).trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 22:
                FeatureInfoVideoActivity featureInfoVideoActivity = (FeatureInfoVideoActivity) this.target;
                Player playerBase = featureInfoVideoActivity.player;
                if (playerBase != null && playerBase.isPlaying()) {
                    long position = featureInfoVideoActivity.player.getCurrentPosition();
                    long duration = featureInfoVideoActivity.player.getDuration();
                    // Player reports an unknown duration as a negative value, and zero would
                    // divide by zero, so progress is only updated for a positive duration.
                    if (duration > 0) {
                        // Progress is in thousandths of the duration: a position of 30000 ms in a
                        // 120000 ms video gives 250.
                        int progress = (int) ((1000 * position) / duration);
                        featureInfoVideoActivity.progressIndicator.setMax(1000);
                        featureInfoVideoActivity.progressIndicator.setProgress(progress);
                        int width = featureInfoVideoActivity.videoCard.getWidth();
                        if (width > 0) {
                            // The container's width follows the same fraction of the card's width,
                            // so progress 250 on an 800 px card sets 200 px.
                            featureInfoVideoActivity.videoContainer.getLayoutParams().width = (int) ((((float) progress) / 1000.0f) * ((float) width));
                            featureInfoVideoActivity.videoContainer.requestLayout();
                        }
                    }
                }
                // Polling every 100 ms depends only on this flag, so it continues while the player
                // is null or paused and stops only when the flag is cleared.
                if (featureInfoVideoActivity.isProgressRunning) {
                    featureInfoVideoActivity.handler.postDelayed(this, 100);
                    return;
                }
                return;
            // Cases 24 and 28 dismiss their target once and schedule nothing.
            case 24:
                ((Dialog) this.target).dismiss();
                return;
            case 25:
                CampaignAudioSheet campaignAudioSheet = (CampaignAudioSheet) this.target;
                MediaPlayer mediaPlayer = campaignAudioSheet.mediaPlayer;
                // Once playback stops, no further post is made, so the seek bar stops updating
                // until this runnable is posted again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = campaignAudioSheet.mediaPlayer.getCurrentPosition();
                    campaignAudioSheet.seekBar.setProgress(currentPosition);
                    campaignAudioSheet.currentTimeText.setText(CampaignAudioSheet.formatTime(currentPosition));
                    campaignAudioSheet.progressHandler.postDelayed(this, 500);
                    return;
                }
                return;
            case 26:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet = (DoubtProcessingBottomSheet) this.target;
                // Views are only touched while the fragment is added, which avoids acting on a
                // detached sheet.
                if (doubtProcessingBottomSheet.isAdded()) {
                    doubtProcessingBottomSheet.actionCard.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 27:
                CarouselFragment carouselFragment = (CarouselFragment) this.target;
                // A null pager, a paused carousel or an empty list ends the loop without
                // reposting.
                if (carouselFragment.viewPager != null && !carouselFragment.isPaused) {
                    ArrayList arrayList = carouselFragment.carouselList;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        ViewPager2 viewPager2 = carouselFragment.viewPager;
                        // Advances one page with smooth scrolling; no wrap-around happens here.
                        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
                        carouselFragment.handler.postDelayed(this, CarouselFragment.autoScrollDelay);
                        return;
                    }
                    return;
                }
                return;
            case 28:
                ((LoadingDialogFragment) this.target).dismiss();
                return;
            default:
                // Countdown to the next midnight, colored by how many hours are left.
                PreExamRoutineFragment preExamRoutineFragment = (PreExamRoutineFragment) this.target;
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                Calendar midnight = Calendar.getInstance();
                // Setting hour 24 on a lenient Calendar rolls over to 00:00 of the next day.
                midnight.set(Calendar.HOUR_OF_DAY, 24);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                // Moves the target a further day ahead if the current time is already past the
                // computed midnight.
                if (timeInMillis > midnight.getTimeInMillis()) {
                    midnight.add(Calendar.DAY_OF_YEAR, 1);
                }
                long remaining = midnight.getTimeInMillis() - timeInMillis;
                long toHours = TimeUnit.MILLISECONDS.toHours(remaining);
                // The modulo keeps minutes and seconds within 0 to 59 after converting the total
                // remaining time: at 22:30:15 the remainder is 1 h 29 m 45 s.
                long toMinutes = TimeUnit.MILLISECONDS.toMinutes(remaining) % 60;
                long toSeconds = TimeUnit.MILLISECONDS.toSeconds(remaining) % 60;
                // Under 6 hours, from 6 to under 12, and 12 or more each pick one pair; text and
                // card colors share these thresholds, so they always match.
                String textColor = toHours < 6 ? "#ED5588" : toHours < 12 ? "#FABC4B" : "#28BC84";
                String cardColor = toHours < 6 ? "#FBDDE7" : toHours < 12 ? "#FEF2DB" : "#D4F1E6";
                preExamRoutineFragment.titleFirst.setTextColor(Color.parseColor(textColor));
                preExamRoutineFragment.titleSecond.setTextColor(Color.parseColor(textColor));
                preExamRoutineFragment.titleThird.setTextColor(Color.parseColor(textColor));
                preExamRoutineFragment.cardFirst.setCardBackgroundColor(Color.parseColor(cardColor));
                preExamRoutineFragment.cardSecond.setCardBackgroundColor(Color.parseColor(cardColor));
                preExamRoutineFragment.cardThird.setCardBackgroundColor(Color.parseColor(cardColor));
                TextView hoursText = preExamRoutineFragment.titleFirst;
                // Locale.ENGLISH keeps the digits ASCII on any device locale, and %02d pads to two
                // places, giving "01h" in the example above.
                hoursText.setText(String.format(Locale.ENGLISH, "%02dh", new Object[]{Long.valueOf(toHours)}));
                preExamRoutineFragment.titleSecond.setText(String.format(Locale.ENGLISH, "%02dm", new Object[]{Long.valueOf(toMinutes)}));
                preExamRoutineFragment.titleThird.setText(String.format(Locale.ENGLISH, "%02ds", new Object[]{Long.valueOf(toSeconds)}));
                // Reposts every second with no stop condition here, so only removing this runnable
                // from the handler ends the countdown.
                preExamRoutineFragment.handler.postDelayed(this, 1000);
                return;
        }
    }
}
