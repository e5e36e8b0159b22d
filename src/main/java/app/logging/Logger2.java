/*
 * Logging contract with four severity methods and a LogMode query.
 */
package app.logging;

public interface Logger2 {
    void debug(String message);

    void error(String message);

    LogMode getLogMode();

    void info(String message);

    void warn(String message);
}
