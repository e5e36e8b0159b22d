package dorvalio.technologies.doubtbuzzter2.activity.todo;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class TodoExamDateClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; one instance exists per clickable view.
     */
    public final int pVal;
    public final TodoExamDateSelectionActivity activity;

    public TodoExamDateClickListener(TodoExamDateSelectionActivity activity, int pVal) {
        this.pVal = pVal;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        switch (pVal) {
            case TodoExamDateSelectionActivity.DEFAULT_VALUE:
                activity.handleBack();
                break;

            // Submit the selected exam date
            case TodoExamDateSelectionActivity.DEFAULT_VALUE + 1:
                // isBlank treats null, empty and whitespace-only dates alike: a 3-second snackbar
                // appears and no request is sent.
                if(StringUtils.isBlank(activity.submittedExamDate)){
                    AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.choose_a_date));
                }else{

                    // The date is read once here, so the logged event and the request body carry
                    // the same value.
                    final String selectedDate = activity.submittedExamDate;

                    try{

                        HashMap<String, Object> mp = new HashMap<>();
                        mp.put("examDate", selectedDate);

                        MyApplication.logEvent("clicked_todo_exam_date_selection", mp);

                        // Views are disabled and the progress bar replaces the status text while
                        // the POST is pending; both listeners undo this.
                        AppUtils.setViewEnabled(activity.rootLayout, false);
                        AppUtils.setViewEnabled(activity.submitCard, false);
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.statusText.setVisibility(View.GONE);
                        // No query parameters go into the URL; the date travels only in the JSON
                        // body.
                        HashMap<String, Object> params = new HashMap<>();

                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("examDate", selectedDate);

                        Log.d("TodoExamDateSelectionActivity", "Request: " + jsonBody.toString());

                        var submitExamDateRequest =
                                new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/toDoList/exam-date/submit", params), jsonBody
                                        , new TodoExamDateResponseListener(activity, 0), new TodoExamDateErrorListener(activity, activity, 1));

                        BridgeHost.getInstance(activity).addToRequestQueue(submitExamDateRequest);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                break;

            case TodoExamDateSelectionActivity.DEFAULT_VALUE + 2:
                activity.dialog.dismiss();
                break;

            // Go back to the home screen in a fresh task
            case TodoExamDateSelectionActivity.DEFAULT_VALUE + 3:

                Intent intWe = new Intent(activity, HomeScreen.class);

                // NEW_TASK with CLEAR_TASK clears the existing task, so HomeScreen becomes its
                // root and this screen is removed with it.
                intWe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                activity.startActivity(intWe);
                break;

            // Reached by offset 4, the take-doubt-session button in the dialog, which only
            // dismisses it.
            default:
                activity.dialog.dismiss();
                break;
        }
    }
}
