/*
 * Groups the heartbeat and user-agent value providers with the client options. It also defines
 * string header keys for the client log type, the client identity and the GMP id that requests may
 * carry.
 */
package app.net;

import app.config.ClientOptions;
import app.inject.ValueProvider;
import app.rpc.HeaderKey;
import app.rpc.Headers;

public final class FirebaseHeaders {
    public final ValueProvider heartbeat;
    public final ValueProvider userAgent;
    public final ClientOptions installations;

    public static final HeaderKey logTypeHeader =
            new HeaderKey("x-firebase-client-log-type", Headers.STRING_MARSHALLER);
    public static final HeaderKey clientHeader =
            new HeaderKey("x-firebase-client", Headers.STRING_MARSHALLER);
    public static final HeaderKey gmpIdHeader =
            new HeaderKey("x-firebase-gmpid", Headers.STRING_MARSHALLER);

    public FirebaseHeaders(ValueProvider heartbeat, ValueProvider userAgent, ClientOptions installations) {
        this.heartbeat = heartbeat;
        this.userAgent = userAgent;
        this.installations = installations;
    }
}
