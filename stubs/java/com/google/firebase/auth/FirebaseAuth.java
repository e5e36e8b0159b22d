package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, which Maven Central does not serve), phone
 * sign-in only. {@link PhoneAuthProvider#verifyPhoneNumber} issues a six-digit code the way the Auth emulator does:
 * written to the log instead of sent by SMS. signInWithCredential accepts that code for its verification id and
 * signs in a user whose uid is derived from the phone number; any other code fails.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null before a phone sign-in succeeded. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(phone.verificationId, phone.smsCode);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
        }
        String uid = UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        FirebaseUser user = new FirebaseUser(uid, phoneNumber);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }
}
