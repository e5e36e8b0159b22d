/*
 * Handles two kinds of JSON response, picked by the code given with the target. Kind 0 reads a
 * feedback status, may open the feedback dialog on the SubscriptionCallback's activity, and then
 * resets the saved list of completed lectures. Any other kind treats target as an id string and,
 * on a successful response, removes it from the stored set of unwatched ids, clearing the
 * unwatched flag once the set is empty.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import com.android.volley.Response;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCallback;
import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;
import dorvalio.technologies.doubtbuzzter2.model.feedback.AppFeedbackStatusModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialogs.FeedbackDialog;
import feedback.FeedbackHandler;
import util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public final class ResponseHandler implements Response.Listener {
    public final int kind;
    public final Object target;

    public ResponseHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        AppFeedbackStatusModel appFeedbackStatusModel;
        Object targetObj = this.target;
        switch (this.kind) {
            case 0:
                JSONObject responseJson = (JSONObject) obj;
                Log.d("f", "Response: " + responseJson.toString());
                try {
                    // A parse failure prints the stack trace and returns before the stored list is
                    // touched.
                    appFeedbackStatusModel = (AppFeedbackStatusModel) new Gson().fromJson(responseJson.toString(), new TypeToken<AppFeedbackStatusModel>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                SubscriptionCallback subscriptionCallback = (SubscriptionCallback) targetObj;
                try {
                    // The dialog opens only when the server asks for it and no review has been
                    // submitted yet.
                    if (appFeedbackStatusModel.isShow_feedback_dialog() && !appFeedbackStatusModel.isReview_submitted()) {
                        MicrolectureListActivity activity = subscriptionCallback.activity;
                        TreeMap treeMap = AppUtils.UNIT_SUFFIXES;
                        FeedbackHandler feedbackHandler = new FeedbackHandler(activity, (byte) 0);
                        FeedbackDialog feedbackDialog = new FeedbackDialog(activity);
                        feedbackDialog.context = activity;
                        feedbackDialog.handler = feedbackHandler;
                        feedbackDialog.show();
                    }
                    ArrayList arrayList = new ArrayList();
                    // The empty list serializes to "[]", which is saved under completed_lectures
                    // whether or not the dialog was shown.
                    String json = new Gson().toJson(arrayList);
                    MyApplication myApplication = MyApplication.instance;
                    MyApplication.saveData(json, "completed_lectures");
                    return;

                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                String str = (String) targetObj;
                JSONObject statusJson = (JSONObject) obj;
                try {
                    if (((ApiResponse) new Gson().fromJson(statusJson.toString(), new TypeToken<ApiResponse>() {
                    }.getType())).isSuccess()) {
                        // Example: a stored set {a, b} with target a leaves {b} and the flag
                        // unchanged; a later success for b empties the set and saves unwatched as
                        // false.
                        Set<String> stringSet = MyApplication.dataPrefs.getStringSet("unwatchedSet", new HashSet<>());
                        // An absent or empty set means there is nothing to update, so preferences
                        // are not written.
                        if (!CollectionUtils.isEmpty(stringSet)) {
                            stringSet.remove(str);
                            MyApplication.saveStringSet("unwatchedSet", stringSet);
                            if (stringSet.isEmpty()) {
                                MyApplication.saveData(Boolean.FALSE, "unwatched");
                            }
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
