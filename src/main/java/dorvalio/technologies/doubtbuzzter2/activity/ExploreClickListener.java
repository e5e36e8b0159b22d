/*
 * Handles clicks on the explore screen. Each view gets its own listener instance, and the action
 * number decides what a click does. Action 0 acts on the current step's data type: it queues a
 * phone lookup request, resolves a lecture or test code from remote config JSON, or opens another
 * screen or an external chat. Actions 1 and 2 move forward and back through the activity's explore
 * models, and an index equal to the model count stands for the end screen. The remaining actions
 * run the activity's back handling or jump straight to a step by index. All state read or changed
 * here lives on the shared ExploreActivity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ExploreData;
import dorvalio.technologies.doubtbuzzter2.model.StepType;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExploreClickListener implements View.OnClickListener {
   /**
    * Activity whose fields and views every branch reads and changes; the listener keeps no state
    * of its own.
    */
   public final ExploreActivity activity;
   /**
    * Chooses the branch in onClick: values 0 to 7 each have their own case, and any other value
    * falls to the default, which shows step 4.
    */
   public final int action;

   public ExploreClickListener(ExploreActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ExploreActivity activity = this.activity;
      switch(this.action) {
         case 0:
            ExploreData data = activity.currentData;
            // The type must exactly match a StepType constant name, otherwise the click is
            // ignored.
            if(data != null && data.getType() != null && StringUtils.isNotEmpty(activity.currentData.getType())) {
               StepType type;
               try {
                  type = StepType.valueOf(activity.currentData.getType());
               } catch (IllegalArgumentException e) {
                  break;
               }
               // A type that parses but has no case here reaches the default and the click does
               // nothing.
               switch(type) {
                  case ULTIMATE_PLANNER:
                     // Query parameters for the phone lookup: the phone number comes from the
                     // stored "number" value, and the board switch is sent as a boolean.
                     HashMap map2 = new HashMap();
                     if(StringUtils.isEmpty(null)) {
                        map2.put("phoneNumber", MyApplication.getString2("number"));
                     } else {
                        map2.put("phoneNumber", null);
                     }

                     map2.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
                     map2.put("board", MyApplication.getBoolean("boardSwitch"));
                     // A GET with no body, whose URL is built by AppUtils.buildUrlWithParams from
                     // the path and the map. Responses go to ApiResponseHandler with action 6 and
                     // errors to ExploreErrorListener.
                     JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", map2), (JSONObject)null, new ApiResponseHandler(activity, 6), new ExploreErrorListener(activity, activity, 0));
                     // The tag lets Volley cancel this request together with any others queued
                     // under the same tag.
                     request.setTag("ProfileFragment");
                     BridgeHost.getInstance(activity).addToRequestQueue(request);
                     break;
                  case INTERACTIVE_LECTURES:
                     // The loading dialog opens before the remote config lookup, and in this
                     // method only a failed lookup closes it.
                     activity.dismissibleDialog.show();
                     if(MyApplication.getBoolean("boardSwitch")) {
                        // The key joins class and language, so classId "10" and My_Lang "en" give
                        // "10_en". Without the board switch the course id sits in the middle, as
                        // in "10_7_en".
                        activity.requestTag = MyApplication.getString2("classId") + "_" + MyApplication.getString2("My_Lang");
                     } else {
                        activity.requestTag = MyApplication.getString2("classId") + "_" + MyApplication.getString2("courseId") + "_" + MyApplication.getString2("My_Lang");
                     }

                     String lang_1 = activity.requestTag;
                     String string_1 = FirebaseRemoteConfig.getInstance().getString("lecture_code_for_explore_screen");

                     try {
                        // The remote config value must be a JSON object with requestTag as a key
                        // and the lecture code as its string value. Malformed JSON or a missing
                        // key lands in the catch.
                        activity.fetchMicroLectureById((new JSONObject(string_1)).getString(lang_1));
                     } catch (JSONException e) {
                        // A missing lecture code for this class and language closes the loading dialog
                        activity.dismissibleDialog.dismiss();
                     }

                     // The click event is logged whether or not a lecture code was found.
                     MyApplication.logFirebaseEvent("explore_micro_lecture_clicked");
                     break;
                  case PERFORMANCE_ANALYSIS:
                     // Opens the analytics screen with no extras; the event is logged before the
                     // screen starts.
                     Intent intent_2 = new Intent(activity, AnalyticsActivity.class);
                     MyApplication.logFirebaseEvent("explore_analytics_clicked");
                     activity.startActivity(intent_2);
                     break;
                  case DOUBT_SOLVING:
                     Intent intent_1 = new Intent(activity, ChatScreenChooseSubjectForChat.class);
                     intent_1.putExtra("allowBack", true);
                     MyApplication.logFirebaseEvent("explore_ask_doubt_clicked");
                     activity.startActivity(intent_1);
                     break;
                  case PRACTICE_PROBLEMS:
                     activity.dismissibleDialog.show();
                     // Remote config JSON whose entries are objects keyed by course id and
                     // language, or by "board" and language when the board switch is on. Each
                     // entry needs string fields code and title.
                     String string = FirebaseRemoteConfig.getInstance().getString("mock_test_codes_for_explore_screen");

                     try {
                        JSONObject jsonObject;
                        if(!MyApplication.getBoolean("boardSwitch")) {
                           jsonObject = new JSONObject(string);
                           // With courseId "7" and My_Lang "en" the key is "7_en"; with the board
                           // switch on it would be "board_en" instead.
                           jsonObject = jsonObject.getJSONObject(MyApplication.getString2("courseId") + "_" + MyApplication.getString2("My_Lang"));
                        } else {
                           jsonObject = new JSONObject(string);
                           jsonObject = jsonObject.getJSONObject("board" + "_" + MyApplication.getString2("My_Lang"));
                        }

                        // The code and title reach the test list screen as the Id and title
                        // extras. A missing key or malformed JSON throws before the activity
                        // starts and closes the dialog through the catch.
                        Intent intent = new Intent(activity, TestSeriesListActivity.class);
                        intent.putExtra("Id", jsonObject.getString("code"));
                        intent.putExtra("title", jsonObject.getString("title"));
                        activity.startActivity(intent);
                     } catch (JSONException e) {
                        activity.dismissibleDialog.dismiss();
                     }

                     MyApplication.logFirebaseEvent("explore_mock_test_clicked");
                     break;
                  case END_SCREEN:
                     try {
                        // The link carries the number from MyApplication. setPackage limits the
                        // VIEW intent to the WhatsApp app, so when it is not installed
                        // startActivity throws and the toast is shown instead.
                        Uri uriString = Uri.parse("https://api.whatsapp.com/send?phone=" + MyApplication.getWhatsappNumber());
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage("com.whatsapp");
                        intent.setData(uriString);
                        activity.startActivity(intent);
                     } catch (Exception e) {
                        Toast.makeText(activity, "No Whatsapp Found", Toast.LENGTH_SHORT).show();
                     }

                     MyApplication.logFirebaseEvent("explore_open_whatsApp_clicked");
                     break;
                  default:
                     break;
               }
            }
            break;
         case 1:
            try {
               // While the current step is before the last model, the pre-increment both advances
               // currentStep and passes the new index. With 5 models, step 2 becomes 3 and model
               // 3's data is bound.
               if(activity.currentStep < activity.exploreModels.size() - 1) {
                  activity.updateStepStates(++activity.currentStep);
                  activity.refreshStepViews();
                  activity.currentData = activity.exploreModels.get(activity.currentStep).getData();
                  activity.bindExploreData(activity.currentData);
                  // On any forward move from a non-final step, the first step's card and icon are
                  // restyled with fixed colour and drawable resources.
                  activity.firstStepCard.setStrokeColor(activity.getResources().getColor(2131099710));
                  activity.firstStepIcon.setImageDrawable(activity.getResources().getDrawable(2131231905));
               } else if(activity.currentStep == activity.exploreModels.size() - 1) {
                  // Moving past the last step shows the end screen
                  activity.updateStepStates(++activity.currentStep);
                  activity.contentLayout.setVisibility(View.GONE);
                  activity.endScreenLayout.setVisibility(View.VISIBLE);
                  // endData replaces the step data, so action 0 on the end screen acts on the end
                  // data's type. currentStep now equals the model count, which action 2 checks to
                  // leave the end screen.
                  activity.currentData = activity.endData;
                  activity.bindExploreData(activity.currentData);
                  activity.lastStepCard.setStrokeColor(activity.getResources().getColor(2131099711));
                  activity.lastStepIcon.setImageDrawable(activity.getResources().getDrawable(2131231837));
                  // INVISIBLE hides the progress row but keeps its layout space, unlike GONE.
                  activity.progressContainer.setVisibility(View.INVISIBLE);
                  activity.contentLayout.setVisibility(View.GONE);
               }
               // Indicators refresh after either move, and also when currentStep is already past
               // the last model, where nothing else changes.
               activity.updateStepIndicators();
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 2:
            try {
               if(activity.currentStep == activity.exploreModels.size()) {
                  // Going back from the end screen to the last step
                  activity.currentStep--;
                  activity.progressContainer.setVisibility(View.VISIBLE);
                  activity.contentLayout.setVisibility(View.VISIBLE);
                  activity.contentLayout.setVisibility(View.VISIBLE);
                  activity.endScreenLayout.setVisibility(View.GONE);
                  // With 5 models, step 5 becomes 4 and model 4's data replaces endData.
                  activity.currentData = activity.exploreModels.get(activity.currentStep).getData();
                  activity.bindExploreData(activity.currentData);
                  activity.updateStepStates(activity.currentStep);
               } else if(activity.currentStep > 0) {
                  // Ordinary back move; at step 0 neither branch runs and only the indicators
                  // refresh.
                  activity.currentStep--;
                  activity.currentData = activity.exploreModels.get(activity.currentStep).getData();
                  activity.bindExploreData(activity.currentData);
                  activity.updateStepStates(activity.currentStep);
                  activity.refreshStepViews();
               }
               activity.updateStepIndicators();
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 3:
            ExploreActivity.callSuperOnBackPressed(activity);
            break;
         case 4:
            // Actions 4 to 7 jump to steps 0 to 3 by index, and the default covers step 4.
            activity.showStep(0);
            break;
         case 5:
            activity.showStep(1);
            break;
         case 6:
            activity.showStep(2);
            break;
         case 7:
            activity.showStep(3);
            break;
         default:
            activity.showStep(4);
      }

   }
}
