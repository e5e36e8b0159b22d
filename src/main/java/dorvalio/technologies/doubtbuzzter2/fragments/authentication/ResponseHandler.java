/*
 * A single Volley listener serves several authentication screens, casting its target and payload
 * according to type. Type 0 stores the verified user's profile and login flags, may queue a
 * follow-up exam request that comes back as type 1, and tells the activity to dismiss. Type 1
 * saves that exam's id and name. Type 2 moves from phone entry to the OTP screen. Any other type
 * completes registration and opens HomeScreen. Errors are always reported against an
 * OnboardingFragment, whatever the type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements Response.Listener, Response.ErrorListener {
    /**
     * Fixes the runtime types. Types 0 and 1 expect an OtpVerificationFragment target, 2 a
     * PhoneNumberFragment, and any other value a UserDetailsFragment. The payload is a
     * phone-number String for 0 and 2, a Gson for 1, and a course-id String otherwise.
     */
    public final int type;
    public final Fragment target;
    public final Object payload;

    public ResponseHandler(Fragment target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // For any type that registers this object as its error listener, the target must be an
        // OnboardingFragment and the payload a String, because the casts here do not look at type.
        OnboardingFragment fragment = (OnboardingFragment) target;
        String input = (String) payload;
        OnboardingFragment.trackOnboardingFailure(input, fragment.phoneNumber);
        fragment.dismissProgress();
        // A Volley error can have no message, so a fixed text is shown when getMessage() is null.
        Toast.makeText(fragment.requireActivity(), (error.getMessage() != null) ? error.getMessage() : "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        Fragment target = this.target;
        Object payload = this.payload;
        switch (type) {
            case 0: {
                JSONObject json = (JSONObject) response;
                OtpVerificationFragment fragment = (OtpVerificationFragment) target;
                Gson gson = new Gson();
                Log.d("PHONENUMBER", " userdto before typetoken ");
                TypeToken<UserDto> typeToken = new TypeToken<UserDto>() {};
                // The whole response body is mapped onto UserDto, and the userDto.getUserId() call
                // below depends on this mapping.
                UserDto userDto = gson.fromJson(json.toString(), typeToken.getType());
                Log.d("PHONENUMBER", " userdto typetoken converted");
                MyApplication.saveUserProfileLocally(userDto);
                String phoneNumber = (String) payload;
                MyApplication.saveData(phoneNumber, "Number");
                // String.valueOf on a String changes only null (into "null"), so this key can
                // differ from the "Number" key only when the number is null.
                MyApplication.saveData(String.valueOf(phoneNumber), "number");
                // The same TRUE value marks the user as logged in, turns boardSwitch on and
                // becomes the board query parameter below.
                Boolean enabled = Boolean.TRUE;
                MyApplication.saveData(enabled, "user_logged_in");
                MyApplication.saveData(userDto.getUserId(), "userId");
                MyApplication.saveData(0, "countPopUp");
                MyApplication.saveData(enabled, "boardSwitch");
                // The exam request is skipped when the fragment has left its activity or remote
                // config hides crash-course content. Its response returns to this class as type 1,
                // with a new Gson as the payload.
                if (fragment.getActivity() != null && fragment.isAdded() && !FirebaseRemoteConfig.getInstance().getBoolean(fragment.getString(R.string.hide_crash_course_content))) {
                    Gson examGson = new Gson();
                    Log.d("getExamRoutineData", "Method started");
                    HashMap map = new HashMap<>();
                    map.put("board", enabled);
                    Log.d("getExamRoutineData", "Map created with board: true");
                    String url = AppUtils.buildUrlWithParams("/secure/home/get/home/exam", map);
                    Log.d("getExamRoutineData", "URL: " + url);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ResponseHandler(fragment, examGson, 1), new HomeErrorListener(fragment.getContext(), 13));
                    // A Volley tag identifies the request in the queue, for example so it can be
                    // cancelled with cancelAll.
                    jsonObjectRequest.setTag("ExamBadgeRequest");
                    Log.d("getExamRoutineData", "Request tag set to ExamBadgeRequest");
                    BridgeHost.getInstance(fragment.getContext()).addToRequestQueue(jsonObjectRequest);
                    Log.d("getExamRoutineData", "Request added to Volley queue");
                }
                // Runs whether or not the exam request was sent, while a listener is still set.
                if (fragment.activityListener != null) {
                    fragment.activityListener.onDismiss();
                }
                // The analytics event records this number as past the OTP step and registered.
                HashMap eventMap = new HashMap<>();
                eventMap.put("steps", "otp_verified");
                eventMap.put("user_on_boarding_status", "Registered");
                eventMap.put("user_phone_number", phoneNumber);
                MyApplication.logFirebaseEventWithParams("user_login_process", eventMap);
                return;
            }
            case 1: {
                Gson gson = (Gson) payload;
                JSONObject json = (JSONObject) response;
                // The target is cast to OtpVerificationFragment but used only through Fragment
                // methods.
                Fragment fragment = (OtpVerificationFragment) target;
                Log.d("getExamRoutineData", "Response received");
                // The response can arrive after the user has left the screen. Fragment.getString
                // below throws on a detached fragment, so this check guards it.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    TypeToken<NameAndIdDto> typeToken = new TypeToken<NameAndIdDto>() {};
                    Log.d("getExamRoutineData", "TypeToken created for NameAndIdDto");
                    try {
                        NameAndIdDto nameAndIdDto = gson.fromJson(json.toString(), typeToken.getType());
                        Log.d("getExamRoutineData", "Parsed NameAndIdDto: " + nameAndIdDto.toString());
                        // Only a non-empty id is saved, and only while the crash-course flag is
                        // off. A null or empty id leaves the stored preExam values untouched.
                        if (StringUtils.isNotEmpty(nameAndIdDto.getId()) && !FirebaseRemoteConfig.getInstance().getBoolean(fragment.getString(R.string.hide_crash_course_content))) {
                            Log.d("getExamRoutineData", "Saving preExamText and preExamId to MyApplication");
                            MyApplication.saveData(nameAndIdDto.getId(), "preExamIdBoard");
                            MyApplication.saveData(nameAndIdDto.getName(), "preExamNameBoard");
                        } else {
                            Log.d("getExamRoutineData", "Either nameAndIdDto ID is empty or hide_crash_course_content is true");
                        }
                    } catch (Exception e) {
                        Log.e("getExamRoutineData", "Error parsing JSON response", e);
                    }
                } else {
                    Log.d("getExamRoutineData", "Fragment is not attached to a context. Aborting operation.");
                }
                return;
            }
            case 2: {
                JSONObject json = (JSONObject) response;
                PhoneNumberFragment phoneFragment = (PhoneNumberFragment) target;
                Log.d("debugging", "onResponse: api call ");
                // The phone field and the otpRequested flag are reset before leaving, so the phone
                // screen is editable again if it is shown later.
                phoneFragment.phoneInput.setEnabled(true);
                phoneFragment.otpRequested = false;
                AppUtils.showInfoSnackbarShort(phoneFragment.rootLayout, MyApplication.instance.getString(R.string.otp_sent_successfully));
                Bundle bundle = new Bundle();
                String phoneNumber = (String) payload;
                // The number is the only argument passed to the new OtpVerificationFragment, under
                // the key "Number".
                bundle.putString("Number", phoneNumber);
                Fragment otpFragment = new OtpVerificationFragment();
                otpFragment.setArguments(bundle);
                phoneFragment.listener.showFragment(otpFragment);
                HashMap eventMap = new HashMap<>();
                eventMap.put("steps", "phone_number_entered");
                eventMap.put("user_phone_number", phoneNumber);
                MyApplication.logFirebaseEventWithParams("user_login_process", eventMap);
                return;
            }
            default: {
                String courseId = (String) payload;
                JSONObject json = (JSONObject) response;
                UserDetailsFragment detailsFragment = (UserDetailsFragment) target;
                Log.d("k", "Registration response: " + json);
                try {
                    // JSONObject.getString also turns a JSON boolean into text, and parseBoolean
                    // accepts only "true" (in any case). Any other value counts as a failed
                    // registration.
                    if (json.has("success") && Boolean.parseBoolean(json.getString("success"))) {
                        MyApplication.saveData(detailsFragment.phoneNumber, "onboardingNumber");
                        // On success, the server's message field is what gets stored as the
                        // userId.
                        MyApplication.saveData(json.getString("message"), "userId");
                        MyApplication.saveData(courseId, "selectedCourseId");
                        detailsFragment.resetLoadingState();
                        if (detailsFragment.isAdded() && detailsFragment.getActivity() != null) {
                            Intent intent = new Intent(detailsFragment.getActivity(), HomeScreen.class);
                            intent.putExtra("NewUser", true);
                            // NEW_TASK together with CLEAR_TASK removes the onboarding activities
                            // from the task, and finish() below also closes the current one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("home_screen.location_permission_popup", true);
                            MyApplication.saveData(1, "launchCount");
                            MyApplication.saveData(Boolean.TRUE, "OnboardingCompleted");
                            // The remote-config value is a comma-separated list of course ids. For
                            // example, "a,b" with courseId "b" turns boardSwitch off. Matching is
                            // exact, so a space after a comma stops that entry from matching.
                            if (Arrays.asList(FirebaseRemoteConfig.getInstance().getString("competitive_selected_course_id").split(",")).contains(courseId)) {
                                MyApplication.saveData(Boolean.FALSE, "boardSwitch");
                            }
                            detailsFragment.startActivity(intent);
                            detailsFragment.getActivity().finish();
                        }
                    } else {
                        OnboardingFragment.trackOnboardingFailure(detailsFragment.userName, detailsFragment.phoneNumber);
                        detailsFragment.resetLoadingState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OnboardingFragment.trackOnboardingFailure(detailsFragment.userName, detailsFragment.phoneNumber);
                    detailsFragment.resetLoadingState();
                }
                return;
            }
        }
    }
}
