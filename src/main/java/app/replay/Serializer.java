/*
 * Holds one Gson instance shared by all serializers, plus the logger each instance owns.
 */
package app.replay;

import com.google.gson.Gson;

public final class Serializer {
    public static final Gson gsonInstance = new Gson();
    public final DelegatingLogger owner;

    public Serializer(DelegatingLogger delegatingLogger) {
        this.owner = delegatingLogger;
    }
}
