package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import bridge.ApiRequest;
import app.bridge.BridgeHost;
import app.query.ResultCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click handler shared by two unrelated screens. The type picks the branch, and the branch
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
                Dialog dialog = (Dialog) this.item;
                FragmentActivity activity = (FragmentActivity) this.extra;
                DashboardFragment dashboardFragment = (DashboardFragment) this.owner;
                String trim = ((EditText) this.target).getText().toString().trim();
                // Blank or whitespace-only input sends no request and leaves the dialog open.
                if (!trim.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        UserDto userDto = MyApplication.getUserDto();
                        // With no cached user, a fresh UserDto is sent that carries only the new
                        // username.
                        if (userDto == null) {
                            userDto = new UserDto();
                        }
                        userDto.setUsername(trim);
                        // A JSONException from re-parsing the Gson output is shown as a toast
                        // instead of propagating.
                        JSONObject body = new JSONObject(gson.toJson(userDto));
                        ApiRequest request = new ApiRequest(2, "/secure/user/update", body,
                                new ResultCallback(dashboardFragment, dialog, trim, activity, 5),
                                new HomeErrorListener(activity, 6));
                        BridgeHost.getInstance(activity).addRequest(request);
                    } catch (JSONException e) {
                        Toast.makeText(activity, e.getMessage(), 0).show();
                    }
                }
                return;
            }
            default: {
                b3.d_2 adapter = (b3.d_2) this.owner;
                C5.a_2 basePlayer = (C5.a_2) this.target;
                // When this check fails, nothing is changed and the dialog stays open.
                if (!basePlayer.v(29)) {
                    return;
                }
                U1.C_2 player = (U1.C_2) basePlayer;
                m2.j_2 parameters = (m2.j_2) player.o0();
                m2.i_2 builder = new m2.i_2(parameters);
                b3.j_2 track = (b3.j_2) this.extra;
                o9.f0_2 indices = o9.J_2.B(track.b);
                K1.V_2 group = (K1.V_2) this.item;
                builder.e(new K1.W_2(group, indices));
                builder.i(track.a.b.c, false);
                player.I0(builder.a());
                String label = track.c;
                // Only when adapter.c is 0 is the label written into slot 1 of the array. The
                // dismiss below runs either way.
                switch (adapter.c) {
                    case 0:
                        ((String[]) adapter.d.I.c)[1] = label;
                        break;
                    default:
                        break;
                }
                adapter.b.N.dismiss();
                return;
            }
        }
    }
}
