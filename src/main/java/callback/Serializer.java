package callback;

import androidx.activity.result.ActivityResultCallback;

import dorvalio.technologies.doubtbuzzter2.fragments.PracticeProblemFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;

/**
 * Follow-up work of two screens. For PracticeProblemFragment it is the camera permission result:
 * granted opens the camera, refused shows the camera dialog again. For SubjectChapterTabsFragment
 * it runs once the subject tabs are set up (MyApplication.loadAsync) and loads today's classes.
 */
public final class Serializer implements ActivityResultCallback<Boolean>, Runnable {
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
    public void run() {
        SubjectChapterTabsFragment fragment = (SubjectChapterTabsFragment) host;
        if (fragment.isAdded()) {
            fragment.fetchTodayClasses();
        }
    }
}
