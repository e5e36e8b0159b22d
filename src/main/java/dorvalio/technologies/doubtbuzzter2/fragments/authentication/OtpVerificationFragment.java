package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.listeners2.ValueObserver;
import app.network.NetworkMonitor;
import app.query.StringBuilderUtils;
import app.timer.ActionCountDownTimer;
import app.todo.SwitchClickListener;
import app.ui.FragmentNavigator;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;

import com.android.volley.Request;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * OTP step of the phone login. The six boxes are checked as soon as they hold six digits (or on
 * Verify): through Firebase when the "firebaseOtp" argument is set (the code was sent by
 * PhoneAuthProvider), otherwise by the backend. A verified number is then looked up: a known user
 * is signed in (ResponseHandler 0), an unknown one goes on to onboarding (PostErrorHandler 0).
 * Codes arriving by SMS (User Consent or SMS Retriever) fill the boxes by themselves.
 */
public class OtpVerificationFragment extends Fragment {

    public static final int OTP_LENGTH = 6;

    public FragmentNavigator activityListener;
    public final FirebaseRemoteConfig remoteConfig;

    public String phoneNumber;
    public String verificationId;
    public String otpCode;
    /** User id handed to onboarding when the verified number belongs to no user yet. */
    public String placeholderText;
    public boolean autoFetched;

    public View snackbarContainer;
    public View loadingIndicator;
    public EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    public EditText[] otpDigits;
    public View resendLayout;
    public View resendTimerView;
    public TextView resendText;
    public View resendButton;

    public CountDownTimer resendTimer;
    public long resendTimeoutMillis = 60000;
    public int remainingSeconds = 60;

    public ActivityResultLauncher<Intent> smsConsentLauncher;
    public SmsBroadcastReceiver consentReceiver;
    public SmsBroadcastReceiver retrieverReceiver;

    public OtpVerificationFragment() {
        // Captured once, like PhoneNumberFragment does.
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Puts the first six digits of code into the boxes and remembers that the code was not typed.
     * A null or short code leaves the boxes as they are.
     */
    public static void autofillOtp(OtpVerificationFragment fragment, String code) {
        if (code == null || fragment.otpDigits == null) {
            return;
        }
        String digits = code.replaceAll("\\D", "");
        if (digits.length() < OTP_LENGTH) {
            return;
        }
        fragment.autoFetched = true;
        for (int i = 0; i < OTP_LENGTH; i++) {
            fragment.otpDigits[i].setText(String.valueOf(digits.charAt(i)));
        }
        fragment.otpDigits[OTP_LENGTH - 1].setSelection(1);
        MyApplication.logFirebaseEventWithParams("onboarding_otp_auto_fetched", ViewInflater.mapOf("user_onboarding_login_phone_number", fragment.phoneNumber != null ? fragment.phoneNumber : ""));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            activityListener = (FragmentNavigator) context;
        } catch (ClassCastException e) {
            Log.e("Error in ", e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An accepted consent prompt returns the whole SMS; its code fills the boxes.
        smsConsentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                String message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    Matcher matcher = Pattern.compile("\\d{6}").matcher(message);
                    autofillOtp(this, matcher.find() ? matcher.group(0) : null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        phoneNumber = args.getString("Number");
        verificationId = args.getString("verificationId");
        placeholderText = UUID.randomUUID().toString();

        snackbarContainer = rootView.findViewById(R.id.otp_root);
        loadingIndicator = rootView.findViewById(R.id.otp_loading);
        TextView numberText = rootView.findViewById(R.id.otp_phone_number);
        numberText.setText(StringBuilderUtils.concat("+91 ", phoneNumber != null ? phoneNumber : ""));
        otpDigit1 = rootView.findViewById(R.id.otp_digit_1);
        otpDigit2 = rootView.findViewById(R.id.otp_digit_2);
        otpDigit3 = rootView.findViewById(R.id.otp_digit_3);
        otpDigit4 = rootView.findViewById(R.id.otp_digit_4);
        otpDigit5 = rootView.findViewById(R.id.otp_digit_5);
        otpDigit6 = rootView.findViewById(R.id.otp_digit_6);
        otpDigits = new EditText[]{otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6};
        resendLayout = rootView.findViewById(R.id.otp_resend_layout);
        // The countdown row is the resend layout itself: a resend click hides it, onCodeSent shows it.
        resendTimerView = resendLayout;
        resendText = rootView.findViewById(R.id.otp_resend_text);
        resendButton = rootView.findViewById(R.id.otp_resend_button);

        for (int i = 0; i < OTP_LENGTH; i++) {
            final int index = i;
            otpDigits[i].setOnKeyListener(new OtpKeyListener(this, i));
            // A typed digit moves on to the next box; the shared watcher checks the whole code.
            otpDigits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index < OTP_LENGTH - 1 && otpDigits[index].hasFocus()) {
                        otpDigits[index + 1].requestFocus();
                    }
                }
            });
            otpDigits[i].addTextChangedListener(new InputTextWatcher(this, 6));
        }
        rootView.findViewById(R.id.otp_verify).setOnClickListener(new VerifyButtonClickListener(this, args));
        resendButton.setOnClickListener(new SwitchClickListener(this, 8));

