/*
 * Enumerates two constants, MOBILE_INSTALL_EVENT and CUSTOM_APP_EVENTS, with no fields or
 * behavior.
 */
package app.analytics;

public enum AppEventType {
    MOBILE_INSTALL_EVENT,
    CUSTOM_APP_EVENTS
}
