/*
 * Holds the App Check and auth token sources that request credentials draw on, and defines the
 * Authorization and x-firebase-appcheck header keys, both carried as plain strings through the
 * shared string marshaller.
 */
package app.net;

import app.auth.AppCheckSource;
import app.auth.TokenSource;
import app.rpc.HeaderKey;
import app.rpc.Headers;
import app.rpc.RequestCredentials;

public final class AuthHeadersInterceptor extends RequestCredentials {
    public static final HeaderKey AUTHORIZATION =
            new HeaderKey("Authorization", Headers.STRING_MARSHALLER);
    public static final HeaderKey APP_CHECK_HEADER =
            new HeaderKey("x-firebase-appcheck", Headers.STRING_MARSHALLER);

    public final AppCheckSource appCheckProvider;
    public final TokenSource tokenProvider;

    public AuthHeadersInterceptor(AppCheckSource appCheckProvider, TokenSource tokenProvider) {
        this.appCheckProvider = appCheckProvider;
        this.tokenProvider = tokenProvider;
    }
}
