/*
 * Routes app launch using saved preferences, with two instances of this task sharing one
 * hasExecuted array. The primary task marks the array before it decides, and the fallback checks
 * it, so the fallback acts only when it runs before the primary. The primary chooses onboarding,
 * the launch-count path or the authentication screen; the fallback shows the phone-number fragment
 * or opens home.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;

/**
 * Two launch tasks share one hasExecuted array. kind 0 is the primary handler: it sets
 * hasExecuted[0] and routes. Any other kind is the fallback, which acts only if the primary has
 * not run yet.
 */
public final class LauncherStartupRunnable implements Runnable {
    public final int kind;

    public final StartActivity activity;

    /**
     * A one-element array shared by reference, so a write by one instance is seen by the other.
     */
    public final boolean[] hasExecuted;

    @Override
    public final void run() {
        boolean[] hasExecuted;
        StartActivity activity;
        hasExecuted = this.hasExecuted;
        activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = StartActivity.initialLaunchCount;
                activity.getClass();
                Log.d("launcherBug", "postDelayed called");
                // Set before any routing so a fallback running afterwards sees that the primary
                // already ran.
                hasExecuted[0] = true;
                String number = MyApplication.getString2("number");
                MyApplication.getBoolean("user_logged_in");
                boolean authenticationDone = MyApplication.getBoolean("authentication_done");
                Log.d("LauncherDebug", "name entered " + MyApplication.getString2("user_name_entered_during_onboarding"));
                // Order matters: authentication_done wins over a saved number, and the user goes
                // to authentication only when both are absent.
                if (authenticationDone) {
                    Intent intent = new Intent(activity, OnboardingActivityNew.class);
                    // NEW_TASK with CLEAR_TASK starts the target as the only activity in a fresh
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else if (number != null) {
                    Log.d("LauncherDebug", "User data available. Calling processFurther()");
                    Log.d("LauncherDebug", "processFurther() called with number: " + number);
                    Log.d("LauncherDebug", "Number is available. Proceeding to goTo()");
                    activity.handleLaunchCount();
                } else {
                    Log.d("LauncherDebug", "User not authenticated. Navigating to UserAuthenticationActivity");
                    Intent intent2 = new Intent(activity, UserAuthenticationActivity.class);
                    intent2.putExtra("NewUser", false);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent2);
                    // Only this branch finishes StartActivity explicitly.
                    activity.finish();
                }
                break;
            default:
                int launchCount = StartActivity.initialLaunchCount;
                activity.getClass();
                // If the primary has already set the flag, the fallback only logs.
                if (!hasExecuted[0]) {
                    Log.e("LauncherDebug", "Fallback triggered: Primary handler did not execute in time");
                    Log.d("launcherBug", "Executing fallback action");
                    // A null number means no saved phone, so the phone-number fragment is shown
                    // inside this activity instead of leaving it.
                    if (MyApplication.getString2("number") == null) {
                        Log.d("launcherBug", "number is null, setting LogInWIthMobileNumberFragment");
                        activity.showFragment(new PhoneNumberFragment());
                    } else {
                        Log.d("launcherBug", "number is not null, processing further");
                        activity.openHomeWithDeepLink();
                    }
                } else {
                    Log.d("LauncherDebug", "Fallback check: Primary handler already executed successfully");
                }
                break;
        }
    }

    public LauncherStartupRunnable(StartActivity startActivity, boolean[] executedFlags, int i) {
        this.kind = i;
        this.activity = startActivity;
        this.hasExecuted = executedFlags;
    }
}
