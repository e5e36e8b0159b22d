package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served by Maven Central). Its ID token is
 * the unsigned JWT the Auth emulator issues (alg "none"; claims user_id, sub and phone_number), which a server
 * accepts while it works against the emulator.
 */
public class FirebaseUser {

    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String header = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = base64.encodeToString(("{\"user_id\":\"" + uid + "\",\"sub\":\"" + uid + "\",\"phone_number\":\""
                + phoneNumber + "\"}").getBytes(StandardCharsets.UTF_8));
        return Tasks.forResult(new GetTokenResult(header + "." + claims + "."));
    }
}
