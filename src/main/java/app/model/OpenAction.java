/*
 * Two open actions, OPEN_ACTIVITY and OPEN_REGISTER_DIALOG, as plain constants without fields.
 */
package app.model;

public enum OpenAction {
    OPEN_ACTIVITY,
    OPEN_REGISTER_DIALOG;
}
