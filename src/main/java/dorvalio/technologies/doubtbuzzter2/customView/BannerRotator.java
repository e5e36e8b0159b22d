/*
 * Advances a rotating message banner on the processing bottom sheet by one step each time it runs,
 * wrapping to the first message after the last. It shows the chosen message, plays the sheet's
 * message animation and reschedules the sheet's message runnable three seconds later, so the
 * rotation repeats until those callbacks are removed.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import java.util.ArrayList;

public final class BannerRotator implements Runnable {
    public final int type;

    public final DoubtProcessingBottomSheet bottomSheet;

    public final ArrayList messages;

    public BannerRotator(DoubtProcessingBottomSheet bottomSheet, ArrayList messages, int type) {
        this.type = type;
        this.bottomSheet = bottomSheet;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // Both branches do the same thing, so the type value does not change the behaviour.
        switch (this.type) {
            case 0:
                DoubtProcessingBottomSheet componentContainer = this.bottomSheet;
                int index = componentContainer.messageIndex;
                ArrayList messagesForSubjectType = this.messages;
                // With three messages, index 0 becomes 1, 1 becomes 2 and 2 wraps to 0; the list
                // must be non-empty, since with none the index resets to 0 and get(0) throws.
                if (index < messagesForSubjectType.size() - 1) {
                    componentContainer.messageIndex++;
                } else {
                    componentContainer.messageIndex = 0;
                }
                componentContainer.messageText.setText((CharSequence) messagesForSubjectType.get(componentContainer.messageIndex));
                componentContainer.playMessageAnimation();
                // It reschedules the sheet's messageRunnable, not necessarily this instance, so
                // whatever runnable the sheet holds there runs next.
                componentContainer.messageHandler.postDelayed(componentContainer.messageRunnable, 3000L);
                break;
            default:
                DoubtProcessingBottomSheet componentContainer2 = this.bottomSheet;
                int index2 = componentContainer2.messageIndex;
                ArrayList messagesForSubjectType2 = this.messages;
                if (index2 < messagesForSubjectType2.size() - 1) {
                    componentContainer2.messageIndex++;
                } else {
                    componentContainer2.messageIndex = 0;
                }
                componentContainer2.messageText.setText((CharSequence) messagesForSubjectType2.get(componentContainer2.messageIndex));
                componentContainer2.playMessageAnimation();
                componentContainer2.messageHandler.postDelayed(componentContainer2.messageRunnable, 3000L);
                break;
        }
    }
}
