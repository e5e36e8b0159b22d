package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import app.adapter.FeedAdapter;
import app.core.ModelComparator;

import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds CurrentDoubtActivity's doubt list from a completed query and binds a new feed adapter.
 */
public final class DoubtsLoadListener implements OnCompleteListener {
    public final CurrentDoubtActivity activity;

    public DoubtsLoadListener(CurrentDoubtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("Rey", " ReyMysterio=> onComplete ");
        if (task.isSuccessful()) {
            // The list is cleared and refilled in place, so each successful load replaces the
            // earlier results instead of adding to them.
            activity.doubts.clear();
            ArrayList doubts = activity.doubts;
            for (Object document : (ya.x_2) task.getResult()) {
                DoubtModel doubtModel = new DoubtModel();
                if (null != ((ya.w_2) document).b().get("Taken")) {
                    // Taken equal to true marks a doubt unsolved. Any other value marks it solved,
                    // and a missing Taken field counts as unsolved.
                    if (((ya.w_2) document).b().get("Taken").equals(true)) {
                        Log.i("Status ", " Taken");
                        doubtModel.setSolved(false);
                    } else {
                        Log.i("Status ", " Published");
                        doubtModel.setSolved(true);
                    }
                } else {
                    doubtModel.setSolved(false);
                }
                // Documents without Text are still added, with only the solved flag set. When Text
                // exists, Chapter, Subject and Description must exist too, or toString throws.
                if (null != ((ya.w_2) document).b().get("Text")) {
                    doubtModel.setText(((ya.w_2) document).b().get("Text").toString());
                    doubtModel.setChapter(((ya.w_2) document).b().get("Chapter").toString());
                    doubtModel.setSubject(((ya.w_2) document).b().get("Subject").toString());
                    if (null != ((ya.w_2) document).b().get("SolvedBy")) {
                        Log.i("Solved By ", ((ya.w_2) document).b().get("SolvedBy").toString());
                    }
                    if (null != ((ya.w_2) document).b().get("AskedAt")) {
                        doubtModel.setAskedAt(((ya.w_2) document).b().get("AskedAt").toString());
                    }
                    if (null != ((ya.w_2) document).b().get("PreferredFormat")) {
                        doubtModel.setPreferredFormat(((ya.w_2) document).b().get("PreferredFormat").toString());
                    } else {
                        doubtModel.setPreferredFormat("Not Selected");
                    }
                    // An empty Text marks an image doubt, which then requires an ImageID field.
                    if (((ya.w_2) document).b().get("Text").toString().isEmpty()) {
                        doubtModel.setImageUrl(((ya.w_2) document).b().get("ImageID").toString());
                        doubtModel.setDoubtType("IMAGE");
                    } else {
                        doubtModel.setDoubtType("TEXT");
                    }
                    if (!((ya.w_2) document).b().get("Description").toString().isEmpty()) {
                        doubtModel.setDescription(((ya.w_2) document).b().get("Description").toString());
                    } else {
                        doubtModel.setDescription("");
                    }
                }
                doubts.add(doubtModel);
            }
            activity.progressBar.setVisibility(View.GONE);
            Collections.sort(doubts, new ModelComparator(22));
            FeedAdapter fadd = new FeedAdapter(doubts, new ApiResponseHandler(activity, 18), activity);
            activity.doubtList.setAdapter(fadd);
            // The animation view is shown only when no doubts came back.
            if (doubts.size() == 0) {
                activity.loadingAnimation.setVisibility(View.VISIBLE);
            } else {
                activity.loadingAnimation.setVisibility(View.GONE);
            }
        } else {
            // On failure the previous list and adapter are left untouched.
            Log.d("RRey", "Error getting documents: ", task.getException());
        }
    }
}
