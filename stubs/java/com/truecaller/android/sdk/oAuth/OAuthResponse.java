package com.truecaller.android.sdk.oAuth;

/**
 * Stand-in for com.truecaller.android.sdk.oAuth.OAuthResponse (the Truecaller SDK is not served by Maven Central): the
 * "OAUTH_SDK_RESPONSE_EXTRA" the consent sheet returns. The stand-in SDK never returns one; the app only tests for
 * the success case.
 */
public abstract class OAuthResponse {

    public static final class SuccessResponse extends OAuthResponse {
        private final TcOAuthData tcOAuthData;

        public SuccessResponse(TcOAuthData tcOAuthData) {
            this.tcOAuthData = tcOAuthData;
        }

        public TcOAuthData getTcOAuthData() {
            return tcOAuthData;
        }
    }
}
