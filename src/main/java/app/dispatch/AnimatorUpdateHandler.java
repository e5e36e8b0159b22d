/*
 * One animator update listener shared by many animated targets, where the kind chosen at
 * construction picks how each frame's value is applied. Some kinds drive a view directly (bottom
 * sheet slide, text scale, drawable redraw, tab scroll, text input layout, toolbar scrim). The
 * indicator kinds instead write the frame's named values into the indicator's state object and
 * hand that object to its dispatcher. Each case casts the target and the animated value without
 * checks, so a target or value of the wrong type throws ClassCastException on the first frame.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import progress.ProgressDrawable;
import sheet.BottomSheetSlideListener;
import listener.StateDispatcher;
import animvalue.ColorState;
import animvalue.CoordinatePairState;
import animvalue.CoordinateState;
import animvalue.OffsetState;
import animvalue.RadiusStrokeState;
import animvalue.ScaleState;
import indicator.AnimatedIndicator;
import indicator.ProgressIndicator;
import indicator.PulseIndicator;
import indicator.RingIndicator;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener{
    /**
     * Selects the switch case: 0 through 10 each have their own case, and any other value falls
     * through to the scrim case.
     */
    public final int kind;
    /**
     * Cast on every frame to the type the kind expects.
     */
    public final Object target;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                // The frame value is the slide offset; it reaches the sheet's listener in q only
                // when one is set.
                float slideOffset = (Float) animation.getAnimatedValue();
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) target;
                BottomSheetSlideListener slideListener = bottomSheet.q;
                if (slideListener != null) {
                    slideListener.onSlide(slideOffset);
                }
                break;
            case 1:
                float scale = (Float) animation.getAnimatedValue();
                TextView viewG = (TextView )target;
                // The same value drives both axes, so the text scales uniformly, e.g. 1.2 on X and
                // 1.2 on Y.
                viewG.setScaleX(scale);
                viewG.setScaleY(scale);
                break;
            case 2:
                ProgressDrawable progressDrawable = (ProgressDrawable) target;
                // No animated value is read; each frame only invalidates the drawable so it draws
                // again.
                progressDrawable.invalidateSelf();
                break;
            case 3:
                int scrollX = (Integer) animation.getAnimatedValue();
                TabLayout tabLayout = (TabLayout) target;
                // The Integer frame value becomes the horizontal scroll position, with vertical
                // scroll held at 0.
                tabLayout.scrollTo(scrollX, 0);
                break;
            case 4:
                float t = (Float) animation.getAnimatedValue();

                TextInputLayout inputLayout = (TextInputLayout) target;
                inputLayout.T0.A(t);
                break;
            case 5:
                AnimatedIndicator indicator = (AnimatedIndicator) target;
                // Values are read by property name, so the animator must carry holders named
                // ANIMATION_COLOR and ANIMATION_COLOR_REVERSE; an absent name yields null and
                // unboxing it throws NullPointerException.
                final int colorAnimation = (Integer) animation.getAnimatedValue("ANIMATION_COLOR");
                final int colorAnimReverse = (Integer) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");

                // The state object is changed in place and that same instance goes to the
                // dispatcher, so the dispatcher sees this frame's values.
                ColorState colorState = (ColorState) indicator.value;
                colorState.color = colorAnimation;
                colorState.colorReverse = colorAnimReverse;

                StateDispatcher dispatcher = indicator.dispatcher;
                if (dispatcher != null) {
                    dispatcher.onValueUpdated(colorState);
                }
                break;
            case 6:
                RingIndicator indicatorG = (RingIndicator) target;
                final int colorAnim = (Integer) animation.getAnimatedValue("ANIMATION_COLOR");
                final int colorAnimReverseG = (Integer) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");
                // The ring animation needs six named Integer values: color, radius and stroke,
                // each with a reverse twin.
                final int radiusAnim = (Integer) animation.getAnimatedValue("ANIMATION_RADIUS");
                final int radiusAnimReverse = (Integer) animation.getAnimatedValue("ANIMATION_RADIUS_REVERSE");
                final int strokeAnim = (Integer) animation.getAnimatedValue("ANIMATION_STROKE");
                final int strokeAnimReverse = (Integer) animation.getAnimatedValue("ANIMATION_STROKE_REVERSE");

                // Unlike kinds 5, 8 and 9, the state comes from a typed field, so no cast of the
                // state is needed.
                RadiusStrokeState radiusStrokeState = indicatorG.ringValue;
                radiusStrokeState.color = colorAnim;
                radiusStrokeState.colorReverse = colorAnimReverseG;
                radiusStrokeState.radius = radiusAnim;
                radiusStrokeState.radiusReverse = radiusAnimReverse;
                radiusStrokeState.stroke = strokeAnim;
                radiusStrokeState.strokeReverse = strokeAnimReverse;

                StateDispatcher dispatcher1 = indicatorG.dispatcher;
                if (dispatcher1 != null) {
                    dispatcher1.onValueUpdated(radiusStrokeState);
                }

                break;
            case 7:
                PulseIndicator indicatorPls = (PulseIndicator) target;
                final int colorAnim1 = (Integer) animation.getAnimatedValue("ANIMATION_COLOR");
                final int colorAnimReverse1 = (Integer) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");
                // Scale is read as Integer, so the scale holders must animate ints, not floats.
                final int scaleAnim = (Integer) animation.getAnimatedValue("ANIMATION_SCALE");
                final int scaleAnimReverse = (Integer) animation.getAnimatedValue("ANIMATION_SCALE_REVERSE");

                ScaleState scaleState = indicatorPls.pulseValue;
                scaleState.color = colorAnim1;
                scaleState.colorReverse = colorAnimReverse1;
                scaleState.scale = scaleAnim;
                scaleState.scaleReverse = scaleAnimReverse;

                StateDispatcher dispatcher2 = indicatorPls.dispatcher;
                if (dispatcher2 != null) {
                    dispatcher2.onValueUpdated(scaleState);
                }
                break;
            case 8:
                AnimatedIndicator indicatorPl = (AnimatedIndicator) target;
                // Only the forward coordinate is read here; kind 9 also reads the reverse
                // coordinate.
                final int coordinateAnim = (Integer) animation.getAnimatedValue("ANIMATION_COORDINATE");

                CoordinateState coordinateState = (CoordinateState) indicatorPl.value;
                coordinateState.coordinate = coordinateAnim;

                StateDispatcher dispatcher3 = indicatorPl.dispatcher;
                if (dispatcher3 != null) {
                    dispatcher3.onValueUpdated(coordinateState);
                }
                break;
            case 9:
                AnimatedIndicator indicatorP = (AnimatedIndicator) target;
                final int coordinateAnim1 = (Integer) animation.getAnimatedValue("ANIMATION_COORDINATE");
                final int coordinateAnimReverse1 = (Integer) animation.getAnimatedValue("ANIMATION_COORDINATE_REVERSE");

                // This cast requires the indicator's value to hold a CoordinatePairState; kind 8
                // expects a CoordinateState instead.
                CoordinatePairState coordinatePairState = (CoordinatePairState) indicatorP.value;
                coordinatePairState.coordinate = coordinateAnim1;
                coordinatePairState.coordinateReverse = coordinateAnimReverse1;

                StateDispatcher dispatcher4 = indicatorP.dispatcher;
                if (dispatcher4 != null) {
                    dispatcher4.onValueUpdated(coordinatePairState);
                }
                break;
            case 10:
                ProgressIndicator progressIndicator = (ProgressIndicator) target;
                // The unnamed animated value is read, so the animator should have a single Integer
                // holder.
                int level = (Integer) animation.getAnimatedValue();
                OffsetState offsetState = progressIndicator.progressValue;
                offsetState.offset = level;
                StateDispatcher dispatcher5 = progressIndicator.dispatcher;
                if (dispatcher5 != null) {
                    dispatcher5.onValueUpdated(offsetState);
                }
                break;
            default:
                // Every kind outside 0 to 10 lands here, so the target must be a
                // CollapsingToolbarLayout and the value an Integer alpha.
                int scrimAlpha = (Integer) animation.getAnimatedValue();
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) target;
                toolbarLayout.setScrimAlpha(scrimAlpha);
        }

    }
}
