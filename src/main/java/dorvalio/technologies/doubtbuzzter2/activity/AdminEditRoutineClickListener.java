/*
 * Handles the clicks on the admin routine-editing screen, with caseId choosing the action for each
 * listener instance. The actions are going back, picking a target date, opening the options dialog
 * and jumping to the home screen. The default action tears down the loading state before going
 * back. All state lives on the activity passed in, and the date picker reports its choice back to
 * that activity, which is its date-set listener.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.Calendar;

public final class AdminEditRoutineClickListener implements View.OnClickListener {
    public final int caseId;
    public final AdminEditRoutineActivity activity;

    public AdminEditRoutineClickListener(AdminEditRoutineActivity adminEditRoutineActivity, int i) {
        this.caseId = i;
        this.activity = adminEditRoutineActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdminEditRoutineActivity adminEditRoutineActivity = this.activity;
        switch (this.caseId) {
            case 0:
                boolean backVisible = AdminEditRoutineActivity.isVisible;
                adminEditRoutineActivity.onBackPressed();
                return;
            case 1:
                boolean dateVisible = AdminEditRoutineActivity.isVisible;
                Calendar instance = Calendar.getInstance();
                int year = instance.get(Calendar.YEAR);
                int day = instance.get(Calendar.DAY_OF_MONTH);
                int month = instance.get(Calendar.MONTH);
                // Opens on today's date, and the activity receives the selected date.
                adminEditRoutineActivity.datePickerDialog = new DatePickerDialog(adminEditRoutineActivity, 2132083026, adminEditRoutineActivity, year, month, day);
                // With boardSwitch on, no past date can be chosen, and the picker jumps to the
                // target year, month and day from Remote Config; DatePicker months are zero-based.
                if (MyApplication.getBoolean("boardSwitch")) {
                    adminEditRoutineActivity.datePickerDialog.getDatePicker().setMinDate(instance.getTimeInMillis());
                    adminEditRoutineActivity.datePickerDialog.getDatePicker().updateDate((int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_year"), (int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_month"), (int) FirebaseRemoteConfig.getInstance().getLong("default_challenge_target_date"));
                } else {
                    // Otherwise the earliest date allowed is three months ahead. Opening the
                    // picker on 10 January allows 10 April at the earliest.
                    instance.add(Calendar.MONTH, 3);
                    adminEditRoutineActivity.datePickerDialog.getDatePicker().setMinDate(instance.getTimeInMillis());
                }
                View inflate = adminEditRoutineActivity.getLayoutInflater().inflate(2131558602, null);
                adminEditRoutineActivity.datePickerDialog.setCustomTitle(inflate);
                adminEditRoutineActivity.datePickerDialog.show();
                // Button labels are set after show(), because an AlertDialog creates its buttons
                // only when it is shown, and getButton returns null before then.
                adminEditRoutineActivity.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(adminEditRoutineActivity.getString(2132017969));
                adminEditRoutineActivity.datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(adminEditRoutineActivity.getString(2132017874));
                return;
            case 2:
                boolean optionsVisible = AdminEditRoutineActivity.isVisible;
                // Showing a dialog on a finishing or destroyed activity fails, so the options
                // dialog is shown only while the screen is alive.
                if (!adminEditRoutineActivity.isFinishing() && !adminEditRoutineActivity.isDestroyed()) {
                    adminEditRoutineActivity.optionsDialog.show();
                    return;
                }
                return;
            case 3:
                boolean homeVisible = AdminEditRoutineActivity.isVisible;
                adminEditRoutineActivity.startActivity(new Intent(adminEditRoutineActivity, HomeScreen.class));
                return;
            default:
                // Stops every loading indicator before leaving, so no dialog or animation outlives
                // the screen.
                adminEditRoutineActivity.loadingDialog.dismiss();
                adminEditRoutineActivity.shimmerLayout.stopShimmer();
                adminEditRoutineActivity.shimmerLayout.setVisibility(View.INVISIBLE);
                adminEditRoutineActivity.loadingAnimation.pauseAnimation();
                adminEditRoutineActivity.onBackPressed();
                return;
        }
    }
}
