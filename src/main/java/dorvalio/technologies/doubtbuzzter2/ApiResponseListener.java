/*
 * Acts as a Volley success listener, a Volley error listener and an activity-result callback in
 * one class, with the integer passed to the constructor choosing the behaviour. The variant
 * numbers handled in each callback do not overlap, so each number has work in at most one
 * callback. A number with no case in a callback falls to that callback's default branch. Success
 * branches mostly log, set reload flags through MyApplication.saveData or send a Firebase event,
 * and error branches log through ViewInflater.logError or Log.e. Variant 2 also reaches
 * MyApplication.currentFragment to post a DelayedDismissRunnable on the UI thread.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.activity.ActivityCountDownTimer;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.StreakQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesSeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedDismissRunnable;


import androidx.activity.result.ActivityResultCallback;

import util.ViewInflater;

import org.json.JSONObject;

public final class ApiResponseListener implements Response.Listener, ActivityResultCallback, Response.ErrorListener {
    public final int variant;

    public ApiResponseListener(int i) {
        this.variant = i;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // Every variant casts obj to androidx.activity.result.ActivityResult before the switch, so a different type fails
        // even in cases that ignore it.
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        // Only variant 12 inspects the result; 5 and every other value read a static field of the
        // named activity and return.
        switch (this.variant) {
            case 5:
                boolean isAnswerLocked = BoardQuestionActivity.isAnswerLocked;
                return;
            case 12:
                int i = HalfYearlyActivity.defaultCode;
                // The extra is read only for an OK result with non-null data, and any exception
                // from reading it just prints a stack trace.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        try {
                            intent.getBooleanExtra("isSubscribed", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            default:
                int i2 = QuestionActivity.INITIAL_STATE;
                return;
        }
    }

    @Override // Response.ErrorListener
    public void onErrorResponse(VolleyError apiError) {
        // Variants 6, 9, 14 and 22 pass the error, a message prefix and a tag to
        // ViewInflater.logError, and 17 writes the error to Log.e. Variants 11, 18, 20 and 26, and
        // every unlisted value, return after reading a static field.
        switch (this.variant) {
            case 6:
                boolean isAnswerLocked = BoardQuestionActivity.isAnswerLocked;
                ViewInflater.logError(apiError, new StringBuilder("RESPONSE : "), "MULTIPARTRES");
                return;
            case 9:
                int i = GlobalSearchActivity.MODE_NONE;
                ViewInflater.logError(apiError, new StringBuilder("Search Suggestion error=  "), "SearchCode");
                return;
            case 11:
                int i2 = GlobalSearchActivity.MODE_NONE;
                return;
            case 14:
                int i3 = HalfYearlyActivity.defaultCode;
                ViewInflater.logError(apiError, new StringBuilder("Progress API Error Response: "), "HalfYearlyActivity");
                return;
            case 17:
                int i4 = MockTestAnalysisActivity.DEFAULT_COUNT;
                // toString() is used, so the line carries the error's class name even when its
                // message is null.
                Log.e("getUserScore: ", apiError.toString());
                return;
            case 18:
                int i5 = MockTestAnalysisActivity.DEFAULT_COUNT;
                return;
            case 20:
                int i6 = OnboardingActivityNew.DEFAULT_INDEX;
                return;
            case 22:
                int i7 = PdfViewerActivity.INITIAL_COUNTER;
                ViewInflater.logError(apiError, new StringBuilder("Error: "), "PdfViewerActivity");
                return;
            case 26:
                int i8 = SeeAllActivity.DEFAULT_PAGE;
                return;
            default:
                int i9 = TestSeriesSeeAllActivity.UNSET_VALUE;
                return;
        }
    }

    @Override // Response.Listener
    public void onResponse(Object obj) {
        // obj is cast to JSONObject before the switch, so every variant needs a JSONObject
        // response, including variants that ignore the body.
        JSONObject jSONObject = (JSONObject) obj;
        switch (this.variant) {
            case 0:
                MyApplication application = MyApplication.instance;
                Log.d("UPDATE_TODO_ORDER_STATE", "Successfully updated.");
                return;
            case 1:
                // Flags the microlecture data for reload before logging success.
                MyApplication.saveData(Boolean.TRUE, "MicrolectureDataReload");
                Log.d("updateVideoSelection", "Video selection updated successfully.");
                return;
            case 2:
                MyApplication application2 = MyApplication.instance;
                Log.d("Registered for live session", "Successfully updated.");
                // The event is sent before the fragment check, so it goes out even when no
                // fragment is attached.
                MyApplication.logFirebaseEvent("registered_for_live_session");
                Fragment fragment = MyApplication.currentFragment;
                // requireActivity() throws when the fragment is not attached, so a null or
                // detached currentFragment ends the branch here.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                // runOnUiThread runs the DelayedDismissRunnable at once if this is already the UI
                // thread, and otherwise posts it there.
                fragment.requireActivity().runOnUiThread(new DelayedDismissRunnable(fragment, 6));
                return;
            case 3:
                int i = ReelsActivity.defaultCode;
                return;
            case 4:
                int i2 = ActivityTestIntro.DEFAULT_POSITION;
                Log.d("updateStatus", "success");
                // Variants 4 and 13 take the same path: each logs success and then sets the
                // updateStatus flag to true.
                MyApplication.saveData(Boolean.TRUE, "updateStatus");
                return;
            case 7:
                int i3 = EditProfileActivity.NO_VALUE;
                Log.d("response", "updateRoutineStatus: " + jSONObject.toString());
                return;
            case 8:
                int i4 = ExoPlayerActivity.REQUEST_CODE_DEFAULT;
                return;
            case 10:
                int i5 = GlobalSearchActivity.MODE_NONE;
                return;
            case 13:
                int i6 = HalfYearlyActivity.defaultCode;
                Log.d("updateStatus", "success");
                MyApplication.saveData(Boolean.TRUE, "updateStatus");
                return;
            case 15:
                int i7 = MicrolectureListActivity.SENTINEL_ZERO;
                Log.d("MicrolectureListActivity", "selectedMicrolectureContent response come: ");
                return;
            case 16:
                ActivityCountDownTimer activityCountDownTimer = MockQuestionFInal.countDownTimer;
                return;
            case 19:
                int i8 = OnboardingActivityNew.DEFAULT_INDEX;
                return;
            case 21:
                int i9 = PdfViewerActivity.INITIAL_COUNTER;
                Log.d("PdfViewerActivity", "Response: " + jSONObject.toString());
                return;
            case 23:
                int i10 = PracticeProblemsActivity.DEFAULT_INDEX;
                // Sets both HomeDashboardDataReload and MicrolectureDataReload to true before
                // logging the posted result.
                MyApplication.saveData(Boolean.TRUE, "HomeDashboardDataReload");
                MyApplication.saveData(Boolean.TRUE, "MicrolectureDataReload");
                Log.d("QUESTIONATTEMP", "post api result = " + jSONObject.toString());
                return;
            case 25:
                int i11 = SeeAllActivity.DEFAULT_PAGE;
                return;
            case 27:
                int i12 = StreakQuestionActivity.DEFAULT_TIME;
                return;
            default:
                int i13 = ToDoListSteps.serialVersion;
                Log.d("TAG", "Response TODO - Todo Update Order : " + jSONObject.toString());
                MyApplication.logFirebaseEvent("toDo_list_created");
                return;
        }
    }
}
