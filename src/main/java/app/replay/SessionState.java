/*
 * Mutable session flag and value; removal in ReplayAttachListener sets enabled to false.
 */
package app.replay;

public final class SessionState {
    public boolean enabled;

    public String value;
}
