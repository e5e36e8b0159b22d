package callback;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import app.ui.SubscriptionListener;
import dorvalio.technologies.doubtbuzzter2.fragments.PracticeProblemFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

/**
 * Follow-up work of two screens. For PracticeProblemFragment it is the camera permission result:
 * granted opens the camera, refused shows the camera dialog again. For SubjectChapterTabsFragment
 * it is the subscription check made once the subject tabs are set up
 * (MyApplication.checkSubscriptionStatus): each chapter page keeps the result for its lock popup
 * (ChaptersBySubjectFragment.showLockPopup reads subscriptionCheck).
 */
public final class Serializer implements ActivityResultCallback<Boolean>, SubscriptionListener {
    public final Object host;

    public Serializer(Object host) {
        this.host = host;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        PracticeProblemFragment fragment = (PracticeProblemFragment) host;
        if (Boolean.TRUE.equals(granted)) {
            fragment.launchCamera();
        } else {
            fragment.onAddImage();
        }
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto result) {
        Log.d("e", "onSuccess API call: " + result);
        SubjectChapterTabsFragment fragment = (SubjectChapterTabsFragment) host;
        if (fragment.pagerAdapter == null) {
            return;
        }
        for (Fragment page : fragment.pagerAdapter.fragmentCache.values()) {
            if (page instanceof ChaptersBySubjectFragment) {
                ((ChaptersBySubjectFragment) page).subscriptionCheck = result;
            }
        }
    }

    @Override
    public void onError(String msg) {
        Log.e("API_ERROR", msg);
    }
}
