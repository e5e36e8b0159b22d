/*
 * Handles four server responses for the profile edit screen, with kind choosing which: the board
 * list, a user record whose free-doubt count is saved, a user record whose points are saved, and
 * the result of saving the board choice. Each JSON payload is parsed with Gson into the model
 * types. Values are stored through MyApplication.saveData under fixed keys. A successful board
 * save stores the chosen board, fetches the user again, shows a success message, swaps the form
 * for the content view and refreshes the view model.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditProfileResponseHandler implements Response.Listener {
    /**
     * Kind 0 is the board list, 1 is the free-doubt count, 2 is the points, and any other value is
     * the board save result.
     */
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileResponseHandler(EditProfileActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        int i;
        JSONObject jSONObject;
        JSONArray jSONArray;
        EditProfileActivity editProfileActivity = this.activity;
        switch (this.kind) {
            case 0:
                jSONArray = (JSONArray) obj;
                i = EditProfileActivity.NO_VALUE;
                editProfileActivity.getClass();
                // Boards are appended to boardList in response order. The name that matches the
                // profile's board ignoring case is shown in the board field.
                Iterator it = ((List) editProfileActivity.gson.fromJson(jSONArray.toString(), new TypeToken<List<VernacularItem>>() {
                }.getType())).iterator();
                while (it.hasNext()) {
                    VernacularItem vernacularItem = (VernacularItem) it.next();
                    // boardList is only appended to here, so a second board response adds the
                    // boards again after the first set.
                    editProfileActivity.boardList.add(vernacularItem);
                    if (vernacularItem.getName().equalsIgnoreCase(editProfileActivity.userDto.getBoardName())) {
                        editProfileActivity.referralInput.setText(vernacularItem.getName());
                    }
                }
                return;
            case 1:
                jSONObject = (JSONObject) obj;
                int i2 = EditProfileActivity.NO_VALUE;
                EditProfileActivity editProfileActivity2 = this.activity;
                editProfileActivity2.getClass();
                int freeDoubt = ((UserDto) new Gson().fromJson(jSONObject.toString(), new TypeToken<UserDto>() {
                }.getType())).getFreeDoubt();
                MyApplication.saveData(freeDoubt, "freeDoubt");
                // The free-doubt count is stored before the activity's own saveData runs.
                editProfileActivity2.saveData();
                return;
            case 2:
                jSONObject = (JSONObject) obj;
                int i3 = EditProfileActivity.NO_VALUE;
                EditProfileActivity editProfileActivity3 = this.activity;
                editProfileActivity3.getClass();
                i = ((UserDto) new Gson().fromJson(jSONObject.toString(), new TypeToken<UserDto>() {
                }.getType())).getPoints();
                // The parsed points are stored under "yourPoints" and written to the log.
                MyApplication.saveData(i, "yourPoints");
                StringBuilder sb = new StringBuilder("Points gained finally is ");
                sb.append(i);
                Log.i("CALLING ", sb.toString());
                return;
            default:
                i = EditProfileActivity.NO_VALUE;
                EditProfileActivity editProfileActivity4 = this.activity;
                editProfileActivity4.getClass();
                try {
                    // The success value is read as text and parsed, so a JSON true or the string
                    // "true" in any letter case both count as success. A false value does nothing.
                    // A missing field throws JSONException, whose message appears in an error
                    // snackbar.
                    if (Boolean.parseBoolean(((JSONObject) obj).get("success").toString())) {
                        // On success the board id and name are stored before the user is fetched
                        // again and the form is swapped for the content view.
                        editProfileActivity4.boardSelected = 1;
                        MyApplication.saveData(editProfileActivity4.userBoardId, "userBoard");
                        MyApplication.saveData(editProfileActivity4.userBoardName, "userBoardName");
                        editProfileActivity4.fetchUserFromServer(editProfileActivity4);
                        AppUtils.showInfoSnackbarShort(editProfileActivity4.rootView, editProfileActivity4.getString(R.string.success));
                        editProfileActivity4.contentLayout.setVisibility(View.VISIBLE);
                        editProfileActivity4.formLayout.setVisibility(View.GONE);
                        editProfileActivity4.viewModel.refresh();
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    AppUtils.showErrorSnackbarLong(editProfileActivity4.rootView, e.getMessage());
                    return;
                }
        }
    }
}
