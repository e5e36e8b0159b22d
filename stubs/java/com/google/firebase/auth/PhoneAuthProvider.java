package com.google.firebase.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth is not served by Maven Central). A
 * verification issues a random six-digit code for the number and logs it under the tag "FirebaseAuth" (as the Auth
 * emulator does), then calls onCodeSent on the main thread with a new verification id. The code is also texted to the
 * number: the device given by setActivity gets it a moment later as the broadcast Play services' SMS Retriever sends
 * for a received message (SMS_RETRIEVED, status SUCCESS, the message text), as backend.SmsNetwork does.
 */
public class PhoneAuthProvider {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code} */
    private static final Map<String, String[]> ISSUED = new HashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (ISSUED) {
            ISSUED.put(verificationId, new String[]{options.phoneNumber, code});
        }
        Log.i("FirebaseAuth", "Verification code for " + options.phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        if (options.activity != null) {
            Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                    .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                    .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, code + " is your verification code.");
            new Handler(Looper.getMainLooper()).postDelayed(() -> options.activity.getApplicationContext()
                    .sendBroadcast(sms, SmsRetriever.SEND_PERMISSION), 2000);
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number verified by this id and code, or null when the code is not the one issued for the id. */
    static String phoneNumberFor(String verificationId, String smsCode) {
        synchronized (ISSUED) {
            String[] issued = ISSUED.get(verificationId);
            return issued != null && issued[1].equals(smsCode) ? issued[0] : null;
        }
    }
}
