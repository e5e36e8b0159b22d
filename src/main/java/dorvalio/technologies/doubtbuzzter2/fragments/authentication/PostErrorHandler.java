/*
 * Handles Volley errors for OtpVerificationFragment requests, reacting according to type. Type 0
 * only logs the error and hands the phone number and placeholderText to the activity's
 * FragmentNavigator through onResult. Type 1 restores the resend controls, restarts the resend
 * timer and shows a generic error. Other types show the server's message. onErrorResponse handles
 * type 0 itself and passes every other type to PlayerBase.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.content.Context;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.VolleyError;

import app.playback.PlayerBase;

import app.ui.FragmentNavigator;

public final class PostErrorHandler extends PlayerBase {
    /**
     * Set once in the constructor. The switches tell 0, 1 and every other value apart.
     */
    public final int type;
    public final OtpVerificationFragment fragment;

    public PostErrorHandler(OtpVerificationFragment otpVerificationFragment, Context context, int i) {
        super(context, 3);
        this.type = i;
        this.fragment = otpVerificationFragment;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        switch (this.type) {
            case 0: {
                Log.e("VERNACUALARLOG", "postError: " + apiError.getMessage());
                OtpVerificationFragment otpVerificationFragment = this.fragment;
                // When no navigator is attached, the error is only logged and nothing else
                // happens.
                FragmentNavigator fragmentNavigator = otpVerificationFragment.activityListener;
                if (fragmentNavigator != null) {
                    fragmentNavigator.onResult(otpVerificationFragment.phoneNumber, otpVerificationFragment.placeholderText);
                    return;
                }
                return;
            }
            case 1: {
                OtpVerificationFragment otpVerificationFragment = this.fragment;
                otpVerificationFragment.loadingIndicator.setVisibility(View.GONE);
                otpVerificationFragment.resendButton.setVisibility(View.VISIBLE);
                otpVerificationFragment.resendLayout.setVisibility(View.VISIBLE);
                // The resend button and layout are made visible before the timer restarts, so the
                // user sees the retry controls together with the new countdown.
                otpVerificationFragment.startResendTimer();
                AppUtils.showErrorSnackbarLong(otpVerificationFragment.snackbarContainer, MyApplication.instance.getString(R.string.something_went_wrong));
                return;
            }
            default: {
                OtpVerificationFragment otpVerificationFragment = this.fragment;
                // Unlike type 1, this shows the server's own message and leaves the resend
                // controls as they were.
                AppUtils.showErrorSnackbarLong(otpVerificationFragment.snackbarContainer, apiError.getMessage());
                otpVerificationFragment.loadingIndicator.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        int i = this.type;
        OtpVerificationFragment otpVerificationFragment = this.fragment;
        switch (i) {
            case 0:
                Log.e("VERNACUALARLOG", "postError: " + apiError.getMessage());
                FragmentNavigator fragmentNavigator = otpVerificationFragment.activityListener;
                if (fragmentNavigator != null) {
                    fragmentNavigator.onResult(otpVerificationFragment.phoneNumber, otpVerificationFragment.placeholderText);
                    return;
                }
                return;
            default:
                // Types 1 and above go to PlayerBase's handling instead of reaching onErrorMessage
                // directly from here.
                super.onErrorResponse(apiError);
                return;
        }
    }
}
