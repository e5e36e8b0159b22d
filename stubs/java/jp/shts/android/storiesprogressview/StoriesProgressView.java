package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jp.shts.android.storiesprogressview.StoriesProgressView (served only from JitPack, which this build
 * cannot reach): a row of progress bars, one per story. The current bar fills over the story duration, then the
 * listener hears onNext (onComplete after the last); skip() ends the current story at once, reverse() goes back one,
 * pause()/resume() hold and continue the current bar. The time runs on the view's handler.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK = 50L;
    private final List<ProgressBar> bars = new ArrayList<>();
    private final Runnable tick = this::tick;
    private StoriesListener listener;
    private long storyDuration = 2000L;
    private long startedAt;
    private long elapsed;
    private boolean running;
    private int current = -1;
    private boolean complete;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void setStoriesCount(int count) {
        destroy();
        removeAllViews();
        bars.clear();
        current = -1;
        complete = false;
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void startStories() {
        if (!bars.isEmpty()) {
            start(0);
        }
    }

    /** Ends the current story: the next one starts (onNext), or after the last onComplete. */
    public void skip() {
        if (complete || current < 0) {
            return;
        }
        stop();
        bars.get(current).setProgress(MAX);
        next();
    }

    /** Goes back one story (onPrev); on the first one it starts that one again. */
    public void reverse() {
        if (complete || current < 0) {
            return;
        }
        stop();
        bars.get(current).setProgress(0);
        if (current > 0) {
            bars.get(current - 1).setProgress(0);
            start(current - 1);
            if (listener != null) {
                listener.onPrev();
            }
        } else {
            start(current);
        }
    }

    /** Holds the current story where it is. */
    public void pause() {
        if (running) {
            elapsed += SystemClock.uptimeMillis() - startedAt;
            stop();
        }
    }

    public void resume() {
        if (!running && !complete && current >= 0) {
            run();
        }
    }

    public void destroy() {
        stop();
    }

    private void start(int index) {
        current = index;
        elapsed = 0;
        bars.get(index).setProgress(0);
        run();
    }

    /** The bar fills as the story's time passes; a story of a day or more (Long.MAX_VALUE) waits for taps. */
    private void run() {
        running = true;
        startedAt = SystemClock.uptimeMillis();
        if (storyDuration < 86_400_000L) {
            postDelayed(tick, TICK);
        }
    }

    private void tick() {
        long done = elapsed + SystemClock.uptimeMillis() - startedAt;
        bars.get(current).setProgress((int) Math.min(MAX, done * MAX / storyDuration));
        if (done >= storyDuration) {
            stop();
            next();
        } else {
            postDelayed(tick, TICK);
        }
    }

    private void next() {
        if (current + 1 < bars.size()) {
            start(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            complete = true;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    private void stop() {
        running = false;
        removeCallbacks(tick);
    }
}
