/*
 * Handles successful Volley responses for AdminEditRoutineActivity, with the kind fixed at
 * construction choosing the branch. Kind 0 parses the default routine order from the JSON response
 * with the activity's Gson and marks every syllabus entry as selected. It then uses the map keys
 * as tab titles, installs a new QuestionPagerAdapter on the view pager and hides the shimmer. Any
 * other kind treats the response as a finished save: it closes the date picker, fills the loading
 * dialog with success texts, shows it and starts a repeating timer task. Results go straight into
 * the activity's fields, so its views, dialogs and Gson must exist before the response arrives.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.RoutineDefaultOrder;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import pager.QuestionPagerAdapter;
import util.CollectionUtils;

import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

/**
 * One instance serves one request, and kind picks which of the two response branches runs against
 * the stored activity.
 */
public final class AdminEditRoutineResponseListener implements Response.Listener {
    public final int kind;
    public final AdminEditRoutineActivity activity;

    public AdminEditRoutineResponseListener(AdminEditRoutineActivity adminEditRoutineActivity, int i) {
        this.kind = i;
        this.activity = adminEditRoutineActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        AdminEditRoutineActivity adminEditRoutineActivity = this.activity;
        JSONObject jSONObject = (JSONObject) obj;
        switch (this.kind) {
            case 0:
                boolean isVisible = AdminEditRoutineActivity.isVisible;
                TypeToken<RoutineDefaultOrder> typeToken = new TypeToken<RoutineDefaultOrder>() {
                };
                // The anonymous TypeToken subclass carries the full generic type to Gson, and the
                // parsed object replaces any earlier defaultOrder on the activity.
                adminEditRoutineActivity.defaultOrder = (RoutineDefaultOrder) adminEditRoutineActivity.gson.fromJson(jSONObject.toString(), typeToken.getType());
                // The keys and tabData both come from getData() of the same parsed object, so the
                // tab titles match the map the adapter receives.
                Set<String> setKeySet = adminEditRoutineActivity.defaultOrder.getData().keySet();
                adminEditRoutineActivity.tabData = adminEditRoutineActivity.defaultOrder.getData();
                for (String str : adminEditRoutineActivity.tabData.keySet()) {
                    List<UserSyllabusOrder> list = adminEditRoutineActivity.tabData.get(str);
                    // Null or empty lists are skipped; each entry in the others is set selected,
                    // so all entries start out chosen when the pager shows them.
                    if (!CollectionUtils.isEmpty(list)) {
                        for (UserSyllabusOrder userSyllabusOrder : list) {
                            userSyllabusOrder.setSelected(true);
                        }
                    }
                }
                List<String> list2 = adminEditRoutineActivity.tabFragments;
                // Clearing before addAll drops titles left from an earlier response, so tabs are
                // not duplicated when the data is loaded again.
                list2.clear();
                list2.addAll(setKeySet);
                // A new adapter is built for each response rather than updating the old one, and
                // it takes the refreshed title list and map.
                QuestionPagerAdapter questionPagerAdapter = new QuestionPagerAdapter(adminEditRoutineActivity, adminEditRoutineActivity.getSupportFragmentManager(), list2, adminEditRoutineActivity.tabData);
                adminEditRoutineActivity.viewPager.setAdapter(questionPagerAdapter);
                adminEditRoutineActivity.shimmerLayout.stopShimmer();
                // View.INVISIBLE keeps the shimmer's space in the layout. The success
                // path uses View.GONE.
                adminEditRoutineActivity.shimmerLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                adminEditRoutineActivity.shimmerLayout.stopShimmer();
                adminEditRoutineActivity.shimmerLayout.setVisibility(View.GONE);
                adminEditRoutineActivity.datePickerDialog.dismiss();
                adminEditRoutineActivity.loadingAnimation.playAnimation();
                // The card and both labels are looked up inside the loading dialog, whose texts
                // are set here to the success messages.
                CardView cardView = (CardView) adminEditRoutineActivity.loadingDialog.findViewById(R.id.cvWrongAnswer);
                ((TextView) adminEditRoutineActivity.loadingDialog.findViewById(R.id.txtAchievementLabel)).setText(R.string.request_has_been_processed_successfully);
                ((TextView) adminEditRoutineActivity.loadingDialog.findViewById(R.id.txtPracticeQuestions)).setText(R.string.processing_in_progress);
                cardView.setOnClickListener(new AdminEditRoutineClickListener(adminEditRoutineActivity, 4));
                // The dialog is shown only while the activity is visible and alive, because
                // showing a dialog on a finishing or destroyed activity fails with a window error.
                if (AdminEditRoutineActivity.isVisible && !adminEditRoutineActivity.isFinishing() && !adminEditRoutineActivity.isDestroyed()) {
                    adminEditRoutineActivity.loadingDialog.show();
                }
                // The reference is kept in refreshTimer; the task runs at once and then every 200
                // ms, five times a second, until the timer is cancelled.
                adminEditRoutineActivity.refreshTimer = new Timer();
                adminEditRoutineActivity.refreshTimer.scheduleAtFixedRate(new AdminEditRoutineTimerTask(adminEditRoutineActivity, 0), 0L, 200L);
                break;
        }
    }
}
