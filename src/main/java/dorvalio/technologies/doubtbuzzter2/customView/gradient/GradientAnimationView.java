/*
 * Fills the whole view with a top-to-bottom linear gradient made from the color array given to
 * setColors, with the colors spaced evenly from the top edge to the bottom edge at full opacity.
 * Nothing is drawn while colors is null or empty.
 */
package dorvalio.technologies.doubtbuzzter2.customView.gradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;


public class GradientAnimationView extends View {
    public final float alpha = 1.0f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] colors;

    public GradientAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationCompleteListener(Runnable listener) {
    }

    /**
     * Keeps the caller's array by reference; it is read on each draw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length == 0) return;
        int width = getWidth();
        int height = getHeight();

        // A single color is doubled because LinearGradient needs at least two colors, which gives
        // a solid fill.
        int[] gradientColors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        float[] stops = new float[gradientColors.length];
        for (int i = 0; i < gradientColors.length; i++) {
            // Stops are spread evenly from 0 to 1, e.g. three colors give 0, 0.5 and 1.
            stops[i] = (float) i / (gradientColors.length - 1);
        }

        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, height * 1.0f,
                gradientColors,
                stops,
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
        paint.setAlpha((int) (255 * alpha));
        canvas.drawRect(0, 0, width, height, paint);

    }


}
