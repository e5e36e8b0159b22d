package app.tasks;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.MicroLecturePracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;

/**
 * Timed UI steps measured from {@code startTime}, re-posting themselves every 50 ms until done.
 * <ul>
 * <li>1: PracticeProblemsActivity's "up next" card — the circular indicator fills over
 * {@link #AUTO_NEXT_MS}; when full, the continue option (practiceOption) is clicked for the user.
 * Stops when the card is hidden or the screen is finishing.</li>
 * <li>4: the same for MicrolecturePractiseWebViewActivity (its progress card, progressLayout).</li>
 * <li>2: MicroLecturePracticeActivity / VideoPlayerActivity — the player controls come back once
 * the player has been on screen for {@link #CONTROLS_DELAY_MS}.</li>
 * <li>3: WebviewDoubtChatScreen at 100 % — the loading state ends and the page shows (the reverse of
 * ActionRunnable 13).</li>
 * </ul>
 */
public final class PlayerProgressTask implements Runnable {
    public static final long AUTO_NEXT_MS = 5000L;
    public static final long CONTROLS_DELAY_MS = 1500L;
    public final Object target;
    public final long startTime;
    public final int kind;

    public PlayerProgressTask(Object target, long startTime, int kind) {
        this.target = target;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                PracticeProblemsActivity activity = (PracticeProblemsActivity) target;
                if (activity.isFinishing() || activity.contentLayout == null
                        || activity.contentLayout.getVisibility() != View.VISIBLE) return;
                if (advance(activity.progressIndicator)) {
                    activity.practiceOption.performClick();
                } else {
                    activity.handler.postDelayed(this, 50L);
                }
                return;
            }
            case 4: {
                MicrolecturePractiseWebViewActivity activity = (MicrolecturePractiseWebViewActivity) target;
                if (activity.isFinishing() || activity.rootLayout == null
                        || activity.rootLayout.getVisibility() != View.VISIBLE) return;
                if (advance(activity.progressIndicator)) {
                    activity.progressLayout.performClick();
                } else {
                    activity.handler.postDelayed(this, 50L);
                }
                return;
            }
            case 2: {
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                if (activity.isFinishing()) return;
                if (System.currentTimeMillis() - startTime >= CONTROLS_DELAY_MS) {
                    activity.playerView.setUseController(true);
                } else {
                    ((MicroLecturePracticeActivity) activity).uiHandler.postDelayed(this, 50L);
                }
                return;
            }
            default: {
                WebviewDoubtChatScreen screen = (WebviewDoubtChatScreen) target;
                try {
                    screen.loadingAnimation.cancelAnimation();
                } catch (Exception ignored) {
                }
                screen.bottomLayout.setVisibility(View.GONE);
                screen.webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Sets the indicator to the elapsed share of AUTO_NEXT_MS; true once it is full. */
    private boolean advance(com.google.android.material.progressindicator.CircularProgressIndicator indicator) {
        long elapsed = System.currentTimeMillis() - startTime;
        int percent = (int) Math.min(100L, elapsed * 100L / AUTO_NEXT_MS);
        if (indicator != null) {
            indicator.setMax(100);
            indicator.setProgress(percent);
        }
        return percent >= 100;
    }
}
