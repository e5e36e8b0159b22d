package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

import app.adapter.OnActionListener;
import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdminToDoResponseHandler implements Response.Listener, OnActionListener {
    public final AdminToDoListMain activity;

    public AdminToDoResponseHandler(AdminToDoListMain activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        AdminToDoListMain adminToDoListMain = this.activity;
        TypeToken token = new TypeToken<ToDoResponse>() {
        };
        ToDoResponse toDoResponse = (ToDoResponse) adminToDoListMain.gson.fromJson(response.toString(), token.getType());
        adminToDoListMain.toDoResponse = toDoResponse;
        if (toDoResponse.getData() != null) {
            if (adminToDoListMain.toDoResponse.getData().getAllUserRoutine() != null) {
                if (!adminToDoListMain.toDoResponse.getData().getAllUserRoutine().isEmpty()) {
                    adminToDoListMain.setRoutineSyllabus(adminToDoListMain.toDoResponse.getData());
                    adminToDoListMain.shimmerLayout.stopShimmer();
                    adminToDoListMain.shimmerLayout.setVisibility(View.INVISIBLE);
                    TabLayout tabLayout = adminToDoListMain.tabLayout;
                    tabLayout.selectTab(tabLayout.getTabAt(adminToDoListMain.toDoResponse.getData().getSelection()), true);
                    return;
                }
            }
        }
        // Reached when the data is null, the routine list is null, or the list is empty; all three
        // send the admin to the editor.
        Intent intent = new Intent(adminToDoListMain, AdminEditRoutineActivity.class);
        intent.putExtra("UserPhoneNumber", adminToDoListMain.userPhone);
        adminToDoListMain.startActivity(intent);
    }

    @Override
    public void onAction(int position, String action, String source) {
        AdminToDoListMain adminToDoListMain = this.activity;
        ArrayList tabTitles = adminToDoListMain.tabTitles;
        // Positions past the end of the titles list are ignored, so the get() below cannot go out
        // of range.
        if (position < tabTitles.size()){
            adminToDoListMain.filterDialog.hide();
            adminToDoListMain.headerText.setText((CharSequence) tabTitles.get(position));
            // The action is upper-cased before loadToDoList receives it, e.g. "pending" becomes
            // "PENDING".
            String postfix = action.toUpperCase();
            adminToDoListMain.loadToDoList(postfix);
        }
    }
}
