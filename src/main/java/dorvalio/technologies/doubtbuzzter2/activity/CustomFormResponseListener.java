/*
 * Handles two Volley responses for the custom form. Kind 0 rebuilds the subject spinner from a
 * JSON array. Any other kind reads a JSON object as an ApiResponse, shows its message, and
 * schedules a follow-up action.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.os.Handler;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CustomFormResponseListener implements Response.Listener {
    public final int kind;
    public final CustomFormActivity activity;
    public CustomFormResponseListener(CustomFormActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object response) {
        CustomFormActivity activity = this.activity;
        switch (kind) {
            case 0: {
                JSONArray response1 = (JSONArray) response;
                Type type = new TypeToken<List<SubjectModel>>(){}.getType();
                List<SubjectModel> result = activity.gson.fromJson(response1.toString(), type);

                ArrayList<String> items = activity.subjectItems;
                // Clearing first makes a repeated response replace the list instead of extending
                // it; the prompt goes back in at index 0.
                items.clear();
                items.add(activity.getString(R.string.select_subject));
                for (SubjectModel subject : result) {
                    items.add(subject.getSubjectName());
                }
                activity.subjectAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                JSONObject response1 = (JSONObject) response;
                Gson gson = new Gson();
                Type type = new TypeToken<ApiResponse>() {
                }.getType();

                ApiResponse requestResponse = gson.fromJson(response1.toString(), type);
                AppUtils.showInfoSnackbarDuration(4000, activity.subjectSpinner, requestResponse.getMessage());
                activity.handler = new Handler();
                // The handler is stored on the activity and runs ActionRunnable with kind 1 after
                // 1500 ms, while the 4000 ms snackbar is still on screen. new Handler() binds to
                // the calling thread's looper, which is the main thread under Volley's default
                // delivery.
                activity.handler.postDelayed(new ActionRunnable(activity, 1), 1500L);
            }
        }
    }
}
