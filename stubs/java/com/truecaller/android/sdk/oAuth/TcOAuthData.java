package com.truecaller.android.sdk.oAuth;

/** Stand-in for com.truecaller.android.sdk.oAuth.TcOAuthData (the Truecaller SDK is not served by Maven Central). */
public class TcOAuthData {

    private final String authorizationCode;

    public TcOAuthData(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
