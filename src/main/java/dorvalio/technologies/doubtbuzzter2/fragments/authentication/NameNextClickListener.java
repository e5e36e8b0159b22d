/*
 * Checks the entered name in a fixed order and stops at the first failure: empty, then the
 * configured pattern, then the restricted rule. Each failure writes its message into
 * userNameLayout. Only the restricted case also reports the failure through
 * trackOnboardingFailure. On success the error is cleared, userName and the stored value are set
 * and an analytics event is logged, all before the details step is built.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Submit button of OnboardingFragment (the name step of the login flow). The name is checked with
 * the rules from remote config "username_validation_config" — the same regex/flag/message the live
 * UsernameValidationWatcher uses (a match rejects), plus the restricted-name rule (a regex and a
 * comma-separated list, compared ignoring case). A valid name is stored as
 * "user_name_entered_during_onboarding" and the flow moves on to the details step
 * (UserDetailsFragment), which registers the user.
 */
public final class NameNextClickListener implements View.OnClickListener {
    /**
     * The fragment whose input, error layout and user data are read on every click; the rules
     * themselves are fixed when the listener is constructed.
     */
    public final OnboardingFragment fragment;
    public final String validationRegex;
    public final boolean validationEnabled;
    public final String validationMessage;
    public final boolean restrictedValidationEnabled;
    public final String restrictedRegex;
    public final String restrictedNames;

    public NameNextClickListener(OnboardingFragment fragment, String validationRegex, boolean validationEnabled,
                                 String validationMessage, boolean restrictedValidationEnabled,
                                 String restrictedRegex, String restrictedNames) {
        this.fragment = fragment;
        this.validationRegex = validationRegex;
        this.validationEnabled = validationEnabled;
        this.validationMessage = validationMessage;
        this.restrictedValidationEnabled = restrictedValidationEnabled;
        this.restrictedRegex = restrictedRegex;
        this.restrictedNames = restrictedNames;
    }

    @Override
    public void onClick(View view) {
        OnboardingFragment f = this.fragment;
        String name = f.userNameInput.getText().toString().trim();
        if (name.isEmpty()) {
            f.userNameLayout.setError(f.getString(R.string.enterYourName));
            return;
        }
        // String.matches needs the whole trimmed name to fit the regex, so a pattern meant to
        // catch one character anywhere must also cover the rest of the name. A null or empty regex
        // turns this check off even when it is enabled.
        if (validationEnabled && validationRegex != null && !validationRegex.isEmpty() && name.matches(validationRegex)) {
            f.userNameLayout.setError(validationMessage);
            return;
        }
        if (restrictedValidationEnabled && isRestricted(name)) {
            f.userNameLayout.setError(f.restrictedMessage);
            OnboardingFragment.trackOnboardingFailure(name, f.phoneNumber);
            return;
        }
        f.userNameLayout.setError(null);
        f.userName = name;
        MyApplication.saveData(name, "user_name_entered_during_onboarding");

        HashMap<String, String> params = new HashMap<>();
        params.put("userName", name);
        // A null phone number is logged as the text "null".
        params.put("phone_number", String.valueOf(f.phoneNumber));
        params.put("Steps", "user_name_entered");
        MyApplication.logFirebaseEventWithParams("user_on_boarding_process_new", params);

        // The name, number, user id and email reach the details step under these keys.
        Bundle args = new Bundle();
        args.putString("Name", name);
        args.putString("number", f.phoneNumber);
        args.putString("userId", f.userId);
        args.putString("email", f.email);
        UserDetailsFragment next = new UserDetailsFragment();
        next.setArguments(args);
        // Without host callbacks the click stops here, with the name already saved and the event
        // already logged.
        if (f.hostCallbacks != null) {
            f.hostCallbacks.showFragment(next);
        }
    }

    /**
     * The regex is tried before the list. Example: restrictedNames "admin, Test" splits into
     * "admin" and " Test", which trims to "Test", so the name "test" is rejected. Empty entries,
     * as in "a,,b", never match, because the name is trimmed and non-empty.
     */
    private boolean isRestricted(String name) {
        if (restrictedRegex != null && !restrictedRegex.isEmpty() && name.matches(restrictedRegex)) {
            return true;
        }
        if (restrictedNames == null || restrictedNames.isEmpty()) return false;
        for (String restricted : restrictedNames.split(",")) {
            if (name.equalsIgnoreCase(restricted.trim())) return true;
        }
        return false;
    }
}
