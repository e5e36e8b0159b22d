package todocallbacks;

/**
 * Marks the to-do steps screen as the receiver of its step fragments' events.
 */
public interface StepStateCallback {
}
