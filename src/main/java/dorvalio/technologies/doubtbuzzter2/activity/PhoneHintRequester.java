/*
 * Runnable for UserAuthenticationActivity. Kind 0 asks the Google Identity sign-in client for a
 * phone-number hint intent, and any other kind only shows the loading animation.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import app.services.FailureLogger;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;

public final class PhoneHintRequester implements Runnable {
    public final int kind;
    public final UserAuthenticationActivity activity;

    public PhoneHintRequester(UserAuthenticationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Ask the system for the phone number hint
                UserAuthenticationActivity userAuthenticationActivity = this.activity;
                int i = UserAuthenticationActivity.DEFAULT_CODE;
                // The default request sets no options. On success TaskResultDispatcher kind 2
                // receives the resulting PendingIntent, and failures go to FailureLogger kind 6.
                GetPhoneNumberHintIntentRequest hintRequest = GetPhoneNumberHintIntentRequest.builder().build();
                Identity.getSignInClient(userAuthenticationActivity).getPhoneNumberHintIntent(hintRequest).addOnSuccessListener(new TaskResultDispatcher(userAuthenticationActivity, 2)).addOnFailureListener(new FailureLogger(6));
                return;
            }
            default: {
                this.activity.loadingAnimation.setVisibility(View.VISIBLE);
            }
        }
    }
}
