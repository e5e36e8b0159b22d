/*
 * Click handler for the OTP verify button. It joins the six digit boxes into otpCode. When the
 * result is exactly six characters, it shows the loader and verifies either through Firebase with
 * the stored verificationId or through the fragment's own verifyOtp, depending on the firebaseOtp
 * argument. Every click logs one analytics event, even when offline, with whatever fields were
 * collected.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.util.HashMap;

public final class VerifyButtonClickListener implements View.OnClickListener {
    public final OtpVerificationFragment fragment;
    /**
     * The fragment's arguments. Only the firebaseOtp flag is read, and Bundle.getBoolean returns
     * false when it is absent, which selects verifyOtp.
     */
    public final Bundle args;

    public VerifyButtonClickListener(OtpVerificationFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.args = bundle;
    }

    @Override
    public final void onClick(View view) {
        OtpVerificationFragment fragment = this.fragment;
        HashMap<String, Object> hashMap = new HashMap<>();
        // When offline, no digits are read and nothing is sent, so the event is logged with an
        // empty map.
        if (!MyApplication.getBoolean("connectionConnected")) {
            AppUtils.showErrorSnackbarLong(fragment.snackbarContainer, MyApplication.instance.getString(R.string.no_internet));
        } else {
            // Each box is trimmed before joining. For example, boxes 4, 8, 2, 9, 1 and an empty
            // last box give "48291", length 5, which is rejected below.
            fragment.otpCode = fragment.otpDigit1.getText().toString().trim() + fragment.otpDigit2.getText().toString().trim() + fragment.otpDigit3.getText().toString().trim() + fragment.otpDigit4.getText().toString().trim() + fragment.otpDigit5.getText().toString().trim() + fragment.otpDigit6.getText().toString().trim();
            Log.i("Respond otp ", " length " + fragment.otpCode.length());
            if (fragment.otpCode.length() == 6) {
                fragment.loadingIndicator.setVisibility(View.VISIBLE);
                if (this.args.getBoolean("firebaseOtp")) {
                    hashMap.put("VerifyMethod", "firbase");
                    // The typed code is paired with the verificationId stored on the fragment when
                    // the code was sent.
                    fragment.signInWithCredential(fragment.verificationId, fragment.otpCode);
                } else {
                    hashMap.put("phoneNumberOnBoarding", fragment.phoneNumber);
                    hashMap.put("VerifyMethod", "externalMethod");
                    fragment.verifyOtp(fragment.phoneNumber, fragment.otpCode);
                }
            } else {
                AppUtils.showErrorSnackbarLong(fragment.snackbarContainer, MyApplication.instance.getString(R.string.please_enter_a_valid_6_digit_otp));
            }
            String str = fragment.otpCode;
            if (str == null) {
                str = "";
            }
            // The entered length is logged even when the length check failed, so the event also
            // records rejected entries.
            hashMap.put("otp_entered", String.valueOf(str.length()));
            String phone = fragment.phoneNumber;
            // A null phone number is logged as an empty string, so the event always carries this
            // key.
            hashMap.put("user_onboarding_login_phone_number", phone != null ? phone : "");
        }
        MyApplication.logFirebaseEventWithParams("user_login_process_otp_verify_btn_click", hashMap);
    }
}
