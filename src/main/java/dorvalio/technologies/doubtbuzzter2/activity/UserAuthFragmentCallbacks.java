package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;

public final class UserAuthFragmentCallbacks extends androidx.fragment.app.Z_2 {
    public final UserAuthenticationActivity activity;

    public UserAuthFragmentCallbacks(UserAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(androidx.fragment.app.D_2 fragment) {
        // Any fragment other than PhoneNumberFragment clears the flag. Nothing here sets it back
        // to true.
        if (!(fragment instanceof PhoneNumberFragment)) {
            activity.isOnPhoneNumberScreen = false;
        }
    }
}
