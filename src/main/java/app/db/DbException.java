/*
 * Unchecked exception that carries an ErrorCode with the failure that caused it; getCause returns
 * the stored cause field.
 */
package app.db;

public final class DbException extends RuntimeException {

    public final ErrorCode code;
    public final Throwable cause;

    public DbException(ErrorCode code, Throwable cause) {
        super(cause);
        this.code = code;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
