package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.todo.ExamDateFragment;
import app.todo.SubjectSelectionFragment;
import app.todo.TodoStepsFragment;
import app.todo.TodoStepsFragment2;
import todosetup.SubjectStepFiveFragment;
import todosetup.SubjectStepFourFragment;
import todosetup.SubjectStepOneFragment;
import todosetup.SubjectStepThreeFragment;
import todosetup.SubjectStepTwoFragment;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimatedSplashFragment;
import dorvalio.technologies.doubtbuzzter2.model.GenerateSyllabusDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoSubjectSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ToDoStepClickListener implements View.OnClickListener{
    public final int mode;
    public final ToDoListSteps steps;

    public ToDoStepClickListener(ToDoListSteps steps, int mode) {
        this.mode = mode;
        this.steps = steps;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{
                int i = ToDoListSteps.serialVersion;
                this.steps.onNextClicked();
                break;
            }
            case 1:{
                int i2 = ToDoListSteps.serialVersion;
                this.steps.onNextClicked();
                break;
            }
            case 2:{
                // proceed starts true, so a missing fragment or one of an unchecked type lets the
                // wizard advance.
                boolean proceed = true;
                int i3 = ToDoListSteps.serialVersion;
                Fragment fragment = steps.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                if (fragment != null) {
                    if (fragment instanceof SubjectSelectionFragment) {
                        // The subject list needs at least one subject selected.
                        proceed = ((SubjectSelectionFragment) fragment).countSelected() > 0;
                        if (!proceed)
                            AppUtils.showErrorSnackbarDuration(3000, this.steps.stepsRoot, this.steps.getString(R.string.select_atleast_one_subject));
                    }
                    else if (fragment instanceof TodoStepsFragment) {
                        TodoStepsFragment todoStepsFragment = (TodoStepsFragment) fragment;
                        int enabledCount = todoStepsFragment.countEnabled();
                        int selectedUnits = todoStepsFragment.countSelected();

                        // With more than one unit enabled, at least two must be selected; with
                        // exactly one enabled, that one must be selected; with none enabled the
                        // step passes. Four enabled and one selected fails with the two-units
                        // message, and one enabled with none selected fails with the one-unit
                        // message.
                        proceed = (enabledCount > 1 && selectedUnits > 1) || ((enabledCount == 1) && selectedUnits ==1 ) || (enabledCount == 0);

                        if (!proceed) {
                            String toShow = this.steps.getString(R.string.select_atleast_two_units);
                            if(todoStepsFragment.countEnabled() <= 1)
                                toShow = this.steps.getString(R.string.select_atleast_one_unit);
                            AppUtils.showErrorSnackbarDuration(3000, this.steps.stepsRoot, toShow);
                        }
                    } else if (fragment instanceof ExamDateFragment ) {
                        // The exam date step has no check here and always passes.
                        ExamDateFragment examDateFragment = (ExamDateFragment) fragment;
                    } else if (fragment instanceof TodoStepsFragment2) {
                        TodoStepsFragment2 todoStepsFragment2 = (TodoStepsFragment2) fragment;
                        // This step never passes from this button and shows an empty message.
                        proceed = false;
                        if (!proceed) {
                            AppUtils.showErrorSnackbarDuration(3000, this.steps.stepsRoot, "");
                        }
                    }

                }
                if (proceed) {
                    // Nothing happens after validation unless the wizard has more than one step.
                    if (this.steps.stepCount > 1) {
                        // A press animation: the button shrinks to 90% in 100 ms, then grows back
                        // in another 100 ms, with both axes scaling together in each half.
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f);

                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f);
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f);

                        scaleDownX.setDuration(100);
                        scaleDownY.setDuration(100);

                        scaleUpX.setDuration(100);
                        scaleUpY.setDuration(100);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.playTogether(scaleDownX, scaleDownY);

                        AnimatorSet scaleUp = new AnimatorSet();
                        scaleUp.playTogether(scaleUpX, scaleUpY);

                        AnimatorSet scaleAnim = new AnimatorSet();
                        scaleAnim.playSequentially(scaleDown, scaleUp);

                        scaleAnim.start();

                        int stepNumber = this.steps.stepNumber;
                        // From step 1 on, a click first opens a sub-step for the current subject
                        // and sets isExamMode. The next click, if not on the last step, clears the
                        // flag and shows the next step. With stepCount 3, step 0 goes to step 1,
                        // then a sub-step, then step 2, then a sub-step, after which clicks change
                        // nothing more while the flag stays set.
                        if (stepNumber >= 1 && !this.steps.isExamMode) {
                            this.steps.isExamMode = true;
                            List<ToDoSubjectSelectionModel> subjectModelList = this.steps.userState.getSubjectModelList();
                            // If currentIndex is outside the subject list, the flag is still set
                            // but no sub-step is opened.
                            if(this.steps.currentIndex >= 0 && this.steps.currentIndex < subjectModelList.size()) {
                                ToDoSubjectSelectionModel subjectSelectionModel = subjectModelList.get(this.steps.currentIndex);
                                String currentSubject = subjectSelectionModel.getSubjectName();
                                // remainingCount counts down 5 to 1, each value choosing its own
                                // step fragment with the subject name in the "subject" argument,
                                // and then 0 ends the setup. Each case lowers the count by one.
                                switch (this.steps.remainingCount) {
                                    case 5: {
                                        Fragment setting = new SubjectStepFiveFragment();
                                        Bundle args = new Bundle();
                                        args.putString("subject", currentSubject);
                                        setting.setArguments(args);

                                        this.steps.currentFragment = setting;
                                        this.steps.remainingCount--;
                                        break;
                                    }
                                    case 4: {
                                        Fragment setting = new SubjectStepFourFragment();
                                        Bundle args = new Bundle();
                                        args.putString("subject", currentSubject);
                                        setting.setArguments(args);

                                        this.steps.currentFragment = setting;
                                        this.steps.remainingCount--;
                                        break;
                                    }
                                    case 3: {

                                        Fragment setting = new SubjectStepThreeFragment();
                                        Bundle args = new Bundle();
                                        args.putString("subject", currentSubject);
                                        setting.setArguments(args);

                                        this.steps.currentFragment = setting;
                                        this.steps.remainingCount--;
                                        break;
                                    }
                                    case 2: {
                                        Fragment setting = new SubjectStepTwoFragment();
                                        Bundle args = new Bundle();
                                        args.putString("subject", currentSubject);
                                        setting.setArguments(args);

                                        this.steps.currentFragment = setting;
                                        this.steps.remainingCount--;
                                        break;
                                    }
                                    case 1: {
                                        Fragment setting = new SubjectStepOneFragment();

                                        Bundle args = new Bundle();
                                        args.putString("subject", currentSubject);
                                        setting.setArguments(args);

                                        this.steps.currentFragment = setting;
                                        this.steps.remainingCount--;
                                        break;
                                    }
                                    case 0: {
                                        // Setup is finished: the wizard content is hidden, the
                                        // user state is saved, and the splash fragment becomes
                                        // current.
                                        this.steps.isFinished = true;
                                        this.steps.contentLayout.setVisibility(View.GONE);
                                        MyApplication.updateToDoState(this.steps.userState);
                                        this.steps.currentFragment = new AnimatedSplashFragment();

                                        HashMap<String, List<UserSyllabusOrder>> createdSyllabusMap = new HashMap<>();
                                        // Subjects and their orders are paired by index, so
                                        // getList() must line up with the subject model list. Only
                                        // selected subjects go into the map, keyed by subject
                                        // name, and a duplicate name keeps the last order.
                                        for (int i = 0; i < this.steps.userState.getSubjectModelList().size(); i++) {
                                            boolean isSelected = this.steps.userState.getSubjectModelList().get(i).isSelected();
                                            if (isSelected) {
                                                String subject = this.steps.userState.getSubjectModelList().get(i).getSubjectName();
                                                List<UserSyllabusOrder> order = this.steps.userState.getList().get(i);
                                                createdSyllabusMap.put(subject, order);
                                            }
                                        }

                                        HashMap params = new HashMap<>();
                                        // The board flag travels as a URL parameter, while the
                                        // syllabus map and the converted start and exam dates make
                                        // up the JSON body.
                                        params.put("board", MyApplication.getBoolean("boardSwitch"));
                                        GenerateSyllabusDto generateSyllabusDto = GenerateSyllabusDto.builder()
                                                .datas(createdSyllabusMap)
                                                .startDate(ToDoListSteps.convertDateFormat(this.steps.userState.getStartDate()))
                                                .examDate(ToDoListSteps.convertDateFormat(this.steps.userState.getEndDate()))
                                                .build();
                                        String jsonString = this.steps.gson.toJson(generateSyllabusDto);
                                        try {
                                            // The Gson output is re-parsed into a JSONObject for
                                            // the request. If that or building the request throws,
                                            // only an error toast is shown, and the steps below
                                            // still run.
                                            JsonObjectRequest syllabusRequest = new JsonObjectRequest(
                                                    Request.Method.POST,
                                                    AppUtils.buildUrlWithParams("/secure/toDoList/update/order", params),
                                                    new JSONObject(jsonString),
                                                    new ApiResponseListener(29),
                                                    new ToDoListErrorCallback(this.steps, this.steps, 0)
                                            );
                                            BridgeHost.getInstance(this.steps).addToRequestQueue(syllabusRequest);
                                        } catch (Exception e) {
                                            Toast.makeText(this.steps.getApplicationContext(), this.steps.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                        // This lowers the count to -1, so the check below skips
                                        // openStep for the splash fragment set above.
                                        this.steps.remainingCount--;
                                        // The routine status is set to CREATING whether or not the
                                        // request was queued.
                                        MyApplication.getUserRoutineStatusRef().setValue("CREATING");
                                        break;
                                    }
                                }
                                // Only sub-steps 5 to 1 are opened here; a count below 0 leaves
                                // the current fragment unopened.
                                if (this.steps.currentFragment != null && this.steps.remainingCount >= 0) {
                                    this.steps.openStep(this.steps.currentFragment);
                                }
                                // The step container is hidden whenever the sub-step branch runs
                                // for a valid subject.
                                this.steps.stepContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (stepNumber < this.steps.stepCount - 1) {
                                this.steps.isExamMode = false;
                                this.steps.showStep(++this.steps.stepNumber);
                            }
                        }
                        // The step number is stored in the user state after every advancing click,
                        // including clicks that did not change it.
                        this.steps.userState.setStepNumber(this.steps.stepNumber);
                    }
                }
                break;
            }
            case 3:{
                this.steps.stepDialog.dismiss();
                break;
            }
            case 4:{
                int i4 = ToDoListSteps.serialVersion;
                // The routine status listener is removed before this screen finishes, so it stops
                // receiving updates.
                MyApplication.getUserRoutineStatusRef().removeEventListener(this.steps.updateListener);
                Intent intent = new Intent(this.steps, HomeScreen.class);
                // HomeScreen receives incrementVisitCount as true, and this screen then finishes,
                // so back does not return to the wizard.
                intent.putExtra("incrementVisitCount", true);
                this.steps.startActivity(intent);
                this.steps.finish();
                break;
            }
            default:{
                this.steps.stepDialog.dismiss();
            }
        }
    }
}
