/*
 * A FrameLayout that insets its child by the border width and draws a rounded-rectangle stroke
 * filled with a sweep gradient that turns once every two seconds. A ValueAnimator advances angle
 * and invalidates, and onDraw builds a gradient from the default or custom stops rotated by that
 * angle. The view starts GONE. startAnimation shows it and begins spinning, while stopAnimation
 * cancels the animator and makes onDraw skip the border. Attaching restarts the animator and
 * detaching cancels it.
 */
package dorvalio.technologies.doubtbuzzter2.customView.gradient;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import dorvalio.technologies.doubtbuzzter2.CustomViewAttrs;

/**
 * Animated gradient border view
 * Creates a rotating sweep gradient border around the view
 */
public class AnimatedBorderView extends FrameLayout {

    public final Paint borderPaint;
    public float cornerRadius;
    public float borderWidth;

    // Animation properties
    public boolean isAnimating = true;
    public ValueAnimator rotationAnimator;
    /**
     * Current rotation in degrees. It is not reset on stop, so a restart resumes from the last
     * drawn position.
     */
    public float angle = 0;

    public static final int DEFAULT_STYLE = 0;
    // Default gradient colors
    public final int[] defaultColors = {
        0x00FF4D9E,
        0xFFFF4D9E,
        0xFFAB47BC,
        0xFF9333EA,
        0xFF22D3EE,
        0xFFFF6D24,
        0x80FF6D24,
        0x00FFFFFF,
        0x00FFFFFF,
        0x00FF4D9E
    };

    /**
     * Parallel to defaultColors: entry i places color i around the sweep, and SweepGradient
     * requires both arrays to have the same length.
     */
    public final float[] defaultPositions = {
        0.00f, 0.05f, 0.14f, 0.24f, 0.36f, 0.44f, 0.5f, 0.55f, 0.92f, 1.00f
    };

    public int[] customColors;
    public float[] customPositions;
    /**
     * Set only by setCustomGradient after its length check, so onDraw can pair customColors with
     * customPositions without rechecking.
     */
    public boolean hasCustomGradient = false;

    // Reusable matrix to avoid allocation spike in onDraw
    public final Matrix gradientMatrix = new Matrix();

    public AnimatedBorderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false); // Required for onDraw to be called
        float density = context.getResources().getDisplayMetrics().density;

        // Load custom attributes
        float defBorderWidth = 4f * density;
        // Fallbacks in pixels. At density 2.0 they give an 8 px border and a 24 px corner radius.
        float defCornerRadius = 12f * density;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, CustomViewAttrs.AnimatedBorderView);
            // The styled attributes are read by index: 0 for border width, 1 for corner radius.
            borderWidth = a.getDimension(0, defBorderWidth);
            cornerRadius = a.getDimension(1, defCornerRadius);
            a.recycle();
        } else {
            borderWidth = defBorderWidth;
            cornerRadius = defCornerRadius;
        }

        // Inset content by borderWidth
        int padding = (int) borderWidth;
        // Padding truncates to whole pixels. 4 dp at density 2.625 is a 10.5 px stroke but only 10
        // px of padding.
        setPadding(padding, padding, padding, padding);


        // Initialize paint
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        // Visibility will be managed by animation methods
        setVisibility(GONE);
    }

    /**
     * Start the animated border
     */
    public final void startAnimation() {
        setVisibility(VISIBLE);
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // updating angle.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        isAnimating = true;
        startRotation();
    }

    /**
     * Set custom gradient for the border
     */
    public final void setCustomGradient(float[] positions, int[] colors) {
        if (colors.length != positions.length) {
            return;
        }
        // The arrays are cloned, so later changes by the caller do not alter the border.
        // Mismatched lengths return without error and keep the previous gradient.
        this.customColors = colors.clone();
        this.customPositions = positions.clone();
        this.hasCustomGradient = true;
        invalidate();
    }

    public final void startRotation() {
        // Capture current angle to resume from it
        float startAngle = angle;

        // Each two-second cycle maps fraction 0 to 1 onto startAngle through startAngle+360. For
        // example, startAngle 90 with fraction 0.5 draws at 270. On repeat the angle jumps back by
        // a full turn, which looks the same.
        rotationAnimator = ValueAnimator.ofFloat(0f, 1f);
        rotationAnimator.setDuration(2000); // 2 seconds per rotation
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        rotationAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            angle = startAngle + (fraction * 360f);
            invalidate();
        });

        rotationAnimator.start();
    }

    /**
     * Stop the animated border
     */
    public final void stopAnimation() {
        isAnimating = false;
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        // Clear shader
        borderPaint.setShader(null);
        // With the shader cleared and isAnimating false, the next onDraw draws no border, but the
        // view stays VISIBLE along with its child.
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the animator that onDetachedFromWindow cancelled, but only if the border was
        // animating and is visible.
        if (isAnimating && getVisibility() == VISIBLE) {
            if (rotationAnimator == null || !rotationAnimator.isRunning()) {
                startRotation();
            }
        }
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isAnimating) return;

        float width = getWidth();
        float height = getHeight();
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view. For example, a 100 px wide view with an 8 px border gives a rect from 4 to 96.
        float halfStroke = borderWidth / 2f;

        int[] colors = hasCustomGradient ? customColors : defaultColors;
        float[] positions = hasCustomGradient ? customPositions : defaultPositions;

        // Create sweep gradient centered at the view center
        SweepGradient gradient = new SweepGradient(
                width / 2f,
                height / 2f,
                colors,
                positions
        );

        // Apply rotation - reuse stored Matrix to avoid allocation in onDraw
        gradientMatrix.reset();
        // A new gradient is built for each frame from the current stops. Rotating it about the
        // view centre by angle moves the coloured arc without moving the rectangle.
        gradientMatrix.setRotate(angle, width / 2f, height / 2f);
        gradient.setLocalMatrix(gradientMatrix);

        borderPaint.setShader(gradient);

        // Draw rounded rectangle border
        RectF rect = new RectF(
                halfStroke,
                halfStroke,
                width - halfStroke,
                height - halfStroke
        );

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
    }

    /**
     * Set border width in dp (density-independent pixels)
     */
    public void setBorderWidth(float widthDp) {
        // Converts dp to pixels and keeps the padding and stroke width in step, as the constructor
        // does.
        float density = getResources().getDisplayMetrics().density;
        this.borderWidth = widthDp * density;
        int padding = (int) borderWidth;
        setPadding(padding, padding, padding, padding);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * Set corner radius (in dp)
     */
    public void setCornerRadius(float radiusDp) {
        // Unlike setBorderWidth, this leaves padding untouched, because only the drawn corners
        // change.
        float density = getResources().getDisplayMetrics().density;
        this.cornerRadius = radiusDp * density;
        invalidate();
    }
}
