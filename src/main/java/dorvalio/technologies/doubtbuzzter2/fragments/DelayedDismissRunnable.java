/*
 * Runs one deferred UI action on a fragment, picked by the type code given at construction; it is
 * meant to be posted to a Handler or View so the action fires later. Each type casts the stored
 * fragment to one specific fragment class, so the type and fragment passed to the constructor must
 * match, or run throws ClassCastException. Types 0 to 6 each have their own case, and every other
 * value falls to the question-detail branch. Most branches first check that the state they need is
 * present (attached activity, non-null view or host, measured content) and do nothing otherwise.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.media3.ui.PlayerView;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.customView.ContactOptionsSheet;

import java.util.ArrayList;

public final class DelayedDismissRunnable implements Runnable {
    public final int type;
    public final Fragment fragment;

    public DelayedDismissRunnable(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The type decides both the action and the cast below.
        switch (this.type) {
            case 0:
                ((HomeFragment) this.fragment).updateScrollArrows();
                return;
            case 1:
                ProfileFragment profileFragment = (ProfileFragment) this.fragment;
                // The delayed run can fire after the fragment is detached, and requireActivity
                // throws in that case, so the sheet is shown only while the fragment is added and
                // has an activity.
                if (profileFragment.isAdded() && profileFragment.getActivity() != null) {
                    new ContactOptionsSheet().show(profileFragment.requireActivity().getSupportFragmentManager(), "profile_contact_bottom_sheet");
                    return;
                }
                return;
            case 2:
                PlayerView contextHolder = ((ReelsFragment) this.fragment).playerView;
                // A null playerView is skipped rather than failing the whole run.
                if (contextHolder != null) {
                    contextHolder.hideController();
                    return;
                }
                return;
            case 3:
                AnimationFragment animationFragment = (AnimationFragment) this.fragment;
                if (animationFragment.host != null) {
                    LoadingFragment loadingFragment = new LoadingFragment();
                    ToDoListSteps toDoListSteps = (ToDoListSteps) animationFragment.host;
                    toDoListSteps.currentFragment = loadingFragment;
                    toDoListSteps.openStep(loadingFragment);
                    return;
                }
                return;
            case 4:
                SubjectGroupFragment subjectGroupFragment = (SubjectGroupFragment) this.fragment;
                // With no child in nsv there is nothing measured to compare, so visibility is left
                // as it is.
                if (subjectGroupFragment.nsv.getChildCount() > 0) {
                    // Content height minus viewport height. A positive value means the content
                    // scrolls, so the animation is hidden. For example,
                    // 1200 - 900 = 300 hides it.
                    int height = subjectGroupFragment.nsv.getChildAt(0).getHeight() - subjectGroupFragment.nsv.getHeight();
                    ArrayList arrayList = subjectGroupFragment.items;
                    Log.d("TAG", "--> Animation Visibility : " + arrayList.size());
                    // An empty items list leaves lv1 untouched even when the height difference is
                    // known.
                    if (!arrayList.isEmpty()) {
                        subjectGroupFragment.lv1.setVisibility(height > 0 ? View.GONE : View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                LoadingFragment loadingFragment2 = (LoadingFragment) this.fragment;
                HostCallback callback = loadingFragment2.callback;
                if (callback != null) {
                    ((ToDoListSteps) callback).onLoadingFinished();
                }
                return;
            case 6:
                TodayClassFragment todayClassFragment = (TodayClassFragment) this.fragment;
                Log.d("Live session API completed", "onApiCompleted: ");
                todayClassFragment.fetchTodayClasses();
                return;
            // Covers type 7 and any other value not matched above.
            default:
                QuestionDetailFragment questionDetailFragment = (QuestionDetailFragment) this.fragment;
                // Passing null removes every pending callback and message on delayHandler, not
                // only this runnable, before the answer detail is set up.
                questionDetailFragment.delayHandler.removeCallbacksAndMessages(null);
                questionDetailFragment.setUpAnswerDetail();
                return;
        }
    }
}
