package dorvalio.technologies.doubtbuzzter2.common;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Reply of a request about one item id, with no screen attached. Kind 1 (AppUtils.markAsUnwatched,
 * POST /secure/home/update/unwatched): on success the id leaves the stored "unwatchedSet", and
 * when the set empties the "unwatched" flag goes false — the same bookkeeping as the doubt chat's
 * DoubtChatResponseCallback kind 1.
 */
public final class IdResponseListener implements Response.Listener {
    public final String id;
    public final int kind;

    public IdResponseListener(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        try {
            if (!(response instanceof JSONObject) || !((JSONObject) response).optBoolean("success")) {
                return;
            }
            Set<String> stored = MyApplication.dataPrefs.getStringSet("unwatchedSet", new HashSet<String>());
            if (stored == null || stored.isEmpty()) return;
            // A copy: the set returned by SharedPreferences must not be modified in place.
            Set<String> unwatched = new HashSet<>(stored);
            if (unwatched.remove(id)) {
                MyApplication.saveStringSet("unwatchedSet", unwatched);
                if (unwatched.isEmpty()) {
                    MyApplication.saveData(Boolean.FALSE, "unwatched");
                }
            }
        } catch (Exception e) {
            Log.w("IdResponseListener", "unwatched update failed for " + id, e);
        }
    }
}
