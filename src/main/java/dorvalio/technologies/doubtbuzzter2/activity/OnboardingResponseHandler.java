/*
 * Handles Volley responses for onboarding requests in OnboardingActivityNew, serving as both the
 * success and the error listener, with caseIndex choosing only the error behaviour. On success the
 * JSON is parsed with the activity's Gson into a UserOnboardingState and copied field by field
 * into the activity's selections and option lists, then switchFragment opens the saved step. Error
 * indices 1 and 2 log an "onboarding_failed" event and show a toast. Any other index handles a
 * failed state load by revealing the content at step 1. onResponse ignores caseIndex, so every
 * instance treats a success as an onboarding-state payload.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.UserOnboardingState;

import util.CollectionUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class OnboardingResponseHandler implements Response.Listener, Response.ErrorListener {
    /**
     * Read only by onErrorResponse. Values 1 and 2 report an onboarding failure, and any other
     * value handles a failed state load.
     */
    public final int caseIndex;
    public final OnboardingActivityNew activity;

    public OnboardingResponseHandler(OnboardingActivityNew onboardingActivityNew, int i) {
        this.caseIndex = i;
        this.activity = onboardingActivityNew;
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        switch (this.caseIndex) {
            case 1: {
                OnboardingActivityNew onboardingActivityNew = this.activity;
                // Case 1 delegates the dismissal to dismissProgressDialog. Case 2 dismisses
                // inline, and only when the activity is neither finishing nor destroyed and the
                // dialog is showing.
                onboardingActivityNew.dismissProgressDialog();
                HashMap map = new HashMap<>();
                map.put("name", onboardingActivityNew.userName);
                map.put("phone", onboardingActivityNew.phoneNumber.toString());
                // The event and the toast use the same message: the Volley error message when
                // present, otherwise a fallback string resource.
                map.put("error_message", apiError.getMessage() != null ? apiError.getMessage() : onboardingActivityNew.getString(2132019139));
                MyApplication.logFirebaseEventWithParams("onboarding_failed", map);
                Toast.makeText(onboardingActivityNew, apiError.getMessage() != null ? apiError.getMessage() : onboardingActivityNew.getString(2132019139), Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                OnboardingActivityNew onboardingActivityNew2 = this.activity;
                try {
                    if (!onboardingActivityNew2.isFinishing() && !onboardingActivityNew2.isDestroyed()) {
                        Dialog loadingDialog = onboardingActivityNew2.progressDialog;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            onboardingActivityNew2.progressDialog.dismiss();
                        }
                    }
                    // Logging and the toast run even when the activity is finishing. Because of
                    // the try block, any failure here, such as a null phoneNumber, is only
                    // printed.
                    HashMap map2 = new HashMap<>();
                    map2.put("name", onboardingActivityNew2.userName);
                    map2.put("phone", onboardingActivityNew2.phoneNumber.toString());
                    map2.put("error_message", apiError.getMessage() != null ? apiError.getMessage() : onboardingActivityNew2.getString(2132019139));
                    MyApplication.logFirebaseEventWithParams("onboarding_failed", map2);
                    Toast.makeText(onboardingActivityNew2, apiError.getMessage() != null ? apiError.getMessage() : onboardingActivityNew2.getString(2132019139), Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            }
            default:
                OnboardingActivityNew onboardingActivityNew3 = this.activity;
                // A failed state load still replaces the shimmer with content and starts at step
                // 1, so the user begins onboarding from the first step.
                Log.e("OnboardingActivityNew", "Error in getOnboardingState", apiError);
                onboardingActivityNew3.shimmerLayout.stopShimmer();
                onboardingActivityNew3.shimmerLayout.setVisibility(View.GONE);
                onboardingActivityNew3.contentFrame.setVisibility(View.VISIBLE);
                onboardingActivityNew3.switchFragment(1);
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        OnboardingActivityNew onboardingActivityNew = this.activity;
        // OnboardingStateTypeToken supplies the target type that Gson needs to build a
        // UserOnboardingState from the JSON text.
        onboardingActivityNew.onboardingState = (UserOnboardingState) onboardingActivityNew.gson.fromJson(jSONObject.toString(), new OnboardingStateTypeToken().getType());
        Log.d("OnboardingActivityNew", "getOnboardingState: " + onboardingActivityNew.onboardingState.toString());
        // The shimmer placeholder is swapped for the content frame before the state is applied, so
        // both the parsed path and the null path show content.
        onboardingActivityNew.shimmerLayout.stopShimmer();
        onboardingActivityNew.shimmerLayout.setVisibility(View.GONE);
        onboardingActivityNew.contentFrame.setVisibility(View.VISIBLE);
        UserOnboardingState userOnboardingState = onboardingActivityNew.onboardingState;
        if (userOnboardingState != null) {
            onboardingActivityNew.nextEnabled = userOnboardingState.isNextIsEnabled();
            onboardingActivityNew.hindiSelected = onboardingActivityNew.onboardingState.isHindiSelected();
            boolean isEnglishSelected = onboardingActivityNew.onboardingState.isEnglishSelected();
            onboardingActivityNew.englishSelected = isEnglishSelected;
            // Hindi wins when both flags are set. With neither set the language is "" and
            // setLanguage is skipped.
            onboardingActivityNew.selectedLanguage = onboardingActivityNew.hindiSelected ? "hi" : isEnglishSelected ? "en" : "";
            if (!onboardingActivityNew.selectedLanguage.isEmpty()) {
                onboardingActivityNew.setLanguage(onboardingActivityNew, onboardingActivityNew.selectedLanguage);
            }
            // Each list is cleared before it is filled, so a repeated response replaces the lists
            // instead of appending to them. A null or empty list from the server leaves the
            // matching activity list empty.
            onboardingActivityNew.classOptions.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getCoachingList())) {
                onboardingActivityNew.classOptions.addAll(onboardingActivityNew.onboardingState.getCoachingList());
            }
            onboardingActivityNew.boardOptions.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getBoardList())) {
                onboardingActivityNew.boardOptions.addAll(onboardingActivityNew.onboardingState.getBoardList());
            }
            onboardingActivityNew.subjectGroups.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getSubjectGroupModels())) {
                onboardingActivityNew.subjectGroups.addAll(onboardingActivityNew.onboardingState.getSubjectGroupModels());
            }
            onboardingActivityNew.examList.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getExamList())) {
                onboardingActivityNew.examList.addAll(onboardingActivityNew.onboardingState.getExamList());
            }
            onboardingActivityNew.classes.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getClassList())) {
                onboardingActivityNew.classes.addAll(onboardingActivityNew.onboardingState.getClassList());
            }
            onboardingActivityNew.selectedSubjects.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getSubjectModel())) {
                onboardingActivityNew.selectedSubjects.addAll(onboardingActivityNew.onboardingState.getSubjectModel());
            }
            onboardingActivityNew.subjectIds.clear();
            if (!CollectionUtils.isEmpty(onboardingActivityNew.onboardingState.getSubjectIds())) {
                onboardingActivityNew.subjectIds.addAll(onboardingActivityNew.onboardingState.getSubjectIds());
            }
            // The step is clamped into the range 1 to totalSteps. A stored 0 or a negative step
            // becomes 1, and with totalSteps 5 a stored 8 becomes 5.
            int stepNumber = onboardingActivityNew.onboardingState.getStepNumber();
            if (stepNumber <= 0) {
                stepNumber = 1;
            }
            int i2 = onboardingActivityNew.totalSteps;
            if (stepNumber > i2) {
                stepNumber = i2;
            }
            onboardingActivityNew.currentStep = stepNumber;
            // The selected course, board, class and coaching identifiers are restored so that
            // later steps start from the user's saved choices.
            onboardingActivityNew.courseOverride = onboardingActivityNew.onboardingState.getSecondaryCourseId();
            onboardingActivityNew.boardName = onboardingActivityNew.onboardingState.getSelectedBoardName();
            onboardingActivityNew.boardId = onboardingActivityNew.onboardingState.getSelectedBoard();
            onboardingActivityNew.courseId = onboardingActivityNew.onboardingState.getCourseId();
            onboardingActivityNew.classId = onboardingActivityNew.onboardingState.getClassId();
            onboardingActivityNew.boardCode = onboardingActivityNew.onboardingState.getSelectedBoardCode();
            onboardingActivityNew.coachingId = onboardingActivityNew.onboardingState.getSelectedCoachingId();
            onboardingActivityNew.switchFragment(onboardingActivityNew.currentStep);
            return;
        }
        // A null state starts onboarding at step 1.
        onboardingActivityNew.switchFragment(1);
    }
}
