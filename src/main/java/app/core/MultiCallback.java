/*
 * Serves as both an accessibility command and a media player message target, with target and arg
 * holding the inputs for whichever path runs. As an accessibility command it sets a side sheet to
 * the state held in arg. As a player message target it pauses the offline player on a question and
 * marks the matching time bar marker active. It then animates a thumbnail from that marker to the
 * screen centre and queues a kind 5 UiTask, which shows the question dialog.
 */
package app.core;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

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
public final class MultiCallback implements androidx.media3.exoplayer.PlayerMessage.Target, AccessibilityViewCommand {
    public final int kind;
    public final Object target;
    public final int arg;

    public MultiCallback(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((SideSheetBehavior) target).setState(arg);
        return true;
    }

    /**
     * The payload is the question the player reached, and arg is passed on as that question's
     * index in the media entity's question list, which the kind 5 UiTask reads.
     */
    @Override
    public void handleMessage(int index, Object payload) {
        int taskKind = 5;
        OfflinePlayerActivity activity = (OfflinePlayerActivity) this.target;
        int stability = OfflinePlayerActivity.STABILITY;
        int position = arg;
        activity.getClass();
        MicroLectureQuestionsAnsDto question = (MicroLectureQuestionsAnsDto) payload;
        // The current question is stored first because the marker loop below compares ids against
        // it and the dialog step later reads its id.
        activity.currentQuestion = question;
        activity.player.pause();
        activity.isPauseDueToQuestion = true;
        ArrayList timeBarThumbDatas = activity.thumbData;
        Iterator it = timeBarThumbDatas.iterator();
        // Every marker is reset to inactive with elevation 0, then each marker whose question id
        // equals the current question's id is raised; more than one can match if ids repeat.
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
        // The updated marker list is assigned before the active marker's screen position is
        // requested below.
        customTimeBar.markers = timeBarThumbDatas;
        UiTask uiTask = new UiTask(activity, position, taskKind);
        int actionKind = 6;
        int[] markerPosition = activity.timeBar.getActiveMarkerScreenPosition();
        // With no active marker position there is nothing to animate from, so the method stops
        // before showing the thumbnail and the question dialog is never scheduled.
        if (markerPosition == null) {
            return;
        }
        // The returned array holds x, y and size in that order.
        int markerX = markerPosition[0];
        int markerY = markerPosition[1];
        int markerSize = markerPosition[2];
        activity.thumbnailView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, 2131231581));
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        viewGroup.getLocationOnScreen(decorLocation);
        // Screen coordinates are turned into decor view coordinates; for example a marker at
        // screen (300, 900) with size 40 in a decor view at (0, 60) gives startX 300, startY 820
        // and a thumbnail left edge of 280.
        float startX = markerX - decorLocation[0];
        float halfSize = markerSize / 2.0f;
        float startY = (markerY - decorLocation[1]) - halfSize;
        activity.thumbnailView.setVisibility(View.VISIBLE);
        activity.thumbnailView.setScaleX(1.0f);
        activity.thumbnailView.setScaleY(1.0f);
        activity.thumbnailView.setX(startX - halfSize);
        activity.thumbnailView.setY(startY);
        ViewGroup.LayoutParams layoutParams = activity.thumbnailView.getLayoutParams();
        layoutParams.width = markerSize;
        layoutParams.height = markerSize;
        activity.thumbnailView.setLayoutParams(layoutParams);
        // These targets centre the unscaled view in the decor view, and because scaling works
        // about the view's pivot, which is its centre by default, the 8x thumbnail stays centred.
        float width = (viewGroup.getWidth() / 2.0f) - halfSize;
        float height = (viewGroup.getHeight() / 2.0f) - halfSize;
        // The end action wraps the UiTask built above with action kind 6 and runs after the 700 ms
        // animation finishes.
        activity.thumbnailView.animate().x(width).y(height).scaleX(8.0f).scaleY(8.0f).setDuration(700L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new UiActionRunnable(actionKind, activity, uiTask)).start();
    }
}
