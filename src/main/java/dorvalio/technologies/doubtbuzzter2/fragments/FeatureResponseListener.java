package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of a feature-flag lookup (GET /secure/feature) that decides whether a view shows. Kind 1:
 * AnalyticsFragment's chapter-wise analysis button (featureKey ANALYTICS, key
 * CHAPTER_WISE_ANALYSIS), hidden until the flag answers enabled. The flag may come as a boolean
 * "data", as "enabled", or as data.enabled.
 */
public final class FeatureResponseListener implements Response.Listener {
    public final Object fragment;
    public final View target;
    public final int kind;

    public FeatureResponseListener(Object fragment, View target, int kind) {
        this.fragment = fragment;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        boolean enabled = false;
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            Object data = json.opt("data");
            if (data instanceof Boolean) {
                enabled = (Boolean) data;
            } else if (data instanceof JSONObject) {
                enabled = ((JSONObject) data).optBoolean("enabled", false);
            } else {
                enabled = json.optBoolean("enabled", false);
            }
        }
        if (target != null) {
            target.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
