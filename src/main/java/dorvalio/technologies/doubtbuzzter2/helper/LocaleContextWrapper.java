/*
 * Builds a context wrapper whose resources use a requested locale. It copies the current
 * configuration, replaces its locale list with only that locale and creates a configuration
 * context from it. Below API level N, or when the locale already heads the list, the original
 * context is wrapped unchanged.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;


public final class LocaleContextWrapper extends ContextWrapper {

    /**
     * Creates a new context wrapper.
     */
    public LocaleContextWrapper(Context context) {
        super(context);
    }

    /*

    NOTE : The font scale is fixed at 1.0f whenever the locale is changed.

     */
    public static LocaleContextWrapper wrap(Context context, Locale newLocale) {
        Context newContext = context;
        // Works on a copy so the configuration held by the original resources is not changed.
        Configuration configuration = new Configuration(newContext.getResources().getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.os.LocaleList localeList = configuration.getLocales();
            android.os.LocaleList newLocales;
            // Only the first locale is compared, so when it already matches, the font scale is
            // left as it is too.
            if (!newLocale.equals(localeList.get(0))) {

                configuration.setLocale(newLocale);
                // The new list holds just newLocale, so any other locales from the old list are
                // dropped.
                newLocales = new android.os.LocaleList(newLocale);
                configuration.setLocales(newLocales);
                configuration.fontScale = 1.0f;
                newContext = newContext.createConfigurationContext(configuration);
            }
        }

        return new LocaleContextWrapper(newContext);
    }
}
