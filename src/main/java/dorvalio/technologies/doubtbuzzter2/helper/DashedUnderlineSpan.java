/*
 * Draws the spanned text unchanged and then strokes a dashed line beneath it in the color given at
 * construction. getSize reports the measured text width, so the span takes the same horizontal
 * space as the plain text would.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class DashedUnderlineSpan extends ReplacementSpan {

    public final int color;


    public DashedUnderlineSpan(int color)
    {
        this.color = color;
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Uses the same measurement as draw, so the reserved width matches the length of the drawn
        // underline.
        return (int) paint.measureText(text, start, end);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setFakeBoldText(false);

        canvas.drawText(text, start, end, x, y, paint);

        // Draws with a copy so that the stroke, color and dash effect set below do not change the
        // paint used for neighbouring text.
        Paint dashedPaint = new Paint(paint);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(6);
        dashedPaint.setColor(this.color);
        // The dash pattern is 6 px drawn, then 8 px gap, starting at phase 0.
        DashPathEffect dashPath = new DashPathEffect(new float[]{6, 8}, 0);
        dashedPaint.setPathEffect(dashPath);

        float width = paint.measureText(text, start, end);
        int offsetX = 0;
        int offsetY = 10;
        float x1 = x + offsetX;
        float y1 = y + offsetY;
        float x2 = x1 + width;
        float y2 = y1;
        canvas.drawLine(x1, y1, x2, y2, dashedPaint);
    }
}
