package onboarding;

import androidx.fragment.app.Fragment;

/**
 * Host of the older onboarding flow (UserOnBoardingActivity): told when a step fragment attaches,
 * and asked to leave onboarding for HomeScreen.
 */
public interface OnBoardingNavigator {
    void onFragmentAttached(Fragment fragment);

    void navigateToHome();
}
