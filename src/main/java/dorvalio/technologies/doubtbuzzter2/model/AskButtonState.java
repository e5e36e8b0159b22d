/*
 * Names seven ask-button states as plain constants, with no fields or behaviour.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum AskButtonState {
    STATE_ASK,
    STATE_LISTENING,
    STATE_API_CALLING,
    STATE_PAUSE,
    STATE_GO_BACK,
    STATE_RESUME,
    STATE_CANCEL;
}
