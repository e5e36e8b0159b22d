/*
 * Outcomes a request can report: success or three failure kinds.
 */
package app.analytics3;

public enum RequestResult {
    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
