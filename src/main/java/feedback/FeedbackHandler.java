package feedback;

import android.content.Context;

/**
 * The "rate the app" action of FeedbackDialog: holds the screen context the Play Store listing is
 * opened from (common.ActionClickListener 0 reads it). The byte argument only tells the creators
 * apart; it is not used.
 */
public final class FeedbackHandler {
    public final Context context;

    public FeedbackHandler(Context context, byte variant) {
        this.context = context;
    }
}
