/*
 * Handles key events for one of six OTP boxes, picked by its index into the fragment's otpDigits
 * array. A backspace on an empty box moves focus to the box before it, and filling the box at
 * index 5 hides the soft keyboard. It returns false on every path, so the EditText still gets its
 * default key handling.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class OtpKeyListener implements View.OnKeyListener {
    public final OtpVerificationFragment fragment;
    /**
     * Position 0 to 5 in fragment.otpDigits; index 0 never moves focus back, and only index 5 can
     * hide the keyboard.
     */
    public final int index;

    public OtpKeyListener(OtpVerificationFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int index = this.index;
        OtpVerificationFragment fragment = this.fragment;
        // Backspace on an empty box moves focus to the previous box
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && fragment.otpDigits[index].getText().toString().isEmpty() && index != 0) {
            EditText[] digits = fragment.otpDigits;
            int previous = index - 1;
            digits[previous].requestFocus();
            EditText editText = fragment.otpDigits[previous];
            // Putting the cursor after the existing text means the next backspace deletes that
            // box's digit.
            editText.setSelection(editText.getText().length());
        }
        // Hide the keyboard once the last box is filled
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN && fragment.otpDigits[index].getText().toString().length() == 1 && index == 5 && fragment.getActivity() != null) {
            ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            return false;
        }
        return false;
    }
}
