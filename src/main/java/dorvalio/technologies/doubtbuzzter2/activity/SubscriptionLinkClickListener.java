package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The two policy links under BuySubscriptionActivity's pay button. Both share one ACTION_VIEW
 * intent; kind 0 points it at the privacy policy, kind 1 at the terms and conditions (remote
 * config keys as in SubscriptionClickListener).
 */
public final class SubscriptionLinkClickListener implements View.OnClickListener {
    public final BuySubscriptionActivity activity;
    public final Intent intent;
    public final int kind;

    public SubscriptionLinkClickListener(BuySubscriptionActivity activity, Intent intent, int kind) {
        this.activity = activity;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String key = kind == 0 ? "dorvalio_privacy_policy" : "dorvalio_terms_and_condition";
        String url = FirebaseRemoteConfig.getInstance().getString(key);
        if (url == null || url.isEmpty()) return;
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
