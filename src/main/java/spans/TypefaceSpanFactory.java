package spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in a given Typeface (QuestionListAdapter's highlighted parts):
 * the platform TypefaceSpan on API 28+, an equivalent MetricAffectingSpan before.
 */
public final class TypefaceSpanFactory {
    private TypefaceSpanFactory() {
    }

    public static MetricAffectingSpan create(final Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new TypefaceSpan(typeface);
        }
        return new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                apply(paint);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                apply(paint);
            }

            private void apply(Paint paint) {
                paint.setTypeface(typeface);
            }
        };
    }
}
