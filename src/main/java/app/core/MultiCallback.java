package app.core;

import app.ui.ViewCommand;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.preference.DocumentStore;

import app.mutation.MutationBatch;

import dorvalio.technologies.doubtbuzzter2.activity.OfflinePlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UiActionRunnable;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTimeBar;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// Shared callback; kind selects the behaviour, target and arg are its inputs.
public final class MultiCallback implements app.event.Observer, androidx.media3.exoplayer.PlayerMessage.Target, ViewCommand, Continuation {
    public final int kind;
    public final Object target;
    public final int arg;

    public MultiCallback(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Passes arg to the side sheet and always reports the command as handled.
     */
    @Override
    public boolean perform(View view) {
        ((SideSheetBehavior) target).setState(arg);
        return true;
    }

    /**
     * Records the tapped question and marks its time-bar marker active. It then animates a
     * thumbnail from that marker to the window centre, and the question task runs when the
     * animation ends.
     */
    @Override
    public void handleMessage(int index, Object payload) {
        int taskKind = 5;
        OfflinePlayerActivity activity = (OfflinePlayerActivity) this.target;
        int stability = OfflinePlayerActivity.STABILITY;
        int position = arg;
        activity.getClass();
        MicroLectureQuestionsAnsDto question = (MicroLectureQuestionsAnsDto) payload;
        activity.currentQuestion = question;
        activity.player.pause();
        activity.isPauseDueToQuestion = true;
        ArrayList timeBarThumbDatas = activity.thumbData;
        // Every marker is reset first, so only markers whose id matches the current question end
        // up active with elevation 1.
        Iterator it = timeBarThumbDatas.iterator();
        while (it.hasNext()) {
            TimeBarThumbData timeBarThumbData = (TimeBarThumbData) it.next();
            timeBarThumbData.setElevation(0);
            timeBarThumbData.setActive(false);
            if (timeBarThumbData.getQuestionId().equals(activity.currentQuestion.getId())) {
                timeBarThumbData.setActive(true);
                timeBarThumbData.setElevation(1);
            }
        }
        CustomTimeBar customTimeBar = activity.timeBar;
        activity.playerView.hideController();
        customTimeBar.markers = timeBarThumbDatas;
        // Kind 5 shows the question dialog for index arg. It runs only as the animation's end
        // action.
        UiTask uiTask = new UiTask(activity, position, taskKind);
        int actionKind = 6;
        int[] markerPosition = activity.timeBar.getActiveMarkerScreenPosition();
        // With no active marker on screen, nothing is animated and the question task never starts.
        if (markerPosition == null) {
            return;
        }
        // The array holds the marker's screen x, y and size, in that order.
        int markerX = markerPosition[0];
        int markerY = markerPosition[1];
        int markerSize = markerPosition[2];
        activity.thumbnailView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, 2131231581));
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        viewGroup.getLocationOnScreen(decorLocation);
        // Converts to decor-view coordinates. For example, a marker at screen (300, 900) of size
        // 40 with the decor at (0, 60) gives a top-left of (280, 820), centred on the marker.
        float startX = markerX - decorLocation[0];
        float halfSize = markerSize / 2.0f;
        float startY = (markerY - decorLocation[1]) - halfSize;
        activity.thumbnailView.setVisibility(0);
        activity.thumbnailView.setScaleX(1.0f);
        activity.thumbnailView.setScaleY(1.0f);
        activity.thumbnailView.setX(startX - halfSize);
        activity.thumbnailView.setY(startY);
        ViewGroup.LayoutParams layoutParams = activity.thumbnailView.getLayoutParams();
        layoutParams.width = markerSize;
        layoutParams.height = markerSize;
        activity.thumbnailView.setLayoutParams(layoutParams);
        // This top-left centres the view in the decor view; a 1080-wide decor and size 40 give x =
        // 520.
        float width = (viewGroup.getWidth() / 2.0f) - halfSize;
        float height = (viewGroup.getHeight() / 2.0f) - halfSize;
        activity.thumbnailView.animate().x(width).y(height).scaleX(8.0f).scaleY(8.0f).setDuration(700L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new UiActionRunnable(actionKind, activity, uiTask)).start();
    }

    // Rejects the mutation batch with id arg and returns the documents it touched.
    @Override
    public Object compute() {
        Session session = (Session) this.target;
        AudioSessionState audioSessionState = session.sessionState;
        int i = arg;
        // SUBSTR caps the blob read at the first bound argument, 1000000 bytes.
        DocumentStore statement = ((Database) audioSessionState.database).query("SELECT SUBSTR(mutations, 1, ?) FROM mutations WHERE uid = ? AND batch_id = ?");
        statement.bindArgs(1000000, (String) audioSessionState.uid, i);
        Cursor cursor = statement.runQuery();
        MutationBatch batch;
        // The cursor is closed on both paths. A failure while closing during an error is attached
        // as suppressed, so the original exception still propagates.
        try {
            if (cursor.moveToFirst()) {
                batch = audioSessionState.decodeBatch(i, cursor.getBlob(0));
            } else {
                batch = null;
            }
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        cursor.close();
        com.bumptech.glide.c_2.k(batch != null, "Attempt to reject nonexistent batch!");
        // The stored batch is removed and the state validated before the batch listener releases
        // id i.
        audioSessionState.removeBatch(batch);
        audioSessionState.validate();
        session.batchListener.releaseBatch(i);
        DocumentStore documentStore = session.documentStore;
        HashSet keys = batch.getKeys();
        // Refreshes the touched keys from the document source, then returns the documents reloaded
        // for those same keys.
        documentStore.update(((app.remote.DocumentSource) documentStore.source).getAll(keys));
        return documentStore.load(batch.getKeys());
    }

    /**
     * Continues a token fetch started when the counter was arg. If the counter has moved since,
     * the result is dropped and a new fetch starts. Otherwise the task's token or its exception is
     * passed on.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        Task result;
        app.auth.AuthTokenProvider provider = (app.auth.AuthTokenProvider) target;
        int i = arg;
        // The counter is compared and the result chosen while holding the provider's monitor.
        synchronized (provider) {
            if (i != provider.tokenCounter) {
                com.bumptech.glide.d_2.d(1, "FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
                result = provider.fetchToken();
            } else if (task.isSuccessful()) {
                result = Tasks.forResult(((app.token.TokenResult) task.getResult()).token);
            } else {
                result = Tasks.forException(task.getException());
            }
        }
        return result;
    }
}
