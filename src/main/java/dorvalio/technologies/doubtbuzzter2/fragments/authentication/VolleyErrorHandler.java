/*
 * Handles a failed Volley request made for UserDetailsFragment. It records an onboarding failure
 * with the fragment's user name and phone, resets the loading state, and shows the error message,
 * or a generic text when there is none, as a toast.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorHandler implements Response.ErrorListener {
    public final UserDetailsFragment fragment;
    public VolleyErrorHandler(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        // Tracking and reset run before the activity check, so they happen even after the fragment
        // has detached.
        OnboardingFragment.trackOnboardingFailure(fragment.userName, fragment.phoneNumber);
        fragment.resetLoadingState();
        // The fragment may have detached before the error arrives; no toast is shown then.
        android.app.Activity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity,
                    apiError.getMessage() != null ? 
                    apiError.getMessage() : "Something went wrong", 
                    Toast.LENGTH_SHORT).show();
        }
    }
}
