package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import J9.Q_2;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import gb.A_2;

import java.util.concurrent.ScheduledFuture;

/**
 * type fixes the target: 0 is an OtpVerificationFragment for the sign-in result, 1 an Intent, 2 an
 * A_2, and any other value a ScheduledFuture.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final int type;
    public final Object target;

    public TaskCompleteListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                OtpVerificationFragment otpVerificationFragment = (OtpVerificationFragment) target;
                if (task.isSuccessful()) {
                    AppUtils.sendOnboardingScreenEvent(otpVerificationFragment.phoneNumber, "OTP_PASSED");
                    J9.g_2 user = ((Q_2) ((I9.e_2) task.getResult())).a;
                    if (user != null) {
                        String userId = user.b.a;
                    }
                    try {
                        // The resend timer may never have been started. Any failure while
                        // cancelling it is ignored so the success path still completes.
                        otpVerificationFragment.resendTimer.cancel();
                    } catch (Exception ignored) {
                    }
                    Log.i("Task is ", " Successfull");
                    return;
                }
                Log.i("Task is ", " Unsuccessfull");
                AppUtils.showErrorSnackbarLong(otpVerificationFragment.snackbarContainer, MyApplication.instance.getString(R.string.invalid_otp));
                // On failure only the loader is hidden; the typed digits stay in place.
                otpVerificationFragment.loadingIndicator.setVisibility(8);
                AppUtils.sendOnboardingScreenEvent(otpVerificationFragment.phoneNumber, "OTP_FAILED");
                return;
            case 1:
                gb.y_2.b((Intent) target);
                return;
            case 2:
                ((A_2) target).b.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) target).cancel(false);
                return;
        }
    }
}
