package app.dispatch;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import activityresult.ActivityResultListener;
import checks.NullChecks;
import v1.InitCallback;

/**
 * One Runnable for four deferred actions, chosen by kind in the constructor: 0 is a bottom sheet,
 * 1 an activity result, 2 a dialog message rotation and 3 init callbacks. The index field means
 * state, result code, message position or success flag, depending on kind.
 */
public final class DeferredTask implements Runnable{
    public final Object payload;
    public int index;
    public final Object target;
    public final int kind;

    public DeferredTask(BottomSheetBehavior target, View payload, int index) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    public DeferredTask(int index, ActivityResultListener payload, Intent target) {
        this.kind = 1;
        this.payload = payload;
        this.target = target;
        this.index = index;
    }

    public DeferredTask(DoubtResultDialog target, String[] payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.index = 0;
    }

    public DeferredTask(List initCallbacks, int index, Throwable t){
        this.kind = 3;
        NullChecks.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        // The list is copied, so callbacks added or removed after this task is created do not
        // change who gets notified.
        this.payload = new ArrayList<>(initCallbacks);
        this.index = index;
        this.target = t;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) target;
                View child = (View) payload;
                int state = index;

                bottomSheet.M(child, state, false);
                return;
            case 1:
                Intent data = (Intent) target;
                int resultCode = index;
                ActivityResultListener listener = (ActivityResultListener) payload;
                listener.onActivityResult(resultCode, data);
                return;
            case 2:
                DoubtResultDialog dialog = (DoubtResultDialog) target;
                // The rotation stops for good once the dialog leaves state 1, because the task
                // does not re-post itself.
                if (dialog.state != 1) return;

                // An empty message array throws here, before the modulo below can run.
                dialog.messageSwitcher.setText(((String[])payload)[index]);

                // cycle through the messages
                index = (index + 1) % ((String[])payload).length;

                // Re-posts itself every 2000 ms. With three messages, the shown index runs 0, 1,
                // 2, 0 and so on.
                dialog.timeoutHandler.postDelayed(this, 2000);
                return;
            default:
                List callbacks = (List) payload;
                int i = 0;
                final int size = callbacks.size();

                // Only index 1 means success. Any other value passes the stored Throwable,
                // possibly null, to onFailed.
                if (index != 1) {
                    for (; i < size; ++i) {
                        ((InitCallback) callbacks.get(i)).onFailed((Throwable) target);
                    }
                } else {
                    for (; i < size; ++i) {
                        ((InitCallback) callbacks.get(i)).onInitialized();
                    }
                }
                return;
        }
    }
}
