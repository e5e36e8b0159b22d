/*
 * Receives SMS broadcasts for an OtpVerificationFragment in three modes chosen by type. Type 0
 * handles an SMS User Consent result by launching its consent intent through the fragment's
 * smsConsentLauncher. Type 1 takes a code already extracted into an "otp" extra. Other types read
 * the raw SMS Retriever message and take its first six-digit run. Both autofill paths call
 * OtpVerificationFragment.autofillOtp, and only while the fragment is attached.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set once in the constructor. Each type reads different extras from the broadcast.
     */
    public final int type;
    public final OtpVerificationFragment fragment;

    public SmsBroadcastReceiver(OtpVerificationFragment fragment, int i) {
        super();
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        OtpVerificationFragment otpVerificationFragment = this.fragment;
        switch (this.type) {
            case 0:
                // Broadcasts with any other action are ignored.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // A missing status, or any code other than 0, ends handling without
                        // showing a consent dialog.
                        if (status == null || status.getStatusCode() != 0) {
                            return;
                        }
                        // The consent intent is handed to smsConsentLauncher, so whatever result
                        // it produces is handled by that launcher's callback, not here.
                        Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                        if (consentIntent != null) {
                            try {
                                // On a detached fragment the launcher is not used and the
                                // broadcast is dropped.
                                if (otpVerificationFragment.isAdded()) {
                                    otpVerificationFragment.smsConsentLauncher.launch(consentIntent);
                                    return;
                                }
                                return;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                String stringExtra = intent.getStringExtra("otp");
                // The code is masked in the log, which shows only whether one arrived.
                Log.d("otpReceiver", "Received OTP: " + (stringExtra != null ? "******" : null));
                if (stringExtra != null) {
                    if (otpVerificationFragment.isAdded()) {
                        OtpVerificationFragment.autofillOtp(otpVerificationFragment, stringExtra);
                        return;
                    } else {
                        Log.w("OtpReceiver", "Fragment not attached, skipping OTP auto-fill.");
                        return;
                    }
                }
                return;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    Bundle smsExtras = intent.getExtras();
                    if (smsExtras != null) {
                        Status smsStatus = (Status) smsExtras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        if (smsStatus != null) {
                            int statusCode = smsStatus.getStatusCode();
                            if (statusCode == 0) {
                                String message = (String) smsExtras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                                if (message != null) {
                                    Log.d("SmsRetriever123", "Received SMS of length " + message.length());
                                    // Pull the first six-digit code out of the SMS text
                                    Matcher matcher = Pattern.compile("\\d{6}").matcher(message);
                                    // When there is no six-digit run, code is null and is still
                                    // passed to autofillOtp. For example, "Your code is 482913."
                                    // yields 482913. Because the pattern is not anchored,
                                    // "1234567" yields its first six digits, 123456.
                                    String code = matcher.find() ? matcher.group(0) : null;
                                    if (otpVerificationFragment.isAdded() && otpVerificationFragment.getActivity() != null) {
                                        OtpVerificationFragment.autofillOtp(otpVerificationFragment, code);
                                    }
                                    Log.d("SmsRetriever123", "Verification Code: " + (code != null ? "******" : null));
                                    return;
                                }
                                return;
                            }
                            // Status codes other than 0 and 15 are ignored silently, and 15 is
                            // only logged.
                            if (statusCode != 15) {
                                return;
                            }
                            Log.e("SmsRetriever123", "SMS retrieval timed out.");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
