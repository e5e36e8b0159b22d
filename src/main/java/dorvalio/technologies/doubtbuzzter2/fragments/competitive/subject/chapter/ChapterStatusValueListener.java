/*
 * Watches one chapter's status in Firebase Realtime Database and reloads a chapter list when the
 * stored status no longer matches the one on screen. position picks the host: 0 means fragment is
 * a ChaptersBySubjectFragment refreshed through fetchChapters, any other value means an
 * OneShotChapterFragment refreshed through loadChapters, both called with subjectName. The host's
 * chapterIds and chapterModels lists are read by a shared index, so they must stay paired;
 * cancellations are only logged.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


import android.util.Log;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import org.apache.commons.lang3.StringUtils;

public final class ChapterStatusValueListener implements ValueEventListener {

    public final int position;
    public final Fragment fragment;
    public final String chapterId, status, subjectName;

    public ChapterStatusValueListener(Fragment fragment, String chapterId, String status, String subjectName, int position) {
        this.position = position;
        this.fragment = fragment;
        this.chapterId = chapterId;
        this.status = status;
        this.subjectName = subjectName;
    }

    @Override
        public void onCancelled(DatabaseError error) {
            // Both branches only log; no retry is made and the host's lists are left untouched.
            switch (position) {
                case 0:
                {
                    Log.e("CHAPTER_OBSERVER", "Error for " + chapterId + " -> " + error.getMessage());
                    return;
                }
                default:
                {
                    Log.e("CHAPTER_OBSERVER", "Error for " + chapterId + " -> " + error.getMessage());
                    return;
                }
            }
        }

    @Override
        public void onDataChange(DataSnapshot snapshot) {
            switch (position) {
                case 0:
                {
                    // This cast runs outside the try block, so a host of the wrong type for
                    // position 0 throws ClassCastException out of the callback.
                    ChaptersBySubjectFragment fragment = (ChaptersBySubjectFragment) this.fragment;
                    try {
                        if (snapshot.exists()) {
                            String status2 = snapshot.getValue(String.class);
                            Log.d("CHAPTER_OBSERVER", "Update: " + chapterId + " status=" + status2 + " updatedAt=");
                            // The row is found by the index of the status field in chapterIds, and
                            // that index is then used on chapterModels, which works because the
                            // two lists are filled in the same order.
                            if (StringUtils.isNotEmpty(status2) && fragment.chapterIds.contains(status)) {
                                int findIndex = fragment.chapterIds.indexOf(status);
                                ChapterNameModel model = fragment.chapterModels.get(findIndex);
                                // Reload only when the shown status is non-empty and differs: a
                                // shown "LIVE" with a snapshot of "ENDED" refetches, while an
                                // empty or equal shown status does nothing.
                                if (StringUtils.isNotEmpty(model.getChapterStatus()) && !model.getChapterStatus().equals(status2)) {
                                    Log.d(ChaptersBySubjectFragment.TAG, "---> Status: " + status2 + ", " + model.getChapterStatus());
                                    fragment.fetchChapters(subjectName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                default:
                {
                    // Same steps as position 0, against OneShotChapterFragment and its
                    // loadChapters.
                    OneShotChapterFragment fragment = (OneShotChapterFragment) this.fragment;
                    try {
                        if (snapshot.exists()) {
                            String status2 = snapshot.getValue(String.class);
                            Log.d("CHAPTER_OBSERVER", "Update: " + chapterId + " status=" + status2 + " updatedAt=");
                            if (StringUtils.isNotEmpty(status2) && fragment.chapterIds.contains(status)) {
                                int findIndex = fragment.chapterIds.indexOf(status);
                                ChapterNameModel model = fragment.chapterModels.get(findIndex);
                                if (StringUtils.isNotEmpty(model.getChapterStatus()) && !model.getChapterStatus().equals(status2)) {
                                    Log.d(OneShotChapterFragment.TAG, "---> Status: " + status2 + ", " + model.getChapterStatus());
                                    fragment.loadChapters(subjectName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

        }
}
