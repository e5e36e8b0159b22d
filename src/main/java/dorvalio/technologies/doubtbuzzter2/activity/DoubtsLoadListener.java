/*
 * Turns a completed Firestore query into the doubt feed of CurrentDoubtActivity. On success it
 * clears the activity's doubts list and refills it in place, one DoubtModel per document, built
 * from that document's fields. It then sorts the list, installs a new FeedAdapter on doubtList and
 * toggles the loading animation for the empty case. On failure it only logs the exception and
 * leaves the list, adapter and views as they were.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import app.adapter.FeedAdapter;
import app.core.ModelComparator;

import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;

public final class DoubtsLoadListener implements OnCompleteListener {
    public final CurrentDoubtActivity activity;

    public DoubtsLoadListener(CurrentDoubtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("Rey", " ReyMysterio=> onComplete ");
        if (task.isSuccessful()) {
            // Clearing first means a repeated query replaces the feed instead of appending
            // duplicates.
            activity.doubts.clear();
            ArrayList doubts = activity.doubts;
            for (Object document : (QuerySnapshot) task.getResult()) {
                DoubtModel doubtModel = new DoubtModel();
                // Solved flag mapping: Taken equal to true gives solved false, Taken present with
                // any other value gives solved true, and a missing Taken gives solved false.
                if (null != ((QueryDocumentSnapshot) document).getData().get("Taken")) {
                    if (((QueryDocumentSnapshot) document).getData().get("Taken").equals(true)) {
                        Log.i("Status ", " Taken");
                        doubtModel.setSolved(false);
                    } else {
                        Log.i("Status ", " Published");
                        doubtModel.setSolved(true);
                    }
                } else {
                    doubtModel.setSolved(false);
                }
                // A document without Text keeps only its solved flag but is still added to the
                // list below.
                if (null != ((QueryDocumentSnapshot) document).getData().get("Text")) {
                    doubtModel.setText(((QueryDocumentSnapshot) document).getData().get("Text").toString());
                    doubtModel.setChapter(((QueryDocumentSnapshot) document).getData().get("Chapter").toString());
                    doubtModel.setSubject(((QueryDocumentSnapshot) document).getData().get("Subject").toString());
                    if (null != ((QueryDocumentSnapshot) document).getData().get("SolvedBy")) {
                        Log.i("Solved By ", ((QueryDocumentSnapshot) document).getData().get("SolvedBy").toString());
                    }
                    if (null != ((QueryDocumentSnapshot) document).getData().get("AskedAt")) {
                        doubtModel.setAskedAt(((QueryDocumentSnapshot) document).getData().get("AskedAt").toString());
                    }
                    // A missing PreferredFormat is stored as "Not Selected" rather than left
                    // unset.
                    if (null != ((QueryDocumentSnapshot) document).getData().get("PreferredFormat")) {
                        doubtModel.setPreferredFormat(((QueryDocumentSnapshot) document).getData().get("PreferredFormat").toString());
                    } else {
                        doubtModel.setPreferredFormat("Not Selected");
                    }
                    // An empty Text marks an image doubt whose ImageID becomes the image URL; any
                    // non-empty Text makes it a text doubt.
                    if (((QueryDocumentSnapshot) document).getData().get("Text").toString().isEmpty()) {
                        doubtModel.setImageUrl(((QueryDocumentSnapshot) document).getData().get("ImageID").toString());
                        doubtModel.setDoubtType("IMAGE");
                    } else {
                        doubtModel.setDoubtType("TEXT");
                    }
                    // An empty Description is stored as an empty string, so the model's
                    // description is set on every document that has Text.
                    if (!((QueryDocumentSnapshot) document).getData().get("Description").toString().isEmpty()) {
                        doubtModel.setDescription(((QueryDocumentSnapshot) document).getData().get("Description").toString());
                    } else {
                        doubtModel.setDescription("");
                    }
                }
                doubts.add(doubtModel);
            }
            // The progress bar is hidden only on this success path; a failed task leaves it
            // showing.
            activity.progressBar.setVisibility(View.GONE);
            Collections.sort(doubts, new ModelComparator(22));
            // A new adapter is created on every completion, wrapping the same doubts list and an
            // ApiResponseHandler for the activity.
            FeedAdapter fadd = new FeedAdapter(doubts, new ApiResponseHandler(activity, 18), activity);
            activity.doubtList.setAdapter(fadd);
            // loadingAnimation is shown only when the query returned no documents and hidden
            // otherwise.
            if (doubts.size() == 0) {
                activity.loadingAnimation.setVisibility(View.VISIBLE);
            } else {
                activity.loadingAnimation.setVisibility(View.GONE);
            }
        } else {
            Log.d("RRey", "Error getting documents: ", task.getException());
        }
    }
}
