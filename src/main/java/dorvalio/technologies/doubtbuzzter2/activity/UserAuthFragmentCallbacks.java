/*
 * Clears UserAuthenticationActivity's isOnPhoneNumberScreen flag whenever any fragment other than
 * PhoneNumberFragment resumes.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;

public final class UserAuthFragmentCallbacks extends androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks {
    public final UserAuthenticationActivity activity;

    public UserAuthFragmentCallbacks(UserAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResumed(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment fragment) {
        // Resuming PhoneNumberFragment leaves the flag unchanged.
        if (!(fragment instanceof PhoneNumberFragment)) {
            activity.isOnPhoneNumberScreen = false;
        }
    }
}
