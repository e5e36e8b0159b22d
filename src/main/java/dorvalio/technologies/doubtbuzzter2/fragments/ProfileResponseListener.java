/*
 * Receives the profile API's JSON object, turns it into a UserDto with Gson, saves it, and fills
 * the ProfileFragment's text views, image and fields. Afterwards, the dismissDialog flag and
 * adminPhone decide what happens next. A normal refresh closes the progress dialog and either
 * listens for routine status or opens the to-do list, while a non-empty adminPhone opens an admin
 * routine screen for that user.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.AdminEditRoutineActivity;
import dorvalio.technologies.doubtbuzzter2.activity.AdminToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.FirebaseValueListener;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import com.android.volley.Response;

public final class ProfileResponseListener implements Response.Listener {

   public final String adminPhone;

   public final boolean dismissDialog;

   public final ProfileFragment fragment;

   public ProfileResponseListener(ProfileFragment fragment, boolean dismissDialog, String adminPhone) {
      this.fragment = fragment;
      this.dismissDialog = dismissDialog;
      this.adminPhone = adminPhone;
   }

   @Override
   public final void onResponse(Object obj) {
      JSONObject response = ((JSONObject) obj);
      ProfileFragment profileFragment = this.fragment;

      Gson gson = new Gson();
      Log.i("Api called", "Profile Fragment");
      TypeToken<UserDto> futureTypeToken = new ProfileUserDtoTypeToken();
      // Parsing goes through response.toString, so the JSON object is serialised again and read as
      // the UserDto type supplied by ProfileUserDtoTypeToken.
      UserDto userDto = gson.fromJson(response.toString(), futureTypeToken.getType());
      MyApplication.saveUserDto(userDto);
      Log.d("debuggingprofile", "getAPIDataByPhoneData: " + userDto);
      // Numbers go through String.valueOf so that setText receives text instead of treating an int
      // as a resource id.
      profileFragment.pointsText.setText(String.valueOf(userDto.getPoints()));
      profileFragment.freeDoubtText.setText(String.valueOf(userDto.getFreeDoubt()));
      profileFragment.nameText.setText(userDto.getUsername());
      profileFragment.classText.setText(userDto.getClassName());
      profileFragment.courseText.setText(userDto.getCourseId());
      // The refer code lands in currentSelection, which ProfileClickListener action 10 sends as
      // the "Refer" extra.
      profileFragment.currentSelection = userDto.getMyReferCode();
      // pendingRefresh records whether the syllabus is generated, and it decides the branches
      // below.
      profileFragment.pendingRefresh = userDto.getSyllabusGenerated();

      if (userDto.getGenerationInProgress().booleanValue()) {
      }

      // The image is saved and loaded only for a non-empty URL, and Glide is called only while the
      // fragment is attached.
      if (StringUtils.isNotEmpty(userDto.getImageUrl())) {
         MyApplication.saveData(userDto.getImageUrl(), "profileIcon");
         if (profileFragment.getActivity() != null) {
            com.bumptech.glide.Glide.with(profileFragment)
                    .load(userDto.getImageUrl())
                    .into(profileFragment.profileImage);
         }
      }
      MyApplication.saveUserProfileLocally(userDto);
      // Overwrites the course id set earlier with the value read back under "course".
      profileFragment.courseText.setText(MyApplication.getString2("course"));

      // There are three outcomes. With dismissDialog true and an empty adminPhone, the progress
      // dialog closes, then either a FirebaseValueListener is registered when pendingRefresh is
      // set or the to-do list opens. Any non-empty adminPhone opens an admin screen. With
      // dismissDialog false and an empty adminPhone, nothing more happens. For example, true with
      // "" and pendingRefresh false opens the to-do list if a context exists.
      if (this.dismissDialog && StringUtils.isEmpty(this.adminPhone)) {
         profileFragment.progressDialog.dismiss();
         if (profileFragment.pendingRefresh) {
            profileFragment.contactHandler = new FirebaseValueListener(profileFragment, 2);
            // The listener is kept in contactHandler and registered for continuing updates on the
            // routine status reference.
            MyApplication.getUserRoutineStatusRef().addValueEventListener(profileFragment.contactHandler);
         } else if (profileFragment.getContext() != null) {
            MyApplication.openToDoList(profileFragment.getContext());
         }

      } else if (StringUtils.isNotEmpty(this.adminPhone)) {
         // A generated syllabus leads to AdminToDoListMain, otherwise AdminEditRoutineActivity;
         // both receive the user id as "UserPhoneNumber".
         if (profileFragment.pendingRefresh) {
            Intent intent = new Intent(profileFragment.getContext(), AdminToDoListMain.class);
            intent.putExtra("UserPhoneNumber", userDto.getUserId());
            profileFragment.startActivity(intent);
         } else {
            Intent intent = new Intent(profileFragment.getContext(), AdminEditRoutineActivity.class);
            intent.putExtra("UserPhoneNumber", userDto.getUserId());
            profileFragment.startActivity(intent);
         }
      }
   }
}
