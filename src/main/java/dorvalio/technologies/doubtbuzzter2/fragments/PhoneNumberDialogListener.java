/*
 * Handles a button press on the phone-number dialog for a ProfileFragment. It reads the typed
 * number and calls fetchProfile with it and true, or shows a short toast when the field is empty.
 * The pressed button index is not checked.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public final class PhoneNumberDialogListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    public final EditText phoneInput;

    public PhoneNumberDialogListener(ProfileFragment profileFragment, EditText editText) {
        this.fragment = profileFragment;
        this.phoneInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String phoneNumber = this.phoneInput.getText().toString();
        // Only a truly empty field is rejected; input such as a single space passes and is sent to
        // fetchProfile as typed.
        if (phoneNumber.isEmpty()) {
            Toast.makeText(this.fragment.getContext(), "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.fetchProfile(phoneNumber, true);
        }
    }
}
