/*
 * One click listener class serves three controls of AdminToDoListMain, told apart by kind. Kind 0
 * acts as back, 1 opens AdminEditRoutineActivity for the current user, and any other value shows
 * the filter dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class AdminMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final AdminToDoListMain activity;

    public AdminMenuClickListener(AdminToDoListMain activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AdminToDoListMain adminToDoListMain = this.activity;
                int i = AdminToDoListMain.DEFAULT_INDEX;
                adminToDoListMain.onBackPressed();
                return;
            }
            case 1: {
                AdminToDoListMain adminToDoListMain = this.activity;
                int i = AdminToDoListMain.DEFAULT_INDEX;
                Intent intent = new Intent(adminToDoListMain, AdminEditRoutineActivity.class);
                // The routine editor gets the phone under the UserPhoneNumber extra. It is read
                // from userPhone at click time, not when the listener was built.
                intent.putExtra("UserPhoneNumber", adminToDoListMain.userPhone);
                adminToDoListMain.startActivity(intent);
                return;
            }
            default: {
                AdminToDoListMain adminToDoListMain = this.activity;
                // filterDialog must already exist on the activity by the time this control is
                // clicked.
                adminToDoListMain.filterDialog.show();
            }
        }
    }
}
