/*
 * Handles two confirmation clicks, and the constructor used decides which one. The
 * CompetitiveHomeFragment constructor sets action 0, which dismisses the dialog and calls
 * BitmapHasher.show. Unless a switch is already running, it then posts the target course id and
 * class id to the switch-class-course endpoint, with SwitchResponseListener and ErrorHandler as
 * callbacks. The ChaptersBySubjectFragment constructor sets action 1, which dismisses its dialog
 * and opens CampaignSubscriptionActivity only when the flag passed in is true. The boolean field
 * therefore holds the old neet state for one action and the completion state for the other.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.callback.ErrorHandler;
import util.BitmapHasher;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment;
import dorvalio.technologies.doubtbuzzter2.model.SwitchUserClassCourseRequestDto;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * Click listener for the board switch confirmation "Yes" button of
 * {@link CompetitiveHomeFragment} and for the subscription button of
 * {@link ChaptersBySubjectFragment}.
 */
public final class SwitchConfirmClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment fragment;
    public final Dialog dialog;
    public final boolean oldIsNeet;

    public SwitchConfirmClickListener(CompetitiveHomeFragment fragment, Dialog dialog, boolean oldIsNeet) {
        this.action = 0;
        this.fragment = fragment;
        this.dialog = dialog;
        this.oldIsNeet = oldIsNeet;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        boolean oldIsNeet = this.oldIsNeet;
        Fragment fragment = this.fragment;
        switch (action) {
            case 0: {
                CompetitiveHomeFragment homeFragment = (CompetitiveHomeFragment) fragment;
                dialog.dismiss();
                MyApplication.logFirebaseEvent("home_switch_board_yes_btn_click");
                // Mode is 2 when oldIsNeet is true and 1 when false, and it is passed unchanged to
                // BitmapHasher.show.
                int mode = oldIsNeet ? 2 : 1;
                BitmapHasher.show(homeFragment.requireContext(), mode);
                // The overlay is shown before this check, so a second click during a running
                // switch still shows it but sends no new request. isSwitching is cleared by
                // NavigateHomeRunnable after success, or by the catch below.
                if (!homeFragment.isSwitching) {
                    homeFragment.isSwitching = true;
                    try {
                        String courseId = MyApplication.getString2("target_course_id");
                        SwitchUserClassCourseRequestDto switchRequest = homeFragment.switchCourseInfo;
                        // When switchCourseInfo is null, classId is null and JSONObject.put
                        // removes that key, so the body carries only courseId.
                        String classId = switchRequest != null ? switchRequest.getClassId() : null;
                        JSONObject body = new JSONObject();
                        body.put("courseId", courseId);
                        body.put("classId", classId);
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/user/switch-class-course", body,
                                new SwitchResponseListener(homeFragment, courseId, 1),
                                new ErrorHandler(2, homeFragment, oldIsNeet));
                        BridgeHost.getInstance(homeFragment.requireContext()).addToRequestQueue(request);
                    } catch (Exception e) {
                        Log.e("p", "Exception in SwitchToTargetCourse()", e);
                        BitmapHasher.dismiss();
                        homeFragment.isSwitching = false;
                        Toast.makeText(homeFragment.requireContext(), "Unexpected error occurred", Toast.LENGTH_LONG).show();
                        // Put the toggle back without triggering the listener again
                        homeFragment.neetToggle.setOnCheckedChangeListener(null);
                        homeFragment.neetToggle.setChecked(!oldIsNeet);
                        // The replacement listener uses action 1, the variant that restores the
                        // toggle before it shows the dialog.
                        homeFragment.neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(homeFragment, 1));
                    }
                }
                return;
            }
            default: {
                ChaptersBySubjectFragment chaptersFragment = (ChaptersBySubjectFragment) fragment;
                String tag = ChaptersBySubjectFragment.TAG;
                Log.d(tag, "\ud83d\udc49 Subscription clicked | isCompleted=" + oldIsNeet);
                dialog.dismiss();
                if (oldIsNeet) {
                    Log.i(tag, "\ud83d\ude80 Navigating to CampaignSubscriptionActivity");
                    chaptersFragment.startActivity(new Intent(chaptersFragment.requireContext(), CampaignSubscriptionActivity.class));
                } else {
                    Log.w(tag, "\u26a0\ufe0f Click ignored \u2192 isCompleted=false");
                }
                return;
            }
        }
    }

    public SwitchConfirmClickListener(ChaptersBySubjectFragment chaptersBySubjectFragment, boolean isCompleted, Dialog dialog) {
        this.action = 1;
        this.fragment = chaptersBySubjectFragment;
        this.oldIsNeet = isCompleted;
        this.dialog = dialog;
    }
}
