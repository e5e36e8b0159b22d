package com.google.firebase.auth;

/** Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth is not served by Maven Central). */
public abstract class AuthCredential {
}
