package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimatedSplashFragment;
import dorvalio.technologies.doubtbuzzter2.model.ToDoStateUser;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public final class ToDoResponseCallback implements Response.Listener {
    public final int caseId;
    public final ToDoListSteps steps;

    public ToDoResponseCallback(ToDoListSteps toDoListSteps, int i) {
        this.caseId = i;
        this.steps = toDoListSteps;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        ToDoListSteps toDoListSteps = this.steps;
        JSONObject json = (JSONObject) obj;
        switch (this.caseId) {
            case 0:
                int stateVersion = ToDoListSteps.serialVersion;
                Log.d("TAG", "Response TODO - Todo State : " + json.toString());
                toDoListSteps.userState = (ToDoStateUser) toDoListSteps.gson.fromJson(json.toString(), new TypeToken<ToDoStateUser>() {}.getType());
                // Runs after userState is set and before isFinished, stepCount and stepNumber are
                // read below.
                toDoListSteps.computeStepIndexes();
                // A finished state skips the step UI entirely and shows an animated splash step,
                // which is also kept as currentFragment.
                if (toDoListSteps.isFinished) {
                    AnimatedSplashFragment animatedSplashFragment = new AnimatedSplashFragment();
                    toDoListSteps.currentFragment = animatedSplashFragment;
                    toDoListSteps.openStep(animatedSplashFragment);
                    return;
                }
                toDoListSteps.shimmerLayout.stopShimmer();
                toDoListSteps.shimmerLayout.setVisibility(View.GONE);
                toDoListSteps.stepContainer.setVisibility(View.VISIBLE);
                toDoListSteps.fragmentContainer.setVisibility(View.VISIBLE);
                toDoListSteps.contentLayout.setVisibility(View.VISIBLE);
                // Appends one FALSE completion flag per step, so with 4 steps the list gains 4
                // entries.
                for (int step = 0; step < toDoListSteps.stepCount; step++) {
                    toDoListSteps.stepStates.add(Boolean.FALSE);
                }
                // Progress is updated before the current step is shown, both from stepNumber.
                toDoListSteps.updateProgress(toDoListSteps.stepNumber);
                toDoListSteps.showStep(toDoListSteps.stepNumber);
                return;
            default:
                int profileVersion = ToDoListSteps.serialVersion;
                Log.d("TAG", "Response TODO - User DTO : " + json.toString());
                Gson gson = new Gson();
                Log.i("Api called", "Profile Fragment");
                UserDto userDto = (UserDto) gson.fromJson(json.toString(), new TypeToken<UserDto>() {}.getType());
                Log.d("debuggingprofile", "getAPIDataByPhoneData: " + userDto.getSubjects());
                // The profile is saved locally before navigating, so the next screen can read it.
                MyApplication.saveUserProfileLocally(userDto);
                boolean booleanValue = userDto.getSyllabusGenerated().booleanValue();
                toDoListSteps.progressDialog.dismiss();
                if (booleanValue) {
                    Intent intent = new Intent(toDoListSteps, ToDoListMain.class);
                    intent.putExtra("redirect_to_home", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    toDoListSteps.startActivity(intent);
                    toDoListSteps.finish();
                    // The app-wide view model reloads progress and to-do data after the switch, so
                    // the main screen shows fresh data.
                    HomeScreenViewModel2 homeScreenViewModel2 = ((MyApplication) toDoListSteps.getApplication()).primaryViewModel;
                    homeScreenViewModel2.loadProgress(true);
                    homeScreenViewModel2.loadToDoList(true);
                    return;
                }
                // Without a syllabus, the steps screen is started again on a cleared task, which
                // sends its state request again.
                Intent restartIntent = new Intent(toDoListSteps, ToDoListSteps.class);
                restartIntent.putExtra("redirect_to_home", true);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                toDoListSteps.startActivity(restartIntent);
                toDoListSteps.finish();
                return;
        }
    }
}
