/*
 * Handles taps on the custom chapter form: any mode other than 0 just goes back, and mode 0
 * validates the form and posts it. Validation runs in a fixed order and stops at the first
 * failure. Only a fully valid form is turned into a CustomChapterRequest, serialised with the
 * activity's Gson and queued as a POST on the shared BridgeHost queue.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CustomChapterRequest;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/* Click handler for CustomFormActivity; mode 0 = submit form, other = back. */
public final class CustomFormClickListener implements View.OnClickListener {

    public final int mode;
    public final CustomFormActivity activity;

    public CustomFormClickListener(CustomFormActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (mode != 0) {
            activity.onBackPressed();
            return;
        }
        String name = this.activity.nameInput.getText().toString();
        // Whitespace-only input fails here, since "   " trims to length 0. The error appears on
        // fieldLayout, which then takes focus.
        if (name.trim().length() == 0) {
            CustomFormActivity customFormActivity = this.activity;
            customFormActivity.fieldLayout.setError(customFormActivity.getString(R.string.custom_form_name_error));
            this.activity.fieldLayout.requestFocus();
            return;
        }
        String answer = this.activity.answerInput.getText().toString();
        if (answer.trim().length() == 0) {
            CustomFormActivity customFormActivity2 = this.activity;
            customFormActivity2.errorLayout.setError(customFormActivity2.getString(R.string.custom_form_answer_error));
            this.activity.errorLayout.requestFocus();
            return;
        }
        // The four selections are checked untrimmed and in this order: subject, course, level,
        // chapter. Each failure shows its own long error snackbar on rootLayout.
        if (this.activity.selectedSubject.length() == 0) {
            CustomFormActivity customFormActivity3 = this.activity;
            AppUtils.showErrorSnackbarLong(customFormActivity3.rootLayout, customFormActivity3.getString(R.string.error_subject));
            return;
        }
        if (this.activity.selectedCourse.length() == 0) {
            CustomFormActivity customFormActivity4 = this.activity;
            AppUtils.showErrorSnackbarLong(customFormActivity4.rootLayout, customFormActivity4.getString(R.string.error_course));
            return;
        }
        if (this.activity.selectedLevel.length() == 0) {
            CustomFormActivity customFormActivity5 = this.activity;
            AppUtils.showErrorSnackbarLong(customFormActivity5.rootLayout, customFormActivity5.getString(R.string.error_exam));
            return;
        }
        if (this.activity.selectedChapter.length() == 0) {
            CustomFormActivity customFormActivity6 = this.activity;
            AppUtils.showErrorSnackbarLong(customFormActivity6.rootLayout, customFormActivity6.getString(R.string.error_chapter));
            return;
        }
        String description = this.activity.answerInput.getText().toString();
        String topic = this.activity.nameInput.getText().toString();
        String selectedItem = this.activity.selectedSubject;
        String selectedItem2 = this.activity.selectedCourse;
        String selectedItem3 = this.activity.selectedLevel;
        String selectedItem4 = this.activity.selectedChapter;
        try {
            // The submit card is hidden and the progress bar shown before the request is built, so
            // the user sees progress while the request is pending.
            this.activity.submitCard.setVisibility(View.GONE);
            this.activity.progressBar.setVisibility(View.VISIBLE);
            // The course selection fills selectedExam, and the name and answer texts are sent
            // trimmed as topic and description.
            CustomChapterRequest req = CustomChapterRequest.builder()
                    .selectedExam(selectedItem2).selectedLevel(selectedItem3).description(description.trim()).topic(topic.trim())
                    .selectedSubject(selectedItem).selectedChapter(selectedItem4).build();
            // The Gson output is parsed again into a JSONObject because the request takes a JSON
            // body; a JSONException from that parse is only logged.
            String response = this.activity.gson.toJson(req);
            // method 1 = POST
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "/secure/custom/chapter", new JSONObject(response), new CustomFormResponseListener(this.activity, 1), new FormErrorHandler(this.activity, this.activity, 4));
            BridgeHost.getInstance(this.activity).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            Log.e("Error", e.getMessage());
        }
    }
}
