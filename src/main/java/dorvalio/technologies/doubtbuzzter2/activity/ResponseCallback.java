/*
 * Handles four kinds of Volley JSON responses for different activities. The branch is picked by
 * kind, and owner, extra and extra2 are cast to whatever that branch needs. Kind 1 and the default
 * take the dialog-and-context constructor: on success they dismiss the dialog, store userName as
 * the name, log an analytics event and show a snackbar. Kind 2 finishes onboarding by saving
 * session values and replacing the task with HomeScreen. Kind 0 parses an interactive answer and
 * either moves the player or animates a marker icon before showing a question dialog. A kind given
 * arguments of the wrong types fails with ClassCastException at its cast.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;


import androidx.media3.exoplayer.ExoPlayer;
import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTimeBar;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.media3.common.Player;

// kind 0: interactive question answer, 1: name input in the microlecture list,
// 2: onboarding registration, any other: name input in the video player.
public final class ResponseCallback
        implements Response.Listener {

    /**
     * Selects the branch; it must match the constructor and argument types used.
     */
    public final int kind;

    public final androidx.appcompat.app.AppCompatActivity owner;

    /**
     * Its meaning depends on kind: the entered name in kind 1 and the default, the value stored as
     * selectedCourseId in kind 2, and a value passed twice to onPlayerStateChanged or to the
     * dialog task in kind 0.
     */
    public final String userName;

    /**
     * Holds a String (kinds 0 and 2) or a Dialog (kind 1 and the default), depending on the
     * constructor.
     */
    public final Object extra;

    /**
     * Holds a CustomTimeBar (kind 0), a UserDto (kind 2) or a Context (kind 1 and the default).
     * The default branch casts it further to VideoPlayerActivity.
     */
    public final Object extra2;


    /**
     * Used by kinds 0 and 2, where string3 is a String read back from extra.
     */
    public ResponseCallback(BasePopUpActivity basePopUpActivity, String string2, String string3, Object object, int n) {
        this.kind = n;
        this.owner = basePopUpActivity;
        this.userName = string2;
        this.extra = string3;
        this.extra2 = object;
    }

    /**
     * Used by kind 1 and the default, where the dialog is dismissed on success and the context
     * shows the failure toast.
     */
    public ResponseCallback(androidx.appcompat.app.AppCompatActivity baseActivity, Dialog dialog, String string2, Context context, int n) {
        this.kind = n;
        this.owner = baseActivity;
        this.extra = dialog;
        this.userName = string2;
        this.extra2 = context;
    }


    @Override
    public final void onResponse(Object object) {
        switch (this.kind) {
            default: {
                Dialog dialog = (Dialog)this.extra;
                VideoPlayerActivity context = (VideoPlayerActivity)this.extra2;
                JSONObject jSONObject = (JSONObject)object;
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity)this.owner;
                videoPlayerActivity.getClass();
                try {
                    // The value's text counts as success only when it reads "true" in any case. A
                    // missing key throws JSONException, which is logged and ignored.
                    if (Boolean.parseBoolean(jSONObject.get("success").toString())) {
                        dialog.dismiss();
                        MyApplication.saveData(this.userName, "name");
                        HashMap hashMap = new HashMap<>();
                        hashMap.put("source", "lecture_video_player");
                        MyApplication.logFirebaseEventWithParams("name_input_popup_submit_click", hashMap);
                        AppUtils.showInfoSnackbarShort((View)videoPlayerActivity.thumbnailImage, videoPlayerActivity.getString(2132018704));
                        // The activity's player may be null, and then no feedback dialog is
                        // offered.
                        ExoPlayer player = videoPlayerActivity.exoPlayer;
                        // The feedback dialog appears at most once, guarded by
                        // feedbackDialogShown, and only when player.getCurrentPosition() is at least the
                        // configured minimum.
                        if (player != null && player.getCurrentPosition() >= videoPlayerActivity.feedbackConfig.getShow_feedback_on_back_min_time_ms() && !videoPlayerActivity.feedbackDialogShown) {
                            videoPlayerActivity.feedbackDialogShown = true;
                            videoPlayerActivity.showFeedbackDialog(true);
                        }
                    } else {
                        // A well-formed reply whose success is not true keeps the dialog open, so
                        // the user can submit again.
                        Toast.makeText((Context)context, (CharSequence)"Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                catch (JSONException jSONException) {
                    Log.e(VideoPlayerActivity.TAG, "showInputDialog: ", (Throwable)jSONException);
                }
                return;
            }
            case 2: {
                String string2 = (String)this.extra;
                UserDto userDto = (UserDto)this.extra2;
                JSONObject jSONObject = (JSONObject)object;
                OnboardingActivityNew onboardingActivity = (OnboardingActivityNew)this.owner;
                onboardingActivity.getClass();
                Log.d("OnboardingActivityNew", "Registration response: " + jSONObject);
                try {
                    // The has check keeps a reply without success on the quiet path below, where
                    // only the progress dialog is dismissed.
                    if (jSONObject.has("success") && Boolean.parseBoolean(jSONObject.getString("success"))) {
                        MyApplication.saveData(String.valueOf(onboardingActivity.phoneNumber), "onboardingNumber");
                        // The server's message field is taken as the new user id.
                        MyApplication.saveData(jSONObject.getString("message"), "userId");
                        MyApplication.saveData(this.userName, "selectedCourseId");
                        MyApplication.saveData(Boolean.TRUE, "user_logged_in");
                        MyApplication.removeDataValue("authentication_done");
                        // The key is removed here and written again below with the value from
                        // extra, so it ends up holding that value.
                        MyApplication.removeDataValue("user_name_entered_during_onboarding");
                        onboardingActivity.dismissProgressDialog();
                        Intent intent = new Intent((Context)onboardingActivity, HomeScreen.class);
                        intent.putExtra("NewUser", true);
                        intent.putExtra("open_new_session_popup", true);
                        // Clearing the task means back navigation from HomeScreen cannot return to
                        // onboarding.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("home_screen.location_permission_popup", true);
                        MyApplication.saveData(1, "launchCount");
                        MyApplication.saveData(Boolean.TRUE, "OnboardingCompleted");
                        // The remote list is split on commas without trimming. For a config of
                        // "a,b", a course id of "b" matches and sets boardSwitch to false; for "a,
                        // b" the piece is " b", which does not match "b".
                        if (Arrays.asList(FirebaseRemoteConfig.getInstance().getString("competitive_selected_course_id").split(",")).contains(this.userName)) {
                            MyApplication.saveData(Boolean.FALSE, "boardSwitch");
                        }
                        Log.d("boardSwitch", "completeCompetitiveExamRegistration-boardSwitch: " + MyApplication.getBoolean("boardSwitch"));
                        MyApplication.saveData(string2, "user_name_entered_during_onboarding");
                        HashMap hashMap = new HashMap<>();
                        hashMap.put("name", onboardingActivity.userName);
                        hashMap.put("phone", onboardingActivity.phoneNumber.toString());
                        string2 = onboardingActivity.courseOverride;
                        // Each analytics value falls back to an empty string when its source is
                        // null.
                        hashMap.put("secondary_exam", string2 == null ? "" : string2);
                        hashMap.put("board_code", userDto.getBoardCode() != null ? userDto.getBoardCode() : "");
                        string2 = userDto.getSubjectIds() != null ? userDto.getSubjectIds().toString() : "";
                        hashMap.put("subject_ids", string2);
                        string2 = onboardingActivity.classId;
                        hashMap.put("class_id", string2 == null ? "" : string2);
                        string2 = onboardingActivity.className;
                        hashMap.put("class_name", string2 != null ? string2 : "");
                        MyApplication.logFirebaseEventWithParams("onboarding_completed", hashMap);
                        // The activity is finished after the intent starts, so onboarding does not
                        // stay under HomeScreen.
                        onboardingActivity.startActivity(intent);
                        onboardingActivity.finish();
                    } else {
                        onboardingActivity.dismissProgressDialog();
                    }
                    return;
                }
                catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    onboardingActivity.dismissProgressDialog();
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("name", onboardingActivity.userName);
                    hashMap.put("phone", onboardingActivity.phoneNumber.toString());
                    string2 = jSONException.getMessage() != null ? jSONException.getMessage() : "JSONException";
                    hashMap.put("error_message", string2);
                    MyApplication.logFirebaseEventWithParams("onboarding_failed", hashMap);
                }
                return;
            }
            case 1: {
                Dialog dialog = (Dialog)this.extra;
                Context context = (Context)this.extra2;
                JSONObject jSONObject = (JSONObject)object;
                MicrolectureListActivity microLectureMixActivity = (MicrolectureListActivity)this.owner;
                microLectureMixActivity.getClass();
                try {
                    if (Boolean.parseBoolean(jSONObject.get("success").toString())) {
                        dialog.dismiss();
                        MyApplication.saveData(this.userName, "name");
                        HashMap hashMap = new HashMap<>();
                        hashMap.put("source", "comments_section");
                        MyApplication.logFirebaseEventWithParams("name_input_popup_submit_click", hashMap);
                        AppUtils.showInfoSnackbarShort((View)microLectureMixActivity.rootLayout, microLectureMixActivity.getString(2132018704));
                        // After the 1500 ms delay, task kind 9 runs on the root layout's message
                        // queue.
                        microLectureMixActivity.rootLayout.postDelayed((Runnable)new MicrolectureListTask(microLectureMixActivity, 9), 1500L);
                    } else {
                        Toast.makeText(context, (CharSequence)"Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                catch (JSONException jSONException) {
                    Log.e("MicrolectureListActivity", "showInputDialog: ", (Throwable)jSONException);
                }
                return;
            }
            // Kind 0 leaves the switch and runs the interactive-answer code that follows it.
            case 0: 
        }
        JSONObject jSONObject = (JSONObject)object;
        VideoPlayerActivity playerActivity = (VideoPlayerActivity)this.owner;
        playerActivity.getClass();
        TypeToken<MicroLectureQuestionAnsResponseDto> token = new TypeToken<MicroLectureQuestionAnsResponseDto>() {};
        MicroLectureQuestionAnsResponseDto dto = (MicroLectureQuestionAnsResponseDto)playerActivity.gson.fromJson(jSONObject.toString(), token.getType());
        Log.d("InteractiveScenario", "response " + dto);
        AskButtonState askButtonState = AskButtonState.STATE_ASK;
        // The ask button is reset before either outcome, so it returns to the ask state whether or
        // not a match was found.
        playerActivity.askButtonStateHolder.setValue(askButtonState);
        // When a match is found, the player is handed the seek, completion and fallback positions.
        // userName is passed twice along with extra.
        if (dto.isFound()) {
            playerActivity.onPlayerStateChanged(dto.getSeekTo().intValue(), dto.getTrackerCompletionEndPos(), dto.getFallbackPos(), dto.isCorrectMatched(), this.userName, (String)this.extra, true, this.userName);
        } else if (!playerActivity.skipQuestionPrompt) {
            Player player = playerActivity.exoPlayer;
            if (player != null) {
                player.pause();
            }
            if (!CollectionUtils.isEmpty(dto.getConfirmOptionList())) {
                ShowQuestionDialogTask showQuestionTask = new ShowQuestionDialogTask(playerActivity, dto, this.userName, (String)this.extra);
                // The array is read as screen x, screen y and size. When it is null, the icon
                // stays hidden and the question task never runs.
                int[] nArray = ((CustomTimeBar)this.extra2).getActiveMarkerScreenPosition();
                if (nArray != null) {
                    int n = nArray[0];
                    int n2 = nArray[1];
                    int n3 = nArray[2];
                    playerActivity.bookmarkIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(playerActivity, 2131231581));
                    View decorView = (ViewGroup)playerActivity.getWindow().getDecorView();
                    int[] nArray2 = new int[2];
                    decorView.getLocationOnScreen(nArray2);
                    // Screen coordinates are turned into decor-view coordinates, and half the size
                    // is subtracted so the icon is centred on the marker. A marker at x 500 with
                    // size 40 and the decor at 0 gives setX(480).
                    float f = n - nArray2[0];
                    float f2 = n3 / 2.0f;
                    float f3 = n2 - nArray2[1];
                    // Place the marker icon over the active time bar marker, then grow it toward the screen center.
                    playerActivity.bookmarkIcon.setVisibility(View.VISIBLE);
                    playerActivity.bookmarkIcon.setScaleX(1.0f);
                    playerActivity.bookmarkIcon.setScaleY(1.0f);
                    playerActivity.bookmarkIcon.setX(f - f2);
                    playerActivity.bookmarkIcon.setY(f3 - f2);
                    ViewGroup.LayoutParams layoutParams = playerActivity.bookmarkIcon.getLayoutParams();
                    layoutParams.width = n3;
                    layoutParams.height = n3;
                    playerActivity.bookmarkIcon.setLayoutParams(layoutParams);
                    // The target likewise centres the icon in the decor view before it grows
                    // eightfold over 700 ms. The end action hands showQuestionTask to
                    // UiActionRunnable kind 14 only once the animation completes.
                    float f4 = decorView.getWidth() / 2.0f - f2;
                    float f5 = decorView.getHeight() / 2.0f - f2;
                    playerActivity.bookmarkIcon.animate().x(f4).y(f5).scaleX(8.0f).scaleY(8.0f).setDuration(700L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new UiActionRunnable(14, playerActivity, showQuestionTask)).start();
                }
            }
        }
    }
}
