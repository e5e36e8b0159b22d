package com.truecaller.android.sdk.oAuth;

/**
 * Stand-in for com.truecaller.android.sdk.oAuth.TcOAuthCallback (the Truecaller SDK is not served by Maven Central).
 * The app reads the sign-in result from its activity result, so it implements none of the callback's methods.
 */
public interface TcOAuthCallback {
}
