/*
 * Input filter for the marks percentage field. It refuses any edit whose resulting text is not a
 * whole number no greater than 100, and shows an error snackbar on the upload screen when it does.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import android.text.InputFilter;
import android.text.Spanned;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class MarksPercentageFilter implements InputFilter {
    public final UploadMarksheetActivity activity;

    public MarksPercentageFilter(UploadMarksheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence charSequence = null;
        try {
            // Builds the text the field would hold after the edit: the kept prefix, then the
            // inserted characters, then the kept suffix. Example: dest "95" with "0" typed at the
            // end gives "950", which is over 100 and is refused.
            String newVal = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
            // An empty result, as after deleting everything, is allowed through without parsing.
            if (!newVal.isEmpty()) {
                int value = Integer.parseInt(newVal);
                if (value > 100) {
                    AppUtils.showErrorSnackbarDuration(3000, this.activity.cameraOptionLayout, this.activity.getString(2132018887));
                    charSequence = "";
                }
            }
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as a lone "-" or "9a", fails to parse and is
            // refused the same way.
            AppUtils.showErrorSnackbarDuration(3000, this.activity.cameraOptionLayout, this.activity.getString(2132018887));
            charSequence = "";
        }
        // Returning null keeps the edit as typed, while an empty string cancels it.
        return charSequence;
    }
}
