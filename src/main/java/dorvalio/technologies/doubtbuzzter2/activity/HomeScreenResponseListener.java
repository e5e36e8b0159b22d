/*
 * Reacts to two kinds of results for the home screen: network responses that carry a user profile,
 * and the outcome of the prompt to enable location services. The mode given at construction picks
 * the response branch. Mode 0 stores the full profile, syncs the selected course and may restart
 * the screen, while any other mode only stores the campaign subscription flag and refreshes the
 * navigation and the visible fragment. Both branches parse the response with Gson and swallow
 * errors by printing them.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class HomeScreenResponseListener implements Response.Listener, androidx.activity.result.ActivityResultCallback {
    public final int mode;
    public final HomeScreen homeScreen;

    public HomeScreenResponseListener(HomeScreen homeScreen, int i) {
        this.mode = i;
        this.homeScreen = homeScreen;
    }

    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        HomeScreen homeScreen = this.homeScreen;
        // On success, high-accuracy updates start at once; any other result code, including
        // backing out, counts as a denial.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Log.d("HomeScreen", "User enabled location services");
            homeScreen.startHighAccuracyLocationUpdates();
            return;
        }
        Log.d("HomeScreen", "User cancelled location enable: " + MyApplication.dataPrefs.getInt("user_location_denial_count", 0));
        // The stored denial count is read again and written back one higher, so 2 becomes 3; a
        // missing value counts as 0, so the first denial stores 1.
        MyApplication.saveData(MyApplication.dataPrefs.getInt("user_location_denial_count", 0) + 1, "user_location_denial_count");
    }

    @Override
    public void onResponse(final Object obj) {
        int i = this.mode;
        JSONObject response = (JSONObject) obj;
        switch (i) {
            case 0:
                HomeScreen homeScreen2 = this.homeScreen;
                try {
                    Gson gson = new Gson();
                    TypeToken<UserDto> token = new TypeToken<UserDto>() {
                    };
                    UserDto userDto = (UserDto) gson.fromJson(response.toString(), token.getType());
                    MyApplication.saveUserDto(userDto);
                    String newCourseId = userDto.getSecondaryCourseId();
                    Log.d("switchIssue", "Selected CourseId from API: " + newCourseId);
                    // The old saved id must be read before the next line overwrites it, or the
                    // change check below could never see a difference.
                    String savedCourseId = MyApplication.getPreservedStringValue("selected_course_id");
                    Log.d("switchIssue", "Saved CourseId in SharedPref: " + savedCourseId);
                    MyApplication.savePreservedValue(newCourseId, "selected_course_id");
                    // the key the screens read the course from, as the registration stores it beside the preserved one
                    MyApplication.saveData(newCourseId, "selectedCourseId");

                    // A bottom sheet from the server takes priority over the course-change
                    // restart, so the two never both happen for one response.
                    if(userDto.getSwitchableCourseClassInfo().getBottomSheetContentEntity() != null) {
                        Log.d("switchIssue","Bottom Sheet Content"+userDto.getSwitchableCourseClassInfo().getBottomSheetContentEntity());
                        homeScreen2.showBottomSheet(userDto.getSwitchableCourseClassInfo().getBottomSheetContentEntity());
                        userDto.getSwitchableCourseClassInfo();
                    } else if (StringUtils.isNotEmpty(newCourseId) && !savedCourseId.equals(newCourseId)) {
                        Log.d("switchIssue", "CourseId changed. Clearing HomeScreen cache and refreshing activity.");
                        homeScreen2.viewModel.clearAllCacheData();
                        Log.d("switchIssue", "New CourseId saved: " + newCourseId);

                        // Restarts by finishing and relaunching with the same intent, so the new
                        // instance gets the same extras.
                        Intent intent = homeScreen2.getIntent();
                        homeScreen2.finish(); // Finish current activity
                        homeScreen2.startActivity(intent); // Start new one

                    } else {
                        Log.d("switchIssue", "CourseId not changed. No refresh needed.");
                    }

                    // These steps still run on the finishing instance after a restart above, and
                    // an exception anywhere earlier in the block skips them.
                    MyApplication.saveUserProfileLocally(userDto);
                    Log.d("switchIssue", "User profile saved locally.");

                    homeScreen2.setupBottomNavigation();
                    Log.d("switchIssue", "Bottom navigation UI updated.");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                HomeScreen homeScreen3 = this.homeScreen;
                try {
                    UserDto userDto2 = (UserDto) new Gson().fromJson(response.toString(), new TypeToken<UserDto>() {
                    }.getType());
                    MyApplication.saveData(userDto2.getCampaignSubscribed(), "campaignSubscribed");
                    homeScreen3.updateBottomNavigationUi();
                    homeScreen3.refreshActiveFragment();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
