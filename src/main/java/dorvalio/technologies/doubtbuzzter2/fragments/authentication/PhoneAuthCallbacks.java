/*
 * Handles the result of a Firebase phone verification started by PhoneNumberFragment. When a code
 * is sent, it logs the onboarding step, shows a snackbar and opens OtpVerificationFragment through
 * the owner's FragmentNavigator. On failure it shows the exception message and hides the owner's
 * spinner. Automatic completion is only logged.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.ui.FragmentNavigator;

/**
 * Receives the outcome of a phone verification started by PhoneNumberFragment. phoneNumber holds
 * the number with the +91 prefix. source holds the raw entered number; it is used for step logging
 * and handed to the code screen, which puts +91 in front of it itself (as the backend route does).
 */
public final class PhoneAuthCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final PhoneNumberFragment owner;
    public final String phoneNumber;
    public final String source;

    public PhoneAuthCallbacks(PhoneNumberFragment owner, String phoneNumber, String source) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.source = source;
    }

    @Override
    public final void onCodeSent(@NonNull String str, @NonNull PhoneAuthProvider.ForceResendingToken token) {
        PhoneNumberFragment f = this.owner;
        AppUtils.sendOnboardingScreenEvent(this.source, "PHONE_NUMBER_FRAGMENT");
        AppUtils.showInfoSnackbar(f.rootLayout, MyApplication.instance.getString(R.string.otpGenInitialized));

        // The verification id from Firebase has to travel with the number, because a
        // PhoneAuthCredential is built from it together with the code the user types.
        Bundle bundle = new Bundle();
        bundle.putString("Number", this.source);
        bundle.putString("verificationId", str);
        bundle.putBoolean("firebaseOtp", true);
        OtpVerificationFragment otpVerificationFragment = new OtpVerificationFragment();
        otpVerificationFragment.setArguments(bundle);
        Fragment fragment = otpVerificationFragment;
        FragmentNavigator listener = f.listener;
        // Needs the owner to have a FragmentNavigator host; a null listener throws here.
        listener.showFragment(fragment);
    }

    @Override
    public final void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
        String TAG = "getOtpButton";
        Log.d(TAG, "onVerificationCompleted" + credential);
    }

    @Override
    public final void onVerificationFailed(@NonNull FirebaseException exception) {
        PhoneNumberFragment f = this.owner;
        // If showing the message throws, for example because the owner's views are not created,
        // the error is swallowed and the spinner is left as it was.
        try {
            AppUtils.showErrorSnackbar(f.rootLayout, exception.getMessage());
            f.progressView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
