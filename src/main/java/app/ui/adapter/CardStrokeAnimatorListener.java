/*
 * Drives the pulse of a selected chapter card from a float animator's progress. Each frame sets
 * the stroke alpha, the elevation and the stroke width on the given card.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;

import com.google.android.material.card.MaterialCardView;

import androidx.core.graphics.ColorUtils;

public final class CardStrokeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialCardView cardView;
    public final int strokeColor;

    public CardStrokeAnimatorListener(MaterialCardView cardView, int strokeColor) {
        this.cardView = cardView;
        this.strokeColor = strokeColor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Float values, as the 0 to 1 animator in
        // ChapterListAdapter does.
        float progress = (float) animation.getAnimatedValue();
        // Animate stroke alpha
        int alpha = (int) (80 + 175 * progress);
        int animatedColor = ColorUtils.setAlphaComponent(strokeColor, alpha);
        cardView.setStrokeColor(animatedColor);
        // Animate elevation bounce
        float elevation = 1f + (2f * progress);
        cardView.setCardElevation(elevation);

        // Animate stroke width
        if (progress > 0.2f) {
            cardView.setStrokeWidth(2);
        }
        else {
            cardView.setStrokeWidth(0);
        }
    }
}
