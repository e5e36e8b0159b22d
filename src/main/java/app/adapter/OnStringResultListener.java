/*
 * Callback with one method that hands back a single string result.
 */
package app.adapter;

public interface OnStringResultListener {
    void onResult(String str);
}
