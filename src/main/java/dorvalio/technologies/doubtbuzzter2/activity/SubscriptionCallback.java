/*
 * Receives the result of a subscription check for the micro-lecture list and passes it to the list
 * screen's lock dialog binder. On success the result is first stored on the screen's
 * subscriptionCheck field; on error the binder gets null instead.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import app.ui.SubscriptionListener;

public final class SubscriptionCallback implements SubscriptionListener {
    public final MicrolectureListActivity activity;

    public SubscriptionCallback(MicrolectureListActivity microlectureListActivity) {
        this.activity = microlectureListActivity;
    }

    @Override // app.ui.SubscriptionListener
    public final void onError(String str) {
        Log.e("API_ERROR", str);
        // Passes null, so the binder has to handle a missing subscription result.
        MicrolectureListActivity.bindLockDialog(this.activity, null);
    }

    @Override // app.ui.SubscriptionListener
    public final void onSubscriptionChecked(SubscriptionCheckDto subscriptionCheckDto) {
        int code = MicrolectureListActivity.SENTINEL_ZERO;
        Log.d("MicrolectureListActivity", "onSuccess API call: " + subscriptionCheckDto);
        MicrolectureListActivity microlectureListActivity = this.activity;
        // The result is stored before binding, so the screen keeps it for later use.
        microlectureListActivity.subscriptionCheck = subscriptionCheckDto;
        MicrolectureListActivity.bindLockDialog(microlectureListActivity, subscriptionCheckDto);
    }
}
