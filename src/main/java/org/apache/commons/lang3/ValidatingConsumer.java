package org.apache.commons.lang3;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Consumer that passes its fixed message, arguments and counter, along with each consumed object,
 * to Validate.a. The same AtomicInteger instance is reused on every call, so any count it keeps
 * carries over between calls and between threads that share this consumer.
 */
public final class ValidatingConsumer implements Consumer<Object> {
    public final String message;
    public final Object[] arguments;
    public final AtomicInteger counter;

    public ValidatingConsumer(final String message, final Object[] arguments, final AtomicInteger counter) {
        this.message = message;
        this.arguments = arguments;
        this.counter = counter;
    }

    @Override
    public void accept(final Object o) {
        Validate.a(message, arguments, counter, o);
    }

}
