/*
 * Coroutine context element registered under a caller-supplied key that also acts as an
 * error-response listener; because handleException has an empty body, exceptions passed to it
 * produce no effect.
 */
package app.font.interceptors;

import coroutines.OnErrorResponseListener;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ErrorHandlerElement extends AbstractCoroutineContextElement implements OnErrorResponseListener {
    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
    }

    public ErrorHandlerElement(CoroutineContext.Key key) {
        super(key);
    }
}
