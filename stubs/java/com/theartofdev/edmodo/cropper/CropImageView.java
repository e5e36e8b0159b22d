/*
 * Draws a bitmap fitted into the view with a shaded crop window that is moved or resized by touch;
 * unlike the library there is no aspect-ratio lock, rotation, zoom or minimum window size, only a
 * floor of one bitmap pixel.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served by Maven Central): shows
 * a bitmap fitted into the view with a crop window over it. Dragging inside the window moves it, dragging near an
 * edge or corner moves that edge; getCroppedImage() cuts the window's rectangle out of the full-size bitmap.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final float TOUCH_SLOP_DP = 24f;

    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final float touchSlop;
    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touching;
    private int dragEdges;
    private float lastX, lastY;

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    public CropImageView(Context context) {
        super(context);
        touchSlop = TOUCH_SLOP_DP * context.getResources().getDisplayMetrics().density;
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Shows the bitmap with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        requestLayout();
        invalidate();
    }

    /** The crop window in bitmap pixels. */
    public Rect getCropRect() {
        // With no bitmap set this gives an empty rectangle at the origin, where the library
        // returns null.
        Rect rect = new Rect();
        cropRect.round(rect);
        return rect;
    }

    /** Places the crop window, in bitmap pixels, kept inside the bitmap. */
    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        clampWindow();
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        // With no bitmap set this throws, where the library returns null; a rounded window under
        // one pixel wide or high is widened to one pixel.
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, Math.max(1, rect.width()), Math.max(1, rect.height()));
    }

    private void clampWindow() {
        if (bitmap == null) {
            return;
        }
        cropRect.left = Math.max(0, Math.min(cropRect.left, bitmap.getWidth() - 1));
        cropRect.top = Math.max(0, Math.min(cropRect.top, bitmap.getHeight() - 1));
        cropRect.right = Math.min(bitmap.getWidth(), Math.max(cropRect.right, cropRect.left + 1));
        cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(cropRect.bottom, cropRect.top + 1));
    }

    private void updateMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, windowPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, windowPaint);
                canvas.drawLine(window.left, y, window.right, y, windowPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = 0;
                if (Math.abs(x - window.left) < touchSlop) dragEdges |= LEFT;
                if (Math.abs(x - window.right) < touchSlop) dragEdges |= RIGHT;
                if (Math.abs(y - window.top) < touchSlop) dragEdges |= TOP;
                if (Math.abs(y - window.bottom) < touchSlop) dragEdges |= BOTTOM;
                if (dragEdges == 0 && window.contains(x, y)) dragEdges = MOVE;
                touching = dragEdges != 0;
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                float[] delta = {x - lastX, y - lastY};
                Matrix inverse = new Matrix();
                imageMatrix.invert(inverse);
                inverse.mapVectors(delta);
                if (dragEdges == MOVE) {
                    float dx = Math.max(-cropRect.left, Math.min(delta[0], bitmap.getWidth() - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(delta[1], bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    if ((dragEdges & LEFT) != 0) cropRect.left += delta[0];
                    if ((dragEdges & RIGHT) != 0) cropRect.right += delta[0];
                    if ((dragEdges & TOP) != 0) cropRect.top += delta[1];
                    if ((dragEdges & BOTTOM) != 0) cropRect.bottom += delta[1];
                    clampWindow();
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
