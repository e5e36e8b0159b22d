/*
 * Two engagement kinds, GENERAL and LIVE_ENGAGEMENT, with no attached data.
 */
package app.model;

public enum EngagementType {
    GENERAL, LIVE_ENGAGEMENT;
}
