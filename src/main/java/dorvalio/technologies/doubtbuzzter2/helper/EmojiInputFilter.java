/*
 * Refuses any inserted text that holds a UTF-16 surrogate or an OTHER_SYMBOL character, which
 * catches most emoji.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EmojiInputFilter implements InputFilter {
    @Nullable
    @Override
    public final CharSequence filter(@NonNull CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));

            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // Returning empty drops the whole inserted chunk, so pasting hi followed by an
                // emoji inserts nothing; returning null keeps the input unchanged.
                return "";
            }
        }
        return null;
    }
}
