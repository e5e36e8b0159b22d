/*
 * Interface whose single method, get, returns a BaseNode.
 */
package app.metrics;

public interface Provider {

    BaseNode get();
}
