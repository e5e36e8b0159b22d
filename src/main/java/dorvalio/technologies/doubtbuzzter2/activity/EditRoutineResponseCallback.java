/*
 * Handles server responses for the routine editor, with caseId choosing the reaction. Case 0
 * parses the default syllabus order and marks every item selected. Its map keys become the tab
 * list given to the pager adapter, together with the map itself. The default case reports success:
 * it shows the animation dialog and starts a timer task every 200 ms. The results go into the
 * editor's fields (defaultOrder, routineData, tabFragments, timer), which the editor's other code
 * reads.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import pager.QuestionPagerAdapter;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.RoutineDefaultOrder;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

import util.CollectionUtils;

public final class EditRoutineResponseCallback implements Response.Listener {
    public final int caseId;
    public final EditRoutineActivity activity;

    public EditRoutineResponseCallback(EditRoutineActivity editRoutineActivity, int i) {
        this.caseId = i;
        this.activity = editRoutineActivity;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        EditRoutineActivity editRoutineActivity = this.activity;
        JSONObject json = (JSONObject) obj;
        switch (this.caseId) {
            case 0:
                boolean visible = EditRoutineActivity.isActivityVisible;
                // The JSON object is converted back to a string so Gson can map it into
                // RoutineDefaultOrder.
                RoutineDefaultOrder routineDefaultOrder = (RoutineDefaultOrder) editRoutineActivity.gson.fromJson(json.toString(), new TypeToken<RoutineDefaultOrder>() {}.getType());
                editRoutineActivity.defaultOrder = routineDefaultOrder;
                Set<String> keySet = routineDefaultOrder.getData().keySet();
                editRoutineActivity.routineData = editRoutineActivity.defaultOrder.getData();
                // Every syllabus item starts selected; empty or null lists are skipped.
                for (String str : editRoutineActivity.routineData.keySet()) {
                    List<UserSyllabusOrder> list = editRoutineActivity.routineData.get(str);
                    if (!CollectionUtils.isEmpty(list)) {
                        for (UserSyllabusOrder userSyllabusOrder : list) {
                            userSyllabusOrder.setSelected(true);
                        }
                    }
                }
                // The tab list is cleared before refilling, so a repeated response does not
                // duplicate tabs. The tabs follow the map's key order.
                editRoutineActivity.tabFragments.clear();
                editRoutineActivity.tabFragments.addAll(keySet);
                QuestionPagerAdapter questionPagerAdapter = new QuestionPagerAdapter(editRoutineActivity, editRoutineActivity.getSupportFragmentManager(), editRoutineActivity.tabFragments, editRoutineActivity.routineData);
                editRoutineActivity.viewPager.setAdapter(questionPagerAdapter);
                editRoutineActivity.shimmerLayout.stopShimmer();
                // INVISIBLE keeps the shimmer's space in the layout, unlike the GONE
                // used in the other branch.
                editRoutineActivity.shimmerLayout.setVisibility(View.INVISIBLE);
                return;
            default:
                editRoutineActivity.shimmerLayout.stopShimmer();
                editRoutineActivity.shimmerLayout.setVisibility(View.GONE);
                editRoutineActivity.datePickerDialog.dismiss();
                editRoutineActivity.lottieAnimation.playAnimation();
                View cardView = (CardView) editRoutineActivity.animationDialog.findViewById(2131362204);
                ((TextView) editRoutineActivity.animationDialog.findViewById(2131364721)).setText(2132019202);
                ((TextView) editRoutineActivity.animationDialog.findViewById(2131363121)).setText(2132017975);
                // The dialog's card button gets editor click action 4.
                cardView.setOnClickListener(new EditRoutineClickListener(editRoutineActivity, 4));
                // The dialog opens only while the activity is visible and alive, so a late
                // response cannot show it on a closed screen.
                if (EditRoutineActivity.isActivityVisible && !editRoutineActivity.isFinishing() && !editRoutineActivity.isDestroyed()) {
                    editRoutineActivity.animationDialog.show();
                }
                Timer timer = new Timer();
                editRoutineActivity.timer = timer;
                // Starts at once and repeats every 200 ms. The Timer is stored on the activity so
                // the activity can reach it later.
                timer.scheduleAtFixedRate(new AdminEditRoutineTimerTask(editRoutineActivity, 2), 0L, 200L);
                MyApplication.logFirebaseEvent("toDo_list_created");
                return;
        }
    }
}
