/*
 * Runs one of two deferred actions: a loop that rotates messages on a result dialog every two
 * seconds while the dialog stays in state 1, or a one-time notice to a fixed set of emoji init
 * callbacks about success or failure.
 */
package app.dispatch;

import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/**
 * One Runnable for two deferred actions, chosen by kind in the constructor: 2 is a dialog message
 * rotation and 3 init callbacks. The index field means message position or success flag,
 * depending on kind.
 */
public final class DeferredTask implements Runnable{
    public final Object payload;
    public int index;
    public final Object target;
    public final int kind;

    public DeferredTask(DoubtResultDialog target, String[] payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.index = 0;
    }

    public DeferredTask(List initCallbacks, int index, Throwable t){
        this.kind = 3;
        Preconditions.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        // Copying the list means callbacks added to or removed from the caller's list after
        // construction do not change who is notified.
        this.payload = new ArrayList<>(initCallbacks);
        this.index = index;
        this.target = t;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                DoubtResultDialog dialog = (DoubtResultDialog) target;
                // Any state other than 1 ends the loop, because the task is then not posted again.
                if (dialog.state != 1) return;

                dialog.messageSwitcher.setText(((String[])payload)[index]);

                // cycle through the messages
                index = (index + 1) % ((String[])payload).length;

                // Reposting itself keeps the rotation going; with three messages the indexes shown
                // are 0, 1, 2, 0 and so on, one every 2000 ms.
                dialog.timeoutHandler.postDelayed(this, 2000);
                return;
            default:
                List callbacks = (List) payload;
                int i = 0;
                final int size = callbacks.size();

                // Any index other than 1 counts as failure, and every callback receives the
                // Throwable passed to the constructor.
                if (index != 1) {
                    for (; i < size; ++i) {
                        ((EmojiCompat.InitCallback) callbacks.get(i)).onFailed((Throwable) target);
                    }
                } else {
                    // On success every callback is told in list order; nothing removes them, so
                    // running the task twice notifies them again.
                    for (; i < size; ++i) {
                        ((EmojiCompat.InitCallback) callbacks.get(i)).onInitialized();
                    }
                }
                return;
        }
    }
}
