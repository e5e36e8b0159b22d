package dorvalio.technologies.doubtbuzzter2.activity.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.todo.ExamDateFragment;
import com.android.volley.Response;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;


import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodoExamDate;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodoExamDateResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class TodoExamDateResponseListener implements Response.Listener<JSONObject> {

    public final TodoExamDateSelectionActivity activity;
    public final int pVal;

    public TodoExamDateResponseListener(TodoExamDateSelectionActivity activity, int pVal) {
        this.pVal = pVal;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        switch (pVal){
            // Exam date submit response
            case 0:

                Log.d("TodoExamDateSelectionActivity", "Response : " + response.toString());
                // The anonymous TypeToken subclass keeps the generic type so Gson can build a
                // CallBackResponse from the raw JSON text.
                TypeToken<CallBackResponse> token = new TypeToken<CallBackResponse>(){};
                CallBackResponse callBackResponse = new Gson().fromJson(response.toString(), token.getType());

                // Views are restored before branching, so they are usable again after a rejected
                // submit.
                AppUtils.setViewEnabled(activity.rootLayout, true);
                AppUtils.setViewEnabled(activity.submitCard, true);
                activity.progressBar.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.VISIBLE);
                
                if(callBackResponse.isSuccess()){

                    Intent i = new Intent(activity, HalfYearlyActivity.class);
                    i.putExtra("examId", activity.examId);
                    i.putExtra("examName", activity.examName);
                    activity.startActivity(i);

                    // Finishing removes this screen, so back from HalfYearlyActivity does not
                    // return to the date picker.
                    activity.finish();

                }else{
                    AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.default_error_message));
                }


                break;

            // Exam date check response
            default:

                // Parsing or fragment errors are printed and swallowed, so no exception leaves the
                // listener.
                try{

                    Log.d("TodoExamDateSelectionActivity", "Response : " + response.toString());
                    TypeToken<TodoExamDateResponse> dateResponseTypeToken = new TypeToken<TodoExamDateResponse>(){};
                    Gson gson = new Gson();

                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);;
                    // Reset to false first; only the fragment branch below sets it to true, so
                    // handleBack finishes the screen in every other outcome.
                    activity.examDateShown = false;

                    TodoExamDateResponse todoExamDateResponse = gson.fromJson(response.toString(), dateResponseTypeToken.getType());

                    // A null or unsuccessful body shows the snackbar. A successful body with null
                    // data leaves the screen with the shimmer hidden and nothing else shown.
                    if(todoExamDateResponse!=null && todoExamDateResponse.isSuccess()){

                        if(todoExamDateResponse.getData()!=null){
                            final TodoExamDate todoExamDate = todoExamDateResponse.getData();
                            // Overwrites any date held before, possibly with null or empty.
                            activity.submittedExamDate = todoExamDate.getSubmittedExamDate();
                            // The server's id and name win only when non-empty. For example, an
                            // empty examId from the server keeps the one read from the intent in
                            // onCreate.
                            activity.examId = StringUtils.isNotEmpty(todoExamDate.getExamId()) ? todoExamDate.getExamId() : activity.examId;
                            activity.examName = StringUtils.isNotEmpty(todoExamDate.getExamName()) ? todoExamDate.getExamName() : activity.examName;

                            // The picker is shown only when no date has been submitted and the
                            // remote config flag is false. With the flag true the user goes to
                            // HalfYearlyActivity even without a date.
                            if (StringUtils.isEmpty(activity.submittedExamDate) && !FirebaseRemoteConfig.getInstance().getBoolean("half_yearly_screen_force_open_v2")) {

                                activity.examDateShown = true;
                                activity.fragmentContainer.setVisibility(View.VISIBLE);
                                activity.examDateLayout.setVisibility(View.VISIBLE);

                                ExamDateFragment examDateFragment = ExamDateFragment.newInstance(todoExamDateResponse.getData().getSelectionExamStartDate(),
                                        todoExamDateResponse.getData().getSelectionExamEndDate(), 1, activity.submittedExamDate,
                                        true, null);

                                // savedState is non-null when the activity is recreated; the
                                // FragmentManager then restores its fragments itself, so replacing
                                // again is skipped.
                                if (activity.savedState == null) {
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                                    ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.slide_in_left, R.anim.slide_out_right);
                                    ft.replace(R.id.fragment_container, examDateFragment, null);
                                    ft.addToBackStack(null);
                                    // The check response may arrive after the activity saved its
                                    // state, where a plain commit would throw an
                                    // IllegalStateException.
                                    ft.commitAllowingStateLoss();
                                }
                            } else {

                                Intent i = new Intent(activity, HalfYearlyActivity.class);
                                i.putExtra("examId", activity.examId);
                                i.putExtra("examName", activity.examName);
                                activity.startActivity(i);

                                activity.finish();

                            }
                        }
                    }else{
                        AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.default_error_message));
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                break;
        }
    }

}
