package app.query;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.room.util.DBUtil;

import java.util.List;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.database.queries.MediaNotesQuery;
import dao.MediaDaoImpl;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.QuestionFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.manager.PdfDownloadService;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

/**
 * One Runnable for several owners; kind picks the branch and fixes the argument types.
 * <ul>
 * <li>8: MediaViewModel.updateMedia — store a lecture download's status (a = media id, b = the
 * status name) in media_table (MediaNotesQuery 0).</li>
 * <li>16 / 17: the case-study hint of a test question (root QuestionFragment / TestSeriesQuestionFragment),
 * run 2 s after the question shows: the case-study card pulses once and the key (b) joins the list
 * of seen case studies (a) stored under the test series id, so each group hints only once.</li>
 * <li>18: PdfDownloadService — record the note being downloaded (a = NoteEntity) in notes_table
 * before the download thread fills in its file.</li>
 * <li>22: MultiTypeAdapter3 "read less" — the comment text (a) goes back to its shortened form with
 * message b.</li>
 * </ul>
 */
public final class DelayedCheckRunnable implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public DelayedCheckRunnable(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 8: {
                    BridgeHost repository = (BridgeHost) owner;
                    DBUtil.performBlocking(((MediaDaoImpl) repository.payload).database, false, true,
                            new MediaNotesQuery((String) second, (String) first, 0));
                    return;
                }
                case 16: {
                    QuestionFragment fragment = (QuestionFragment) owner;
                    if (!fragment.isAdded()) return;
                    markSeen(fragment.testSeriesId);
                    pulse(fragment.caseStudyLayout);
                    return;
                }
                case 17: {
                    TestSeriesQuestionFragment fragment = (TestSeriesQuestionFragment) owner;
                    if (!fragment.isAdded()) return;
                    markSeen(fragment.testSeriesId);
                    pulse(fragment.caseStudyRelativeLayout);
                    return;
                }
                case 18: {
                    PdfDownloadService service = (PdfDownloadService) owner;
                    service.noteDao.insert((NoteEntity) first);
                    return;
                }
                case 22: {
                    ((MultiTypeAdapter3) owner).setReadMoreText((TextView) first, (String) second, true);
                    return;
                }
                default:
                    Log.w("DelayedCheckRunnable", "unhandled kind " + kind);
            }
        } catch (Exception e) {
            Log.e("DelayedCheckRunnable", "kind " + kind + " failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void markSeen(String testSeriesId) {
        List<String> seen = (List<String>) first;
        String key = (String) second;
        if (!seen.contains(key)) {
            seen.add(key);
        }
        MyApplication.saveListToPrefs(testSeriesId, seen);
    }

    private static void pulse(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.04f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.04f, 1f));
        animator.setDuration(600);
        animator.setRepeatCount(1);
        animator.start();
    }
}
