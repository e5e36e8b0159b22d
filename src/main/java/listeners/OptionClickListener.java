package listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Ends the Remote Config fetch that InstallReferrerReceiver starts once a referral code has been
 * stored (kind 0): a successful fetch is activated, so the fetched values apply from now on; a
 * failed one is logged with the code and the values in use stay.
 */
public final class OptionClickListener implements OnCompleteListener<Void> {
    public final int kind;
    public final FirebaseRemoteConfig remoteConfig;
    public final String code;

    public OptionClickListener(int kind, FirebaseRemoteConfig remoteConfig, String code) {
        this.kind = kind;
        this.remoteConfig = remoteConfig;
        this.code = code;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            remoteConfig.activate();
            Log.d("InstallReferrerReceiver", "Remote config fetched for referral code: " + code);
        } else {
            Log.e("InstallReferrerReceiver", "Remote config fetch failed for referral code: " + code, task.getException());
        }
    }
}
