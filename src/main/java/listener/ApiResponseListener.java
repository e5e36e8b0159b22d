package listener;

import android.util.Log;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.NameInputActivity;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

/**
 * Reply of the name update sent from NameInputActivity (PUT /secure/user/update, kind 4): the new
 * name is kept locally ("name" and the stored user) and the screen moves on to its next step
 * (handleNavigation with the screen's navigation type).
 */
public final class ApiResponseListener implements Response.Listener {
    public final NameInputActivity activity;
    public final String name;
    public final String navigationType;
    public final int kind;

    public ApiResponseListener(NameInputActivity activity, String name, String navigationType, int kind) {
        this.activity = activity;
        this.name = name;
        this.navigationType = navigationType;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("NameScreen", "Name saved: " + response);
        String trimmed = name == null ? "" : name.trim();
        MyApplication.saveData(trimmed, "name");
        UserDto user = MyApplication.getUserDto();
        if (user != null) {
            user.setUsername(trimmed);
            MyApplication.saveUserDto(user);
        }
        MyApplication.logFirebaseEvent("name_screen_name_saved");
        if (!activity.isFinishing()) {
            activity.handleNavigation(navigationType);
        }
    }
}
