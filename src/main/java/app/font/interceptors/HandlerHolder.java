/*
 * Keeps one process-wide ErrorHandlerElement, created at class load and keyed by the
 * AmplitudeFactory singleton, which ContextHolder reads.
 */
package app.font.interceptors;

import coroutines.AmplitudeFactory;

public final class HandlerHolder {
    public static final ErrorHandlerElement errorHandler;

    static {
        AmplitudeFactory key = AmplitudeFactory.INSTANCE;
        errorHandler = new ErrorHandlerElement(key);
    }
}
