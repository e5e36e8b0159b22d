/*
 * Handles the edit-profile screen's network responses and picks a branch from mode: 0 parses a
 * user profile object, 1 parses a class list, and any other value parses a course list. The
 * profile branch fills the form and hides the subject, course and class containers. When the
 * activity's fetchStage is 0, it also queues a user-board request plus class and course requests,
 * whose responses come back to new instances of this listener in modes 1 and 2. Each list branch
 * rebuilds the activity's name list, installs a fresh spinner adapter and calls the activity's
 * select method. Every branch writes its results straight into fields of the shared activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import app.adapter.EditProfileSpinnerAdapter;
import util.CollectionUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class EditProfileResponseListener implements Response.Listener {
    public final int mode;
    public final EditProfileActivity activity;
    /**
     * Passed to each spinner adapter built here as its host. The follow-up course request forwards
     * it, while the class request passes the activity in its place.
     */
    public final EditProfileActivity spinnerHost;

    public EditProfileResponseListener(EditProfileActivity activity, EditProfileActivity spinnerHost, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.spinnerHost = spinnerHost;
    }

    @Override // Response.Listener
    public final void onResponse(Object response) {
        EditProfileActivity spinnerHost = this.spinnerHost;
        EditProfileActivity activity = this.activity;
        // Modes 0 and 1 have explicit cases. Mode 2 and every other value fall to default, which
        // is the course branch.
        switch (this.mode) {
            default:
                JSONArray courseArray = (JSONArray) response;
                TypeToken<List<NameIdModel>> courseToken = new TypeToken<List<NameIdModel>>() {
                };
                String courseJson = courseArray.toString();
                Type courseType = courseToken.getType();
                // Gson needs the TypeToken's generic Type so that the array becomes a List of
                // NameIdModel; the result replaces courseList outright.
                activity.courseList = (List) activity.gson.fromJson(courseJson, courseType);
                ArrayList courseNames = activity.courseNames;
                // courseNames is cleared and refilled in place and in the same order, so spinner
                // position i names courseList.get(i).
                courseNames.clear();
                Iterator it = activity.courseList.iterator();
                while (it.hasNext()) {
                    courseNames.add(((NameIdModel) it.next()).getName());
                }

                // The adapter receives the shared names list, the code 2 and spinnerHost. It is
                // installed below as both the spinner's adapter and its item-selected listener.
                EditProfileSpinnerAdapter courseAdapter = new EditProfileSpinnerAdapter(activity.getApplicationContext(),courseNames,2,spinnerHost);


                courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                activity.courseSpinner.setAdapter(courseAdapter);
                activity.courseSpinner.setOnItemSelectedListener(courseAdapter);
                // Called after the new adapter is set. The profile branch also calls it right
                // after queuing the course request, before this response arrives.
                activity.selectCourseSpinner();
                return;
            case 1:
                JSONArray classArray = (JSONArray) response;
                TypeToken<List<NameIdModel>> classToken = new TypeToken<List<NameIdModel>>() {
                };
                String classJson = classArray.toString();
                Type classType = classToken.getType();
                // Same parse-and-refill as the course branch, but into classList and classNames,
                // with adapter code 1.
                activity.classList = (List) activity.gson.fromJson(classJson, classType);
                ArrayList classNames = activity.classNames;
                classNames.clear();
                Iterator it2 = activity.classList.iterator();
                while (it2.hasNext()) {
                    classNames.add(((NameIdModel) it2.next()).getName());
                }

                EditProfileSpinnerAdapter classAdapter = new EditProfileSpinnerAdapter(activity.getApplicationContext(),classNames,1,spinnerHost);
                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.classSpinner.setAdapter(classAdapter);
                activity.classSpinner.setOnItemSelectedListener(classAdapter);
                activity.selectClassSpinner();
                return;
            case 0:
                JSONObject userObject = (JSONObject) response;
                TypeToken<UserDto> userToken = new TypeToken<UserDto>() {
                };
                String userJson = userObject.toString();
                Type userType = userToken.getType();
                // The whole profile object becomes a UserDto stored on the activity; the rest of
                // this branch and saveUserProfileLocally read it from there.
                activity.userDto = (UserDto) activity.gson.fromJson(userJson, userType);
                UserDto userDto = activity.userDto;
                activity.usernameText.setText(userDto.getUsername());
                // Optional fields are written only when non-null, so a null leaves whatever the
                // view already shows.
                if (activity.userDto.getCurrentCoaching() != null) {
                    activity.currentCoachingText.setText(activity.userDto.getCurrentCoaching());
                }
                if (activity.userDto.getAddress() != null) {
                    activity.addressText.setText(activity.userDto.getAddress());
                }
                if (activity.userDto.getParentNumber() != null) {
                    activity.parentNumberText.setText(String.valueOf(activity.userDto.getParentNumber()));
                }
                // A non-empty referral code is shown and the field is disabled. An empty or null
                // code leaves the field editable.
                if (StringUtils.isNotEmpty(activity.userDto.getReferralCode())) {
                    activity.referralCodeText.setText(activity.userDto.getReferralCode());
                    activity.referralCodeText.setEnabled(false);
                }

                // The three containers end up hidden on both paths; a non-empty subject list is
                // also copied into selectedSubjects.
                if((!CollectionUtils.isEmpty(userDto.getSubjects()))){

                    Log.d("debuggingEdit","getAPIDataByPhoneData: "+userDto.getSubjects());
                    activity.selectedSubjects = userDto.getSubjects();
                    activity.subjectsContainer.setVisibility(View.GONE);
                    activity.courseContainer.setVisibility(View.GONE);
                    activity.classContainer.setVisibility(View.GONE);


                }else {
                    activity.subjectsContainer.setVisibility(View.GONE);
                    activity.courseContainer.setVisibility(View.GONE);
                    activity.classContainer.setVisibility(View.GONE);
                }


                if (StringUtils.isNotEmpty(activity.userDto.getImageUrl())) {
                    activity.userDto.getImageUrl();
                }


                activity.profileLoadedFlag = 1;

                activity.loadingView.setVisibility(View.GONE);
                activity.contentView.setVisibility(View.VISIBLE);
                // Follow-up requests are sent only while fetchStage is 0. Otherwise the branch
                // goes straight to saving and refreshing.
                if (activity.fetchStage == 0) {
                    Log.d("Editdebug", "onResponse: " + activity.userDto.getSubjectSelected());


                    HashMap params = new HashMap<>();
                    // userId comes from app-level storage via getString2, not from the parsed
                    // profile.
                    params.put("userId", MyApplication.getString2("userId"));

                    /*
                     * API 1: Secure user board
                     */
                    JsonArrayRequest userBoardRequest = new JsonArrayRequest(
                            Request.Method.GET,
                            AppUtils.buildUrlWithParams("/secure/home/user-board", params),
                            null,
                            new EditProfileResponseHandler(activity, 0),
                            new EditProfileErrorListener(activity, activity, 4)
                    );
                    // Requests go through BridgeHost's shared queue, so their responses arrive
                    // later, each on its own listener.
                    BridgeHost.getInstance(activity).addToRequestQueue(userBoardRequest);


                    /*
                     * API 2: Classes for onboarding
                     */
                    activity.profileLoadedFlag = 1;
                    HashMap params2 = new HashMap<>();

                    JsonArrayRequest classesRequest = new JsonArrayRequest(
                            Request.Method.GET,
                            AppUtils.buildUrlWithParams("/secure/onBoarding/classes", params2),
                            null,
                            new EditProfileResponseListener(activity, activity, 1),
                            new EditProfileErrorListener(activity, activity, 1)
                    );
                    BridgeHost.getInstance(activity).addToRequestQueue(classesRequest);


                    /*
                     * API 3: Secondary courses
                     */
                    HashMap params3 = new HashMap<>();
                    // The course list is requested for the classId held in app storage.
                    params3.put("classId", MyApplication.getString2("classId"));

                    JsonArrayRequest coursesRequest = new JsonArrayRequest(
                            Request.Method.GET,
                            AppUtils.buildUrlWithParams("/secure/onBoarding/secondary-courses", params3),
                            null,
                            new EditProfileResponseListener(activity, spinnerHost, 2),
                            new EditProfileErrorListener(activity, activity, 0)
                    );
                    BridgeHost.getInstance(activity).addToRequestQueue(coursesRequest);
                    // These run right after queuing, before the class and course responses arrive;
                    // each list branch calls its select method again once its data is in.
                    activity.selectClassSpinner();
                    activity.selectCourseSpinner();

                    // Load image safely using Glide
                    if (!activity.isDestroyed()
                            && !activity.isFinishing()
                    ) {
                        // A non-empty ID image URL is loaded into idImageView, which is then shown
                        // while idLabel is hidden.
                        if (StringUtils.isNotEmpty(activity.userDto.getIdUrl())) {

                            Glide.with(activity.getApplicationContext())
                                    .load(activity.userDto.getIdUrl())
                                    .into(activity.idImageView);

                            activity.idImageView.setVisibility(View.VISIBLE);
                            activity.idLabel.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(activity.userDto.getImageUrl())) {
                            Glide.with(activity.getApplicationContext())
                                    .load(activity.userDto.getImageUrl())
                                    .into(activity.profileImageView);
                        }
                    }

                }

                // Runs on every profile response, whatever fetchStage is: the parsed UserDto is
                // saved locally and the view model is refreshed.
                MyApplication.saveUserProfileLocally(activity.userDto);
                activity.viewModel.refresh();
                return;
        }
    }
}
