package com.truecaller.android.sdk.oAuth;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Truecaller SDK entry point (com.truecaller.android.sdk.oAuth.TcSdk; the SDK is not served by Maven
 * Central). There is no Truecaller app on this device, so the OAuth flow is never usable and the app takes its
 * phone-number path. The setters keep what they are given; getAuthorizationCode is refused like the real SDK refuses
 * it when the flow is not usable.
 */
public class TcSdk {

    private static TcSdk instance;

    private final TcSdkOptions options;
    private String codeChallenge;
    private String oAuthState;
    private String[] oAuthScopes;

    private TcSdk(TcSdkOptions options) {
        this.options = options;
    }

    public static synchronized void init(TcSdkOptions options) {
        instance = new TcSdk(options);
    }

    /** The SDK set up by init, or null before init and after clear. */
    public static synchronized TcSdk getInstance() {
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    /** True only when a Truecaller app that can sign the user in is installed; never here. */
    public boolean isOAuthFlowUsable() {
        return false;
    }

    public void setCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
    }

    public void setOAuthState(String oAuthState) {
        this.oAuthState = oAuthState;
    }

    public void setOAuthScopes(String[] oAuthScopes) {
        this.oAuthScopes = oAuthScopes;
    }

    public void getAuthorizationCode(FragmentActivity activity, ActivityResultLauncher<android.content.Intent> launcher) {
        throw new IllegalStateException("Truecaller OAuth flow is not usable on this device");
    }
}
