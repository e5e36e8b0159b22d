/*
 * Callback that receives an action type code together with an id and a name.
 */
package app.adapter;

public interface OnActionListener {
    void onAction(int type, String id, String name);
}
