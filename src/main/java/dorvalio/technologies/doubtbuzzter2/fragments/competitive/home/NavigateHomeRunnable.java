/*
 * Completes a board switch after the switch API succeeds. It calls BitmapHasher.dismiss, logs the
 * completion event and stores the course id. If the fragment still has an activity, it then clears
 * the view model and restarts HomeScreen.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.content.Intent;

import util.BitmapHasher;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;

/**
 * Runs after a successful course switch: stores the selected course and restarts
 * the home screen.
 */
public final class NavigateHomeRunnable implements Runnable {

    public final CompetitiveHomeFragment fragment;
    public final String courseId;

    public NavigateHomeRunnable(CompetitiveHomeFragment fragment, String courseId) {
        this.fragment = fragment;
        this.courseId = courseId;
    }

    @Override
    public final void run() {
        CompetitiveHomeFragment fragment = this.fragment;
        BitmapHasher.dismiss();
        MyApplication.logFirebaseEvent("home_switch_to_board_completed");
        MyApplication.savePreservedValue(courseId, "selected_course_id");
        if (fragment.getActivity() != null) {
            fragment.viewModel.clearData();
            Intent intent = new Intent(fragment.requireActivity(), HomeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            fragment.requireActivity().finish();
        }
        // isSwitching is reset even when the activity is gone, so a later confirmation click can
        // start a new switch.
        fragment.isSwitching = false;
    }
}
