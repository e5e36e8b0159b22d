/*
 * Pairs a fixed string key with a mutable count that starts at one.
 */
package app.replay

class KeyCounter(val key: String) {
    var count = 1
}
