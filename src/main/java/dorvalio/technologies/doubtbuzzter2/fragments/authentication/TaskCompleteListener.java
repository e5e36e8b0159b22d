/*
 * Completion callback for Play services Tasks, with two uses chosen by type. For type 0 it
 * finishes an OTP credential sign-in. On success it logs the pass event, stops the resend timer,
 * stores the Firebase ID token as authToken and then asks the fragment to check whether the user
 * exists. On failure it reports an invalid code. Any other type cancels a ScheduledFuture without
 * interrupting it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import java.util.concurrent.ScheduledFuture;

/**
 * type fixes the target: 0 is an OtpVerificationFragment for the sign-in result, and any other value a
 * ScheduledFuture.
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
                    FirebaseUser user = ((AuthResult) task.getResult()).getUser();
                    if (user != null) {
                        String userId = user.getUid();
                    }
                    try {
                        // resendTimer is still null if onCodeSent never ran, and any exception
                        // from cancelling is swallowed so sign-in continues.
                        otpVerificationFragment.resendTimer.cancel();
                    } catch (Exception ignored) {
                    }
                    Log.i("Task is ", " Successfull");
                    // The user's ID token is the backend session of the verified number, as the backend OTP's token is.
                    user.getIdToken(false).addOnCompleteListener(tokenTask -> {
                        // With false, getIdToken may return a cached token that is still valid.
                        // checkUserExistence runs whether or not the token fetch succeeds, and a
                        // failed fetch leaves the stored authToken unchanged.
                        if (tokenTask.isSuccessful()) {
                            MyApplication.saveData(tokenTask.getResult().getToken(), "authToken");
                        }
                        otpVerificationFragment.checkUserExistence();
                    });
                    return;
                }
                Log.i("Task is ", " Unsuccessfull");
                AppUtils.showErrorSnackbarLong(otpVerificationFragment.snackbarContainer, MyApplication.instance.getString(R.string.invalid_otp));
                otpVerificationFragment.loadingIndicator.setVisibility(View.GONE);
                AppUtils.sendOnboardingScreenEvent(otpVerificationFragment.phoneNumber, "OTP_FAILED");
                return;
            // Passing false lets a run that has already started finish, and only stops pending
            // runs.
            default:
                ((ScheduledFuture) target).cancel(false);
                return;
        }
    }
}
