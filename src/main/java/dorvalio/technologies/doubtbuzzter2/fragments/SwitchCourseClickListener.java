/*
 * Handles confirmation of a course switch. It dismisses the dialog, logs the event, and starts
 * BitmapHasher with a course type derived from neetSelected. Then, only if the owning HomeFragment
 * is not already switching, it sets owner.isSwitchingCourse and POSTs the target course id and
 * class id to /secure/user/switch-class-course. Responses go to ContentResponseListener type 1 and
 * ErrorHandler type 1. If building or queuing the request throws, the catch undoes the local
 * state: it stops BitmapHasher, clears the flag, shows a toast and flips the NEET toggle back.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.BitmapHasher;
import app.callback.ErrorHandler;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * Handles "Yes" click in the Switch to Neet confirmation dialog.
 */
public final class SwitchCourseClickListener implements View.OnClickListener {

    public final HomeFragment owner;
    public final Dialog dialog;
    public final boolean neetSelected;

    public SwitchCourseClickListener(HomeFragment owner, Dialog dialog, boolean neetSelected) {
        this.owner        = owner;
        this.dialog       = dialog;
        this.neetSelected = neetSelected;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MyApplication.logFirebaseEvent("home_switch_neet_yes_btn_click");

        // courseType: 2 when NEET is selected, otherwise 1
        int courseType = neetSelected ? 2 : 1;
        // BitmapHasher.start runs on every click, including when a switch is already in progress
        // and no request is sent.
        BitmapHasher.start(owner.requireContext(), courseType);

        // The flag on the owner blocks a second request while one is pending. It is set before
        // queuing and cleared in the catch below.
        if (!owner.isSwitchingCourse) {
            owner.isSwitchingCourse = true;
            try {
                // The course id is read from app storage under "target_course_id", not from
                // neetSelected.
                String targetCourseId = MyApplication.getString2("target_course_id");
                // With no switchCourseInfo, classId is null, and JSONObject.put with a null value
                // leaves the key out of the body. The same applies to a null course id.
                String classId        = owner.switchCourseInfo != null
                        ? owner.switchCourseInfo.getClassId() : null;

                JSONObject body = new JSONObject();
                body.put("courseId", targetCourseId);
                body.put("classId",  classId);

                JsonObjectRequest req = new JsonObjectRequest(
                        Request.Method.POST,
                        "/secure/user/switch-class-course",
                        body,
                        new ContentResponseListener(owner, targetCourseId, 1),
                        new ErrorHandler(1, owner, neetSelected));
                // Queuing is asynchronous, so the catch only covers errors raised while building
                // the body or adding the request.
                BridgeHost.getInstance(owner.requireContext()).addToRequestQueue(req);
            } catch (Exception e) {
                Log.e("x0", "Exception in SwitchToTargetCourse()", e);
                BitmapHasher.stop();
                owner.isSwitchingCourse = false;
                Toast.makeText(owner.requireContext(), "Unexpected error occurred", Toast.LENGTH_LONG).show();
                // The listener is detached before setChecked so the revert does not fire
                // CheckedChangeHandler and start another switch. Type 1 is then reattached.
                // Example: with neetSelected true, the toggle is reset to unchecked.
                owner.neetToggle.setOnCheckedChangeListener(null);
                owner.neetToggle.setChecked(!neetSelected);
                owner.neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(owner, 1));
            }
        }
    }
}
