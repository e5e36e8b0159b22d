/*
 * Receives Firebase phone-auth state changes for an OtpVerificationFragment and mirrors them in
 * its UI. When a code is sent, it stores the verificationId that a later credential sign-in needs,
 * hides the loader and the resend button, and starts a 60-second resend countdown. On failure it
 * shows the error and brings the resend button back at once. Automatic verification does nothing
 * here, so sign-in goes only through the code the user types.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.timer.ActionCountDownTimer;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final OtpVerificationFragment fragment;

    public PhoneVerificationCallbacks(OtpVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        OtpVerificationFragment otpVerificationFragment = this.fragment;
        AppUtils.showInfoSnackbarShort(otpVerificationFragment.snackbarContainer, MyApplication.instance.getString(R.string.otp_sent_successfully));
        Log.i("code", verificationId);
        // The typed OTP is later paired with this id, and each new onCodeSent overwrites it.
        otpVerificationFragment.verificationId = verificationId;
        otpVerificationFragment.loadingIndicator.setVisibility(View.GONE);
        otpVerificationFragment.resendButton.setVisibility(View.GONE);
        otpVerificationFragment.resendLayout.setVisibility(View.VISIBLE);
        // Milliseconds and seconds are set together (60000 ms is 60 s), so the timer length and
        // remainingSeconds agree.
        otpVerificationFragment.resendTimeoutMillis = 60000;
        otpVerificationFragment.remainingSeconds = 60;
        otpVerificationFragment.resendTimer = new ActionCountDownTimer(otpVerificationFragment, otpVerificationFragment.resendTimeoutMillis, 7).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
    }

    @Override
    public final void onVerificationFailed(FirebaseException exception) {
        OtpVerificationFragment otpVerificationFragment = this.fragment;
        AppUtils.showErrorSnackbar(otpVerificationFragment.snackbarContainer, exception.getMessage());
        otpVerificationFragment.loadingIndicator.setVisibility(View.GONE);
        otpVerificationFragment.resendButton.setVisibility(View.VISIBLE);
        otpVerificationFragment.resendLayout.setVisibility(View.VISIBLE);
    }
}
