package com.google.firebase.auth;

/** Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth is not served by Maven Central). */
public class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
