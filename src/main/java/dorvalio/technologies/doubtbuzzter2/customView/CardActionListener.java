package dorvalio.technologies.doubtbuzzter2.customView;

/**
 * Callback interface for HowToVideoView events.
 */
public interface CardActionListener {
    /**
     * No method takes arguments, so implementations must read any state they need elsewhere.
     */
    void onDismissed();

    void onClose();

    void onReset();

    void onOpen();

    void onStepAction();
}
