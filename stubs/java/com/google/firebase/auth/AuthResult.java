package com.google.firebase.auth;

/** Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served by Maven Central). */
public interface AuthResult {

    FirebaseUser getUser();
}
