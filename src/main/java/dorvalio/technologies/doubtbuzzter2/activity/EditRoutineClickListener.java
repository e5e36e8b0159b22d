/*
 * Handles the clicks of EditRoutineActivity, each instance bound to one action by mode: going
 * back, picking a target date, showing the day picker, opening HomeScreen, or ending the creation
 * animation and leaving for HomeScreen. The date action builds a DatePickerDialog whose date
 * callback is the activity itself, and stores it in the activity's datePickerDialog field.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import java.util.Calendar;

public final class EditRoutineClickListener implements View.OnClickListener{
    public final int mode;
    public final EditRoutineActivity activity;

    public EditRoutineClickListener(EditRoutineActivity editRoutineActivity, int mode) {
        this.mode = mode;
        this.activity = editRoutineActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:{
                this.activity.onBackPressed();
                break;
            }
            case 1:{
                EditRoutineActivity editRoutineActivity = this.activity;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                EditRoutineActivity editRoutineActivity2 = this.activity;
                // The picker opens on today's year, month and day, which are read before the
                // calendar is changed below.
                editRoutineActivity.datePickerDialog = new DatePickerDialog(editRoutineActivity2, 2132083026, editRoutineActivity2, year, month, day);
                if (MyApplication.getBoolean("boardSwitch")) {
                    activity.datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    // In board mode the earliest date is today, and the preselected date comes
                    // from three remote config values passed unchanged, so the month value must
                    // already be zero-based as DatePicker expects.
                    activity.datePickerDialog.getDatePicker().updateDate((int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_year"), (int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_month"), (int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_date"));
                } else {
                    // Otherwise the earliest selectable date is three months ahead: picking on 10
                    // January makes 10 April the minimum.
                    calendar.add(Calendar.MONTH, 3);
                    activity.datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                }
                View inflate = this.activity.getLayoutInflater().inflate(R.layout.date_picker_title, (ViewGroup) null);
                this.activity.datePickerDialog.setCustomTitle(inflate);
                this.activity.datePickerDialog.show();
                // Dialog buttons exist only once the dialog is shown, so relabeling them has to
                // follow show().
                this.activity.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(this.activity.getString(R.string.confirm));
                this.activity.datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(this.activity.getString(R.string.dismiss));
                break;
            }
            case 2:{
                // Showing a dialog on a finishing or destroyed activity fails, so the click is
                // ignored in that state.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    this.activity.dayPickerDialog.show();
                    break;
                }
                break;
            }
            case 3:{
                Intent intent = new Intent(this.activity, HomeScreen.class);
                this.activity.startActivity(intent);
                break;
            }
            default:{
                activity.animationDialog.dismiss();
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.INVISIBLE);
                activity.lottieAnimation.pauseAnimation();

                // A returning user gets HomeScreen as a fresh task with this activity finished; a
                // new user gets HomeScreen pushed on top, which leaves this screen in the back
                // stack.
                if (!activity.isNewUser) {
                    Intent intent1 = new Intent(activity, HomeScreen.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent1);
                    activity.finish();
                    return;
                }
                activity.startActivity(new Intent(activity, HomeScreen.class));
            }
        }
    }
}
