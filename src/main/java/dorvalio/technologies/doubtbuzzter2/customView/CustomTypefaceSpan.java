/*
 * Text span that draws and measures its range in one given Typeface object rather than a named
 * font family.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint p0) {
        p0.setTypeface(typeface);
    }

    /**
     * Overridden as well as the draw state, so measured widths match the typeface used for
     * drawing.
     */
    @Override
    public final void updateMeasureState(TextPaint p0) {
        p0.setTypeface(typeface);
    }
}
