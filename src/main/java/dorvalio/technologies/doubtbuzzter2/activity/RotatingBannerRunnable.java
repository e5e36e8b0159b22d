/*
 * One step of a rotating banner. It shows the text, image and background at the shared index,
 * slides the text and image up into place, crossfades the background, advances the index, and
 * posts the callback on the handler 2 seconds later. The index is kept in a one-element array, so
 * it persists between runs and is seen by every holder of that array. The callback must be a
 * SlideOutRunnable. Mode 0 and other modes differ only in the background crossfade length: 200 ms
 * versus 100 ms.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RotatingBannerRunnable implements Runnable {
    public final Handler handler;
    public final ConstraintLayout backgroundLayout;
    public final ImageView imageView;
    public final Runnable callback;
    public final int mode;
    public final TextView textView;
    public final String[] texts;
    public final Integer[] imageResIds;
    public final Integer[] backgroundResIds;
    /**
     * indexes[0] is the current position in texts, imageResIds and backgroundResIds. It is mutated
     * on every run.
     */
    public final int[] indexes;

    public RotatingBannerRunnable(Runnable callback, TextView textView, String[] texts, int[] indexes, ImageView imageView, Integer[] imageResIds, ConstraintLayout backgroundLayout, Integer[] backgroundResIds, Handler handler, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.textView = textView;
        this.texts = texts;
        this.indexes = indexes;
        this.imageView = imageView;
        this.imageResIds = imageResIds;
        this.backgroundLayout = backgroundLayout;
        this.backgroundResIds = backgroundResIds;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        Integer[] backgroundResIds = this.backgroundResIds;
        View backgroundLayout = this.backgroundLayout;
        Integer[] imageResIds = this.imageResIds;
        ImageView imageView = this.imageView;
        TextView textView = this.textView;
        String[] texts = this.texts;
        int[] indexes = this.indexes;
        Runnable callback = this.callback;
        // The cast throws ClassCastException if the callback passed to the constructor is anything
        // other than a SlideOutRunnable.
        SlideOutRunnable slideOut = (SlideOutRunnable) callback;
        switch (mode) {
            case 0:
                // Animate
                final int DURATION = 200;
                // All three arrays are indexed by the same value, but the wrap below uses
                // texts.length only, so imageResIds and backgroundResIds need at least as many
                // entries as texts.
                textView.setText(texts[indexes[0]]);
                // Starts each view one own-height below its place, then animates to 0. Before
                // layout the height is 0, so the first frame may appear without sliding.
                textView.setTranslationY(textView.getHeight());
                imageView.setImageResource(imageResIds[indexes[0]]);
                imageView.setTranslationY(imageView.getHeight());
                // Crossfade background color
                Drawable newBg = androidx.core.content.ContextCompat.getDrawable(backgroundLayout.getContext(), backgroundResIds[indexes[0]]);
                Drawable oldBg = backgroundLayout.getBackground();
                // On the first run there is no background to fade from, so it is set directly. If
                // the new drawable is null while an old one exists, the old background is kept.
                if (oldBg == null) {
                    backgroundLayout.setBackground(newBg);
                } else if (newBg != null) {
                    // TransitionDrawable fades from layer 0 (old) to layer 1 (new) over the given
                    // milliseconds.
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBg, newBg});
                    backgroundLayout.setBackground(td);
                    td.startTransition(DURATION);
                }

                // Animate text and image into view
                textView.animate().translationY(0).setDuration(DURATION).start();
                imageView.animate().translationY(0).setDuration(DURATION).start();

                // Move to next index
                indexes[0] = (indexes[0] + 1) % texts.length;

                // Schedule slide-out after 2 seconds
                handler.postDelayed(slideOut, 2000);
                break;
            default:
                // Animate
                final int DURATION2 = 100;
                textView.setText(texts[indexes[0]]);
                textView.setTranslationY(textView.getHeight());
                imageView.setImageResource(imageResIds[indexes[0]]);
                imageView.setTranslationY(imageView.getHeight());
                // Crossfade background color
                Drawable newBg2 = androidx.core.content.ContextCompat.getDrawable(backgroundLayout.getContext(), backgroundResIds[indexes[0]]);
                Drawable oldBg2 = backgroundLayout.getBackground();
                if (oldBg2 == null) {
                    backgroundLayout.setBackground(newBg2);
                } else if (newBg2 != null) {
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBg2, newBg2});
                    backgroundLayout.setBackground(td);
                    td.startTransition(DURATION2);
                }

                // Animate text and image into view
                textView.animate().translationY(0).setDuration(200).start();
                imageView.animate().translationY(0).setDuration(200).start();

                // Move to next index
                indexes[0] = (indexes[0] + 1) % texts.length;

                // Schedule slide-out after 2 seconds
                handler.postDelayed(slideOut, 2000);
                break;
        }
    }
}
