package com.mancj.slimchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.mancj.slimchart.SlimChart (a ring chart served only from JitPack, which this build cannot reach):
 * draws one ring per stat, each an arc of stat/100 of the circle in its colour, the first stat underneath. The start
 * animation grows every arc from 0 to its value over the start-animation duration.
 */
public class SlimChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors = new int[0];
    private float[] stats = new float[0];
    private int startAnimationDuration = 1000;
    private float progress = 1f;

    public SlimChart(Context context) {
        this(context, null);
    }

    public SlimChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setStats(float[] stats) {
        this.stats = stats;
        invalidate();
    }

    public float[] getStats() {
        return stats;
    }

    public void setRoundEdges(boolean roundEdges) {
        paint.setStrokeCap(roundEdges ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setStartAnimationDuration(int duration) {
        this.startAnimationDuration = duration;
    }

    /** Grows every arc from nothing to its stat. */
    public void playStartAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(startAnimationDuration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        for (int i = 0; i < stats.length; i++) {
            paint.setColor(colors.length > 0 ? colors[i % colors.length] : 0xFF888888);
            canvas.drawArc(bounds, -90f, 360f * stats[i] / 100f * progress, false, paint);
        }
    }
}
