package callbacks;

/**
 * What the competitive subject/chapter pages may ask of their host screen (the pages keep the host
 * as this type when it implements it). ChapterListBySubjectsActivity reloads and marks recorded
 * lectures viewed; AdaptiveSubjectPracticeActivity refreshes on resume. Every method is optional.
 */
public interface ActivityCallback {
    /** Reload the page data now. */
    default void onReloadRequested() {
    }

    /** Reload when the screen is next resumed. */
    default void onRefreshRequested() {
    }

    /** A recorded live lecture was watched. */
    default void onRecordedLectureViewed() {
    }

    /** Same as onRefreshRequested, for the adaptive practice screen. */
    default void markForRefresh() {
    }

    /** The network came back or went away. */
    default void onConnectivityChanged() {
    }
}
