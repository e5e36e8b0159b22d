/*
 * Wraps a LocaleList in a LocaleSpan so text can be tagged with those locales.
 */
package locale;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

public abstract class LocaleSpans {
    public static LocaleSpan createLocaleSpan(LocaleList locale) {
        return new LocaleSpan(locale);
    }
}
