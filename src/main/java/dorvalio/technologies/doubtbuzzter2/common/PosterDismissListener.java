package dorvalio.technologies.doubtbuzzter2.common;

/**
 * Interface for handling poster dismiss events
 */
public interface PosterDismissListener {
    /**
     * Called when the poster is dismissed
     */
    void onDismissed();
}
