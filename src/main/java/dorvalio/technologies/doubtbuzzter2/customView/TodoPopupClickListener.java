/*
 * Handles taps on a VideoBottomSheet by kind. Kind 0 leaves for the to-do list screen, 1 and 2
 * open the full-screen player, and any other value releases the player and closes the dialog. Kind
 * 0 and the default cast the sheet's listener to HomeScreen and act on its activityDialog, so they
 * need a sheet hosted by HomeScreen.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;

import java.util.HashMap;

public final class TodoPopupClickListener implements View.OnClickListener {
    public final VideoBottomSheet host;
    public final int kind;

    public TodoPopupClickListener(VideoBottomSheet host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    public void onClick(View view) {

        VideoBottomSheet sheet = this.host;
        switch(kind) {
            case 0:
                // Throws ClassCastException if listener is not a HomeScreen.
                HomeScreen activity = (HomeScreen) sheet.listener;
                activity.activityDialog.releasePlayer();
                Intent it = new Intent(activity, ToDoListMain.class);
                it.putExtra("redirect_to_home", true);
                activity.hideHowToVideo();
                activity.startActivityForResult(it, HomeScreen.TODO_REQUEST_CODE);
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                MyApplication.saveData("ToDoListMain", "shownAfterIntro");
                // -1 means no stored count, so the first visit stores 1; a stored 3 becomes 4.
                if (MyApplication.getIntData("todoListScreenVisitCount") == -1)
                    MyApplication.saveData(1, "todoListScreenVisitCount");
                else
                    MyApplication.saveData(MyApplication.getIntData("todoListScreenVisitCount") + 1, "todoListScreenVisitCount");
                {
                    HashMap<String, Object> fbMap = new HashMap<>();
                    fbMap.put("action", "to_do_popup_create_now__click");
                    MyApplication.logFirebaseEventWithParams("to_do_popup_create_now__click", fbMap);
                }
                break;
            case 1: /* fall through */

            case 2:
                sheet.launchFullScreenPlayer();
                break;
            default:
                // Releases this sheet's player before the activity's dialog is dismissed.
                sheet.releasePlayer();

                HomeScreen homeScreen = (HomeScreen) sheet.listener;
                homeScreen.activityDialog.dismiss();
                break;

        }

    }

}
