/*
 * One TextWatcher serves several input screens: the integer type picks which screen it serves, and
 * the target object is cast to that screen's class on every callback. onTextChanged handles live
 * validation and UI updates for the name, answer and autocomplete inputs. afterTextChanged acts
 * once a value is complete: 10 characters of phone number start the OTP request, and six filled
 * OTP boxes start verification. The watcher reads and writes the target's public fields directly,
 * so those fields must be set up before typing begins. A type that does not match the target's
 * class makes the cast throw ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.fragments.DialogCallback;
import dorvalio.technologies.doubtbuzzter2.fragments.OnboardingNameFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.PracticeProblemFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionDetailFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.AutocompleteSearchTask;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.UserDetailsFragment;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class InputTextWatcher implements TextWatcher {

    /**
     * 0 NameInputActivity, 1 OnboardingNameFragment, 2 PracticeProblemFragment, 3
     * QuestionDetailFragment, 4 PhoneNumberFragment, 5 UserDetailsFragment; any other value is
     * treated as an OtpVerificationFragment in afterTextChanged and is ignored in onTextChanged.
     */
    public final int type;
    /**
     * Held as Object and cast according to type in each callback.
     */
    public final Object target;

    public InputTextWatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (type) {
            case 0:
                // NameInputActivity
                break;
            case 1:
                // OnboardingNameFragment
                break;
            case 2:
                // PracticeProblemFragment
                break;

            case 3: // QuestionDetailFragment - afterTextChanged
                break;

            case 4: // PhoneNumberFragment - afterTextChanged
                // Checked on every edit; each edit that leaves exactly 10 characters logs the
                // event with the selected course and calls triggerOtp.
                if (editable.length() == 10) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                    PhoneNumberFragment instance = (PhoneNumberFragment) target;
                    params.put("phone",instance.phoneInput.getText().toString());
                    MyApplication.logFirebaseEventWithParams("onboarding_mobile_num_entered", params);

                    instance.triggerOtp();
                }
                break;


            case 5: // UserDetailsFragment - afterTextChanged
                break;

            default: // OtpVerificationFragment - afterTextChanged
                // The full code is rebuilt from all six boxes, each trimmed, so an empty or blank
                // box leaves the string shorter than 6 and verification is skipped.
                OtpVerificationFragment instance2 = (OtpVerificationFragment) target;
                String enteredOtp = instance2.otpDigit1.getText().toString().trim()
                        + instance2.otpDigit2.getText().toString().trim()
                        + instance2.otpDigit3.getText().toString().trim()
                        + instance2.otpDigit4.getText().toString().trim()
                        + instance2.otpDigit5.getText().toString().trim()
                        + instance2.otpDigit6.getText().toString().trim();

                if (enteredOtp.length() == 6) {
                    // Stored before the connection check, so the fragment keeps the latest
                    // complete code even when verification does not start.
                    instance2.otpCode = enteredOtp;
                    // When the saved connectionConnected flag is false, only an error snackbar is
                    // shown and no verification call is made.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showErrorSnackbarLong(instance2.snackbarContainer, MyApplication.instance.getString(R.string.whoops_something_went_wrong_please_try_again_later));
                    } else {
                        // Shown before either verification path starts.
                        instance2.loadingIndicator.setVisibility(View.VISIBLE);

                        Bundle args = instance2.getArguments();
                        Map<String, Object> map = new HashMap<>();
                        // A missing arguments bundle or a false firebaseOtp flag selects the
                        // external verifyOtp path with the stored phone number; otherwise
                        // signInWithCredential is called with verificationId and the entered code.
                        if (args != null && args.getBoolean("firebaseOtp")) {
                            map.put("VerifyMethod", "firbase");
                            instance2.signInWithCredential(instance2.verificationId, instance2.otpCode);
                        } else {
                            map.put("phoneNumberOnBoarding", instance2.phoneNumber);
                            map.put("VerifyMethod", "externalMethod");
                            instance2.verifyOtp(instance2.phoneNumber, instance2.otpCode);
                        }
                        // Added after the branch so both paths log it, with an empty string in
                        // place of a null phone number.
                        map.put("user_onboarding_login_phone_number", instance2.phoneNumber != null ? instance2.phoneNumber : "");
                        MyApplication.logFirebaseEventWithParams("user_login_process_otp_verify", map);

                        // When autoFetched is false, a second event with the same parameters
                        // records that the code was entered by hand.
                        if (!instance2.autoFetched) {
                            MyApplication.logFirebaseEventWithParams("onboarding_otp_manual_entered", map);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        switch (type) {
            case 0:
                Log.d("NameScreen", "User typing: " + str);
                String rawInput = str.toString();
                // Passes the raw, untrimmed text, so the activity decides how to validate it.
                NameInputActivity activity = (NameInputActivity) target;
                activity.updateSubmitState(rawInput);
                break;
            case 1:
                String term = str.toString().trim();
                OnboardingNameFragment instance = (OnboardingNameFragment) target;
                // userName keeps the trimmed text, while the pattern check below uses the
                // untrimmed input.
                instance.userName = term;

                String input = str.toString();
                String restrictedContainedPatterns1 = instance.nameRegex;
                String sanitizeRegex = instance.restrictedRegex;
                String nameError1 = instance.nameErrorMessage;
                String restrictedError1 = instance.restrictedMessage;

                // Checks run in order and stop at the first failure: first nameRegex, when
                // validation is enabled, then the restricted-name containment, when restriction is
                // enabled. input.matches needs the pattern to match the whole string, not just a
                // part of it. isError then decides whether the error text is cleared and which
                // name is passed to the activity.
                boolean isError = false;
                // ---------- 1) Regex check ----------
                if (instance.validationEnabled
                        && restrictedContainedPatterns1 != null && !restrictedContainedPatterns1.isEmpty()
                        && input.matches(restrictedContainedPatterns1)) {
                    // If matched the "restricted" regex -> show error
                    OnboardingNameFragment.showError(instance, nameError1);
                    isError = true;
                }

                // ---------- 2) Contained check (only if not already error) ----------
                if (!isError && instance.restrictionEnabled ) {
                    // Both the typed name and each entry are lower-cased and then stripped of
                    // every character the sanitize regex matches (by default anything outside a-z
                    // and 0-9). Example: "Ad-min 7" becomes "admin7", which contains the entry
                    // "Admin" normalised to "admin", so it is flagged.
                    boolean containsRestricted = false;
                    try {
                        String lower = term.toLowerCase();
                        // regex for the characters to strip before comparing
                        String removeNonAlnum = (StringUtils.isNotEmpty(sanitizeRegex))
                                ? sanitizeRegex
                                : "[^a-z0-9]";
                        lower = lower.replaceAll(removeNonAlnum, "");
                        // restrictedNames is a single string whose entries are separated by "::".
                        String[] restrictedList = instance.restrictedNames.split("::");

                        for (String r : restrictedList) {
                            String nVal = (r == null) ? "" : r.trim();
                            String normalizedRestricted = nVal.toLowerCase()
                                    .replaceAll(StringUtils.isNotEmpty(sanitizeRegex) ? sanitizeRegex : "[^a-z0-9]", "");

                            // An empty entry is contained in every string, so it is skipped rather
                            // than matching every name.
                            if (normalizedRestricted.isEmpty()) continue;
                            if (lower.contains(normalizedRestricted)) {
                                containsRestricted = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here is only printed and leaves containsRestricted false,
                        // so the name passes this check.
                        e.printStackTrace();
                    }
                    if (containsRestricted) {
                        // {name} in the message is replaced with the trimmed name.
                        String msg = restrictedError1.replace("{name}", instance.userName);
                        OnboardingNameFragment.showError(instance, msg);
                        isError = true;
                    }
                }

                // ---------- 3) If no errors, hide error text ----------
                if (!isError) {
                    // The error text is cleared only when both checks pass, so an earlier error
                    // disappears as soon as the input becomes valid.
                    instance.errorText.setVisibility(View.GONE);
                    instance.errorText.setText("");
                }


                // listener is cast to OnboardingActivityNew, so this case needs that host; a null
                // listener skips saving and the button update.
                DialogCallback dialogCallback = instance.listener;
                if (dialogCallback != null) {
                    OnboardingActivityNew actNew = (OnboardingActivityNew) dialogCallback;
                    // An invalid name is stored as empty, which also disables the next button
                    // below.
                    actNew.userName = isError ? "" : instance.userName;
                    actNew.onboardingState.setName(isError ? "" : instance.userName);
                    String nameToSave = actNew.userName;
                    // Saved under two keys on every keystroke, including the empty value after an
                    // error.
                    MyApplication.saveData(nameToSave,"user_name_entered_during_onboarding");
                    MyApplication.saveData(nameToSave,"name");
                    boolean shouldEnableCard = StringUtils.isNotEmpty(actNew.userName);
                    // The card colour changes only when the enabled state flips, not on every
                    // keystroke.
                    if (actNew.nextEnabled != shouldEnableCard) {
                        actNew.nextEnabled = shouldEnableCard;
                        actNew.nextButton.setCardBackgroundColor(shouldEnableCard ? actNew.getColor(R.color.canvas) : actNew.getColor(R.color.canvas_disabled));
                    }
                }

                break;

            case 2: // PracticeProblemFragment - onTextChanged
                PracticeProblemFragment instance2 = (PracticeProblemFragment) target;
                // The count is updated only after text extraction has finished and while the field
                // is editable; words are runs of non-whitespace separated by whitespace.
                if (instance2.isTextExtracted && instance2.answerEditText.isEnabled()) {
                    instance2.userAnswer = str.toString();
                    String[] words = instance2.userAnswer.split("\\s+");
                    instance2.updateWordCount(words.length);
                }
                break;

            case 3: // QuestionDetailFragment - onTextChanged
                QuestionDetailFragment instance3 = (QuestionDetailFragment) target;
                // savedAnswer is trimmed before splitting, so leading or trailing spaces add no
                // empty words.
                if (instance3.answerInput.isEnabled()) {
                    instance3.savedAnswer = str.toString().trim();
                    String[] words = instance3.savedAnswer.trim().split("\\s+");
                    int charLength = words.length;

                    try {
                        // getWordLimit returns a string; a non-numeric value throws
                        // NumberFormatException, which is caught below and leaves the status UI as
                        // it was.
                        int maxAllowedWords = Integer.parseInt(instance3.questionDto.getWordLimit());

                        // The limit blocks only when isWordLimitApplicable is true. Example: a
                        // limit of "50" with 51 words shows the word-limit text in the error
                        // colour and disables submitCard; 50 words shows completed and enables it.
                        if (charLength > maxAllowedWords && instance3.questionDto.isWordLimitApplicable()) {
                            instance3.answerStatusText.setText(instance3.getString(R.string.word_limit_exceeded));
                            instance3.answerStatusText.setTextColor(ContextCompat.getColor(instance3.requireContext(), R.color.error));
                            instance3.actionCard.setStrokeColor(ContextCompat.getColor(instance3.requireContext(), R.color.error));
                            instance3.submitCard.setEnabled(false);
                        } else {
                            instance3.answerStatusText.setText(instance3.getString(R.string.completed));
                            instance3.answerStatusText.setTextColor(ContextCompat.getColor(instance3.requireContext(), R.color.white));
                            instance3.actionCard.setStrokeColor(ContextCompat.getColor(instance3.requireContext(), R.color.success));
                            instance3.submitCard.setEnabled(true);
                        }
                    } catch (Exception e) {
                        Log.e("wordLimit", e.getMessage(), e);
                    }
                }
                break;

            case 4: // PhoneNumberFragment - onTextChanged
                break;

            case 5: // UserDetailsFragment - onTextChanged
                UserDetailsFragment instance5 = (UserDetailsFragment) target;
                // While ignoreInput is set, text changes start no search and leave selectedPlace
                // as it is.
                if (!instance5.ignoreInput) {
                    String query1 = (str == null) ? "" : str.toString().trim();
                    // Any typed change clears a previously chosen suggestion.
                    instance5.selectedPlace = null;
                    Handler h1 = instance5.handler;
                    // Removing every pending callback and message on this handler first debounces
                    // the search: only a query left unchanged for 300 ms runs
                    // AutocompleteSearchTask. Example: typing "abc" and then "d" within 300 ms
                    // cancels the "abc" task, so only "abcd" is searched.
                    h1.removeCallbacksAndMessages(null);
                    // Queries of 0 to 2 characters clear lastQuery and the suggestions instead of
                    // searching.
                    if (query1.length() > 2) {
                        h1.postDelayed(new AutocompleteSearchTask(this, query1), 300);
                    } else {
                        instance5.lastQuery.set("");
                        instance5.resetSuggestions();
                    }
                }
                break;
            default:
                break;
        }
    }


}
