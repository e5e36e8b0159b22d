/*
 * Two-state value: a target is either UNREACHABLE or REACHABLE.
 */
package app.net;

public enum Reachability {
    UNREACHABLE,
    REACHABLE
}
