/*
 * Static one-call wrappers over platform and Material APIs for HTML parsing, time zones, media
 * crypto patterns, locales and animated progress.
 */
package ui;

import android.icu.util.TimeZone;
import android.media.MediaCodec;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;
import android.widget.ProgressBar;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Locale;

public abstract class ViewUtils2 {
    /**
     * Compact mode separates block elements with one newline, while the legacy variant below uses
     * two.
     */
    public static Spanned toSpannedHtmlCompact(String str) {
        return Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT);
    }

    public static void noOpVoid() {
    }

    public static android.icu.util.TimeZone utcTimeZone() {
        return android.icu.util.TimeZone.getTimeZone("UTC");
    }

    /**
     * The pattern encrypts blocksToEncrypt blocks and then leaves blocksToSkip blocks clear,
     * repeating across each protected range.
     */
    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static Spanned toSpannedHtmlLegacy(String str) {
        return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Index 0 is the first and most preferred locale in the list.
     */
    public static java.util.Locale firstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    public static void placeholderVoid() {
    }

    /**
     * Passing true animates the bar to the new value instead of jumping straight to it.
     */
    public static void setProgressAnimated(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress, true);
    }

    public static void setCircularProgressAnimated(CircularProgressIndicator circularProgressIndicator, int progress) {
        circularProgressIndicator.setProgress(progress, true);
    }

    public static void setLinearProgressAnimated(LinearProgressIndicator linearProgressIndicator, int progress) {
        linearProgressIndicator.setProgress(progress, true);
    }
}
