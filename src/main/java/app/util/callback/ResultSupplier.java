package app.util.callback;

/**
 * Supplies a result object.
 */

public abstract class ResultSupplier {

    /**
     * @return A result object.
     */
    public abstract Object get();
}
