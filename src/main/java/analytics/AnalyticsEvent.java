package analytics;

/**
 * Names of analytics events; a constant's name is the logged event name. CampaignActivity picks
 * user_login_back_button_click before each of its logEvent calls.
 */
public enum AnalyticsEvent {
    user_login_back_button_click
}
