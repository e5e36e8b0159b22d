/*
 * Contract for producing an Android Typeface from an AnalyticsModule font and an integer weight
 * adjustment.
 */
package app.font.interceptors;

import android.graphics.Typeface;

public interface TypefaceLoader {
    Typeface loadTypeface(AnalyticsModule font, int weightAdjustment);
}
