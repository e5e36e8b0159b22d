/*
 * Callback with one method that reports a chosen value as a string.
 */
package app.adapter;

public interface OnValueSelectedListener {
    void onValueSelected(String str);
}
