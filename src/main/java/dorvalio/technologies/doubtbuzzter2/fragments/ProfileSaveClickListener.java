/*
 * Saves a new username entered in a dialog. The text is trimmed and copied into the current
 * UserDto, or into a new one when none is stored. The DTO is serialized with Gson into a JSON
 * body, and a PUT to /secure/user/update is queued through BridgeHost. The outcome is handled
 * asynchronously: ResultCallback type 5 receives the fragment, dialog, name and activity, and
 * HomeErrorListener type 6 handles errors.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.query.ResultCallback;

import com.android.volley.Request;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler whose type picks the branch (only type 0, the name dialog, remains), and the branch
 * decides how owner, target, item and extra are cast, so every constructor call must pass them in
 * the order its branch expects.
 */
public final class ProfileSaveClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object target;
    public final Object item;
    public final Object extra;

    public ProfileSaveClickListener(Object owner, Object target, Object item, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.target = target;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // For type 0 the constructor arguments must be owner = HomeFragment, target =
                // EditText, item = Dialog, extra = FragmentActivity.
                Dialog dialog = (Dialog) this.item;
                FragmentActivity activity = (FragmentActivity) this.extra;
                HomeFragment dashboardFragment = (HomeFragment) this.owner;
                String trim = ((EditText) this.target).getText().toString().trim();
                // Empty or whitespace-only input sends nothing, and this branch does not dismiss
                // the dialog.
                if (!trim.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        UserDto userDto = MyApplication.getUserDto();
                        if (userDto == null) {
                            userDto = new UserDto();
                        }
                        userDto.setUsername(trim);
                        // Gson output is parsed back into a JSONObject for the request body. A
                        // JSONException from this step is shown as a short toast instead of being
                        // sent.
                        JSONObject body = new JSONObject(gson.toJson(userDto));
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "/secure/user/update", body,
                                new ResultCallback(dashboardFragment, dialog, trim, activity, 5),
                                new HomeErrorListener(activity, 6));
                        // Queuing returns at once; success and failure arrive later through the
                        // two listeners above.
                        BridgeHost.getInstance(activity).addToRequestQueue(request);
                    } catch (JSONException e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
