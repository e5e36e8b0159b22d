package callbacks;

/**
 * What the competitive subject/chapter pages may ask of their host screen (the pages keep the host
 * as this type when it implements it): ChapterListBySubjectsActivity and
 * AdaptiveSubjectPracticeActivity.
 */
public interface ActivityCallback {
    /**
     * Reload the page when the screen is next resumed: a chapter was opened (adaptive practice) or
     * a subscription was bought from a one-shot page (CompetitiveChaptersResponseListener).
     */
    void markForRefresh();

    /** Reload the page data now. */
    default void onReloadRequested() {
    }

    /** The network came back or went away. */
    default void onConnectivityChanged() {
    }
}
