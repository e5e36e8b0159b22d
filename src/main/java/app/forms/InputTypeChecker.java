/*
 * Decides whether a view holds sensitive input. Only TextViews qualify, and isSensitiveInput tries
 * the password, card number, person name, postal address, phone and email checks in that order,
 * stopping at the first match. Each check first asks CrashSafety whether it is disabled and
 * answers false if so. Any Throwable inside a check goes to CrashSafety.logError and the check
 * answers false, so an error makes a field count as not sensitive. The private checks use the
 * shared INSTANCE as their CrashSafety key.
 */
package app.forms;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import kotlin.text.Regex;

import app.safety.CrashSafety;

public final class InputTypeChecker {

    public static final InputTypeChecker INSTANCE = new InputTypeChecker();

    public static final boolean isSensitiveInput(View view) {
        if (CrashSafety.isDisabled(InputTypeChecker.class)) {
            return false;
        }
        try {
            // Views that are not TextViews, and null, are never treated as sensitive.
            if (!(view instanceof TextView)) {
                return false;
            }
            return isPassword((TextView) view)
                    || INSTANCE.isCardNumber((TextView) view)
                    || isPersonName((TextView) view)
                    || isPostalAddress((TextView) view)
                    || isPhoneNumber((TextView) view)
                    || isEmail((TextView) view);
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, InputTypeChecker.class);
            return false;
        }
    }

    private static final boolean isPassword(TextView view) {
        if (CrashSafety.isDisabled(INSTANCE)) {
            return false;
        }
        try {
            // A field counts as a password either by its input type or because it masks its text
            // with PasswordTransformationMethod.
            return view.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || view.getTransformationMethod() instanceof PasswordTransformationMethod;
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, INSTANCE);
            return false;
        }
    }

    private static final boolean isPersonName(TextView view) {
        if (CrashSafety.isDisabled(INSTANCE)) {
            return false;
        }
        try {
            // Masking keeps only the class and variation bits, so a person-name field that also
            // sets TYPE_TEXT_FLAG_CAP_WORDS still matches.
            return (view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, INSTANCE);
            return false;
        }
    }

    private static final boolean isPostalAddress(TextView view) {
        if (CrashSafety.isDisabled(INSTANCE)) {
            return false;
        }
        try {
            // Uses the same masked comparison as isPersonName, against the postal-address
            // variation.
            return (view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, INSTANCE);
            return false;
        }
    }

    private static final boolean isPhoneNumber(TextView view) {
        if (CrashSafety.isDisabled(INSTANCE)) {
            return false;
        }
        try {
            // Compares the whole input type, not a masked part, against the phone class.
            return view.getInputType() == InputType.TYPE_CLASS_PHONE;
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, INSTANCE);
            return false;
        }
    }

    private static final boolean isEmail(TextView view) {
        if (CrashSafety.isDisabled(INSTANCE)) {
            return false;
        }
        try {
            // An email-typed field matches at once; otherwise the current text itself is tested
            // against the platform email pattern.
            if ((view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                return true;
            }
            final String text = ViewInspector.textOf(view);
            // Null or empty text cannot be an address, so it is rejected before matching.
            if (text == null || text.length() == 0) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, INSTANCE);
            return false;
        }
    }

    public final boolean isCardNumber(TextView view) {
        if (CrashSafety.isDisabled(this)) {
            return false;
        }
        try {
            final String raw = ViewInspector.textOf(view);
            // Whitespace and hyphens are removed, so "4111-1111-1111-1111" is checked as digits.
            final String nonSpaceNonHyphen = new Regex("[\\s-]").b(raw, "");
            // Only 12 to 19 characters may remain, so "1234 5678", which leaves 8 digits, is
            // rejected before any checksum work.
            if (nonSpaceNonHyphen.length() < 12 || nonSpaceNonHyphen.length() > 19) {
                return false;
            }
            // Luhn checksum, walking the digits from the right
            int checkSum = 0;
            boolean alternate = false;
            for (int i = nonSpaceNonHyphen.length() - 1; i > -1; i--) {
                char charAt = nonSpaceNonHyphen.charAt(i);
                // Any remaining non-digit, such as a letter, means the text is not a card number.
                if (!Character.isDigit(charAt)) {
                    return false;
                }
                int num = Character.digit((int) charAt, 10);
                if (num < 0) {
                    throw new IllegalArgumentException("Char " + charAt + " is not a decimal digit");
                }
                // Every second digit from the right is doubled, and a two-digit product is reduced
                // to its digit sum: 7 doubled is 14, giving 14 % 10 + 1 = 5.
                if (alternate) {
                    num *= 2;
                    if (num > 9) {
                        num = (num % 10) + 1;
                    }
                }
                checkSum += num;
                alternate = !alternate;
            }
            // For "4111111111111111": the eight undoubled 1s give 8, the seven doubled 1s give 14,
            // and the leading 4 doubled gives 8; 30 % 10 == 0, so it passes.
            return (checkSum % 10 == 0);
        } catch (Throwable throwable) {
            CrashSafety.logError(throwable, this);
            return false;
        }
    }

}
