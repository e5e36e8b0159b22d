/*
 * Extends the Media3 time bar to draw question markers over the playback track. onDraw lets the
 * base class draw first, then sorts a copy of markers and maps each one's position in milliseconds
 * onto the track width. For each marker it draws an icon above the track, chosen by the marker's
 * state, and a thin bar across the track. durationMs, set through setDuration, drives that mapping
 * and is shared with getActiveMarkerScreenPosition, which repeats the same formula so callers can
 * place something over the active marker on screen.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import com.google.android.gms.common.util.CollectionUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.media3.ui.DefaultTimeBar;

import app.core.ModelComparator;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomTimeBar extends DefaultTimeBar {
    /**
     * Set by callers; when null or empty, no markers are drawn.
     */
    public List<TimeBarThumbData> markers;
    /**
     * In milliseconds; no markers are drawn while it is zero or less.
     */
    public long durationMs;
    public final Paint markerPaint;
    public final Drawable correctIcon;
    public final Drawable incorrectIcon;
    public final Drawable pendingIcon;
    public final Drawable activeThumbIcon;

    public CustomTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.correctIcon=androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_timer_correct_svgrepo_com);
        this.incorrectIcon=androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_incorrect_svgrepo_com);
        this.pendingIcon=androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_timer_svgrepo_com);
        this.activeThumbIcon=androidx.core.content.ContextCompat.getDrawable(context,R.drawable.ic_bolt_outline_svgrepo_com);
        androidx.core.content.ContextCompat.getDrawable(context,R.drawable.round_play_circle_24);
        this.markerPaint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int trackHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        int trackTop = getHeight() / 2 - trackHeight / 2; // Top of the 7dp track, centred vertically

        // Example: a 50px-high view with a 7px track gives top 25 − 3 = 22 and bottom 25 + 3 = 28,
        // because integer division drops the half pixel.
        int trackBottom = getHeight() / 2 + trackHeight / 2;
        // The base drawing runs first, so icons and bars are painted on top of the standard track
        // and scrubber.
        super.onDraw(canvas);
        Paint progressPaint1 = new Paint();
        progressPaint1.setAntiAlias(true);
        progressPaint1.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.springWhite));

        Paint progressPaint2 = new Paint();
        progressPaint2.setAntiAlias(true);
        progressPaint2.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.slateVioletMG));

        if (!CollectionUtils.isEmpty(markers) && durationMs > 0) {
            Log.d("CustomTimeBar", "inside duration " + durationMs);
            getWidth();
            int iconSize =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            int markerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            int thumbWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            markerPaint.setAntiAlias(true);
            markerPaint.setColor(Color.parseColor("#C39504"));

            // Sorting a copy leaves the markers field in caller order, and in the sorted order
            // later markers paint over earlier ones where icons overlap.
            List<TimeBarThumbData> list = new ArrayList<>(markers);
            Collections.sort(list, new ModelComparator(23));

            for (final TimeBarThumbData marker : list) {
                final int startX = getPaddingLeft() + thumbWidthPx;
                final int endX = getWidth() - getPaddingRight() - thumbWidthPx;
                // Example at density 1 with no padding on a 306px view: startX is 6 and endX is
                // 300, so a marker at 30000 of 60000 ms lands at 0.5 × 294 + 6 + 2 = 155px.
                final float scaledPosition = (((float) marker.getPosition() / durationMs) * (endX - startX) + startX)+thumbWidthPx / 3.0f;

                if (marker.isActive()) {
                    // The active marker gets a 40dp icon instead of 24dp, and the vertical offsets
                    // below are raw pixels rather than dp, so they do not scale with density.
                    final int iconSize1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                    final int l = (int) scaledPosition - iconSize1 / 2;
                    // Icon bottom sits 18px below the top of the track
                    final int bottom = trackTop + 18;
                    Drawable topIcon = this.activeThumbIcon;
                    topIcon.setBounds(l, bottom - iconSize1, l + iconSize1, bottom);
                    topIcon.draw(canvas);
                } else {
                    // Completed markers show the correct or incorrect icon according to isCorrect,
                    // and markers not yet completed show the pending icon whatever isCorrect says.
                    Drawable topIcon = marker.isCompleted() ? marker.isCorrect()? correctIcon : incorrectIcon : this.pendingIcon;
                    final int l = (int) scaledPosition - iconSize / 2;
                    // Icon bottom sits 4px above the top of the track
                    final int bottom = trackTop - 4;
                    topIcon.setBounds(l, bottom - iconSize, l + iconSize, bottom);
                    topIcon.draw(canvas);
                }

                // The bar is markerWidth wide, centred on the marker, and spans exactly from the
                // track's top to its bottom.
                canvas.drawRect((int) scaledPosition - markerWidth / 2, trackTop, (int) scaledPosition - markerWidth / 2 + markerWidth, trackBottom, markerPaint);
            }
        }

    }
    /**
     * The base bar always receives the new value, but durationMs takes it only while still unset
     * (zero or less) or unchanged, so the first positive duration sticks. After 60000, a call with
     * 90000 leaves the markers scaled to 60000.
     */
    @Override
    public void setDuration(long j) {
        super.setDuration(j);
        long time = this.durationMs;
        if (time <= 0 || j == time) {
            this.durationMs = j;
        }
    }

    /**
     * Returns the time covered by a 16dp inset at the current scale. At density 1, a 332px width
     * gives a 300px bar, and 60000 ms / 300 = 200 ms per pixel, so the offset is 16 × 200 = 3200
     * ms. It returns 0 when the duration or the bar width is not positive.
     */
    public long getScrubberTimeOffset() {
        // Converts the 16dp horizontal inset of the track into a time offset
        final int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int barWidth = getWidth() - thumbSize - thumbSize;
        if (durationMs > 0 && barWidth > 0) {
            float timePerPixel = (float) durationMs / barWidth;
            return (long) (thumbSize * timePerPixel);
        }
        return 0;
    }

    public int[] getActiveMarkerScreenPosition() {
        // Screen position of the active marker icon's centre and its size, or null when there is none
        if (CollectionUtils.isEmpty(markers) || durationMs <= 0) return null;
        final int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Same span as endX − startX in onDraw, so the x computed here matches where the icon is
        // drawn.
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize - thumbSize;
        final int trackHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        // Despite its name, this holds the active icon's bottom edge, which is the track top plus
        // the same 18px used in onDraw.
        int trackTop = getHeight() / 2 - trackHeight / 2 + 18;
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // Walks markers in caller order, not sorted order, and returns on the first active one it
        // finds.
        for (TimeBarThumbData marker : markers) {
            if (marker.isActive()) {
                float scaledPosition = (((float) marker.getPosition() / durationMs) * barWidth) + (getPaddingLeft() + thumbSize) + thumbSize / 3.0f;
                // The bottom edge minus half the 40dp icon gives the icon's vertical centre.
                int iconY = trackTop - iconSize + iconSize / 2;
                int iconX = (int) scaledPosition;
                int[] location = new int[2];
                getLocationOnScreen(location);
                // these give the position of the top-left of the view on the screen
                // So add the local position in view coordinates:
                int screenX = location[0] + iconX;
                int screenY = location[1] + iconY;
                // Returned in the order x, y, then the icon size in pixels.
                return new int[]{screenX, screenY, iconSize};
            }
        }
        return null;
    }

}