        new NetworkMonitor(requireContext()).observe(getViewLifecycleOwner(), new ValueObserver(this, 4));
        startResendTimer();
        listenForSms();
        AppUtils.sendOnboardingScreenEvent(phoneNumber, "OTP_SCREEN");
        MyApplication.logFirebaseEventWithParams("onboarding_otp_screen_view", ViewInflater.mapOf("user_onboarding_login_phone_number", phoneNumber != null ? phoneNumber : ""));
        return rootView;
    }

    /**
     * Starts the 60-second wait before a new code may be asked for (ActionCountDownTimer action
     * 7 counts down in resendText and shows resendButton at the end).
     */
    public final void startResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendLayout.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        resendTimeoutMillis = 60000;
        remainingSeconds = 60;
        resendTimer = new ActionCountDownTimer(this, resendTimeoutMillis, 7).start();
    }

    /**
     * Registers the SMS receivers: the User Consent prompt (SmsBroadcastReceiver 0) and the SMS
     * Retriever message carrying the app hash (SmsBroadcastReceiver 2). Without Play services
     * neither starts and the code is typed by hand.
     */
    public final void listenForSms() {
        Context context = requireContext();
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        consentReceiver = new SmsBroadcastReceiver(this, 0);
        retrieverReceiver = new SmsBroadcastReceiver(this, 2);
        ContextCompat.registerReceiver(context, consentReceiver, filter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(context, retrieverReceiver, filter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        try {
            SmsRetriever.getClient(context).startSmsUserConsent(null)
                    .addOnFailureListener(e -> Log.d("SmsRetriever123", "User consent not started: " + e.getMessage()));
            SmsRetriever.getClient(context).startSmsRetriever()
                    .addOnFailureListener(e -> Log.d("SmsRetriever123", "Retriever not started: " + e.getMessage()));
        } catch (Exception e) {
            Log.d("SmsRetriever123", "SMS listening unavailable: " + e.getMessage());
        }
    }

    /**
     * Firebase route: signs in with the code sent for verificationId; TaskCompleteListener 0
     * takes the result.
     */
    public final void signInWithCredential(String verificationId, String code) {
        if (verificationId == null) {
            loadingIndicator.setVisibility(View.GONE);
            AppUtils.showErrorSnackbarLong(snackbarContainer, MyApplication.instance.getString(R.string.invalid_otp));
            return;
        }
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code))
                .addOnCompleteListener(new TaskCompleteListener(this, 0));
    }

    /**
     * Backend route: the server checks the code it sent for this number. A token in the answer
     * is kept for the next requests; the number is then looked up. A wrong code shows the
     * server's message (PostErrorHandler 2).
     */
    public final void verifyOtp(String number, String code) {
        HashMap params = ViewInflater.mapOf("phone", number);
        params.put("otp", code);
        params.put("accessKey", "YOUR_OTP_ACCESS_KEY");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/verify/otp", params), null, response -> {
            JSONObject json = (JSONObject) response;
            AppUtils.sendOnboardingScreenEvent(number, "OTP_PASSED");
            if (json != null && json.optString("token", "").length() > 0) {
                MyApplication.saveData(json.optString("token"), "authToken");
            }
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            checkUserExistence();
        }, new PostErrorHandler(this, getActivity(), 2));
        request.setTag("OTP_VERIFICATION");
        BridgeHost.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Looks up the verified number: a known user is signed in (ResponseHandler 0), an unknown
     * one is handed to onboarding with placeholderText as its id (PostErrorHandler 0).
     */
    public final void checkUserExistence() {
        if (!isAdded()) {
            return;
        }
        HashMap queryParams = ViewInflater.mapOf("phoneNumber", phoneNumber, "key", "YOUR_PHONE_LOOKUP_KEY");
        Log.i("VERNACUALARLOG", "checkUserExistence");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", queryParams), null, new ResponseHandler(this, phoneNumber, 0), new PostErrorHandler(this, getActivity(), 0));
        request.setTag("OTP_VERIFICATION");
        BridgeHost.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Backend resend: asks for a new code for the number (retry=true) and restarts the wait. A
     * failure brings the resend controls back (PostErrorHandler 1).
     */
    public final void generateOtp(String number) {
        HashMap body = ViewInflater.mapOf("phone", number);
        String hashCode = "HJx+ZiscyuC";
        for (String signature : MyApplication.signatureHelper.getAppSignatures()) {
            hashCode = signature;
            break;
        }
        body.put("hashCode", hashCode);
        body.put("accessKey", "YOUR_OTP_ACCESS_KEY");
        body.put("retry", true);
        MyApplication.saveData(null, "OTP");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/generate/otp", body), null, response -> {
            if (!isAdded()) {
                return;
            }
            loadingIndicator.setVisibility(View.GONE);
            AppUtils.showInfoSnackbarShort(snackbarContainer, MyApplication.instance.getString(R.string.otp_sent_successfully));
            startResendTimer();
        }, new PostErrorHandler(this, getActivity(), 1));
        request.setTag("OTP_VERIFICATION");
        BridgeHost.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Firebase resend: a new code is sent for +91 and the number; PhoneVerificationCallbacks
     * keep the new verification id and restart the wait.
     */
    public final void startPhoneVerification(String number) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(StringBuilderUtils.concat("+91", number))
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity)
                .setCallbacks(new PhoneVerificationCallbacks(this))
                .build());
    }

    @Override
    public void onDestroyView() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        try {
            requireContext().unregisterReceiver(consentReceiver);
            requireContext().unregisterReceiver(retrieverReceiver);
        } catch (Exception e) {
            Log.d("SmsRetriever123", "unregister: " + e.getMessage());
        }
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("OTP_VERIFICATION");
        super.onDestroyView();
    }
}
