package callbacks;

import android.util.Log;

import com.android.volley.Response;

/**
 * Fire-and-forget request whose success needs no UI. Kind 29: OnboardingActivityNew saved the
 * onboarding state (POST /secure/onBoarding/save/onboarding/state); the reply is only logged.
 */
public final class SuccessResponseListener implements Response.Listener {
    public final int kind;

    public SuccessResponseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("UPDATE_ONBOARDING_STATE", "saved (" + kind + "): " + response);
    }
}
