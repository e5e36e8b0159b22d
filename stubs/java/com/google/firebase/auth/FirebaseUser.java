package com.google.firebase.auth;

/** Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served by Maven Central). */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
