/*
 * Validates the username on every keystroke: when validation is on and the regex matches the whole
 * text, it sets an HTML-formatted error on the owner fragment's userNameLayout; otherwise it
 * clears that error.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import ui.ViewUtils2;

public final class UsernameValidationWatcher implements TextWatcher {
    public final String validationRegex;
    public final OnboardingFragment owner;
    public final boolean validationEnabled;
    public final String errorMessage;

    public UsernameValidationWatcher(
            OnboardingFragment owner,
            String validationRegex,
            boolean validationEnabled,
            String errorMessage
    ) {
        this.owner = owner;
        this.validationRegex = validationRegex;
        this.validationEnabled = validationEnabled;
        this.errorMessage = errorMessage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // String.matches needs the whole input to match, so ".*[@#\d].*" flags "abc1" but clears
        // for "abc". A null or empty regex, or disabled validation, never shows an error.
        String input = chars.toString();
        OnboardingFragment onboardingFragment = this.owner;
        onboardingFragment.getClass();
        if (this.validationEnabled
                && validationRegex != null
                && !validationRegex.isEmpty()
                && input.matches(validationRegex)) {
            // Android N and later format the message through ViewUtils2.toSpannedHtmlLegacy; older
            // versions use the single-argument Html.fromHtml.
            onboardingFragment.userNameLayout.setError(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? ViewUtils2.toSpannedHtmlLegacy(errorMessage)
                    : Html.fromHtml(errorMessage));
        } else {
            onboardingFragment.userNameLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
