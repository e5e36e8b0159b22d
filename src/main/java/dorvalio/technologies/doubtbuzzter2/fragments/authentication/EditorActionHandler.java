/*
 * Routes editor actions from the phone field to PhoneNumberFragment, with kind choosing the
 * behaviour; kind 0 is the only case handled. On done or Enter it acts only when the trimmed text
 * is exactly 10 characters. It then logs the number with the stored course id and calls
 * triggerOtp.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.view.KeyEvent;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.HashMap;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;
    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final boolean onEditorAction(TextView view, int who, KeyEvent leaf) {
        switch (kind) {
            case 0:
                PhoneNumberFragment f = (PhoneNumberFragment) target;
                // IME "done" action or the Enter key
                if (who == 6 || (leaf != null && leaf.getKeyCode() == 66)) {
                    if (f.phoneInput.getText() != null && f.phoneInput.getText().toString().trim().length() == 10) {
                        HashMap<String,String> params = new HashMap<>();
                        params.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
                        params.put("phone",f.phoneInput.getText().toString());
                        MyApplication.logEvent("onboarding_mobile_num_entered", params);
                        f.triggerOtp();
                    }

                    // The action is consumed even when the number is too short, so no other
                    // handler sees it.
                    return true;
                }
                return false;
        }
        // Any other kind leaves the action unhandled.
        return false;
    }
}
