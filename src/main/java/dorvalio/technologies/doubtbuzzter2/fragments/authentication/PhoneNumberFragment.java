/*
 * Collects a 10-digit phone number during onboarding and starts OTP delivery by one of two routes.
 * triggerOtp, reached from the keyboard action or autoFillPhone, stores the number and checks the
 * network. Remote Config then picks either the backend generate-otp request or Firebase phone
 * verification, whose outcome goes to PhoneAuthCallbacks. The otpRequested flag stops repeat
 * backend requests, and backend requests carry the tag "c" so onDestroy can cancel them.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.todo.SwitchClickListener;
import util.ViewInflater;
import app.ui.FragmentNavigator;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.query.StringBuilderUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import org.apache.commons.lang3.StringUtils;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;

import com.android.volley.Request;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import androidx.core.content.ContextCompat;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhoneNumberFragment extends Fragment {

    public static final int DEFAULT_CODE = 0;
    public FragmentNavigator listener;
    public SpinKitView progressView;
    public EditText phoneInput;
    /**
     * Read on each triggerOtp call, so the chosen route follows the values Remote Config holds at
     * that moment.
     */
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Set only by generateOtpBackend and not cleared in this class. After the backend route has
     * run once, triggerOtp returns at once; the Firebase route never sets it.
     */
    public boolean otpRequested;
    public TextView termsText;
    public RelativeLayout rootLayout;

    public PhoneNumberFragment() {
        new Handler(Looper.getMainLooper());
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Prepends +91, so 1234567890 becomes +911234567890, and hands both forms to
     * PhoneAuthCallbacks. Without an attached activity it shows a retry snackbar instead, and the
     * spinner that triggerOtp showed stays visible.
     */
    public final void sendFirebaseOtp(String number) {
        String phoneNumber = StringBuilderUtils.concat("+91", number);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FirebaseApp.initializeApp(getActivity());
            FirebaseAuth fa = FirebaseAuth.getInstance();
            PhoneAuthCallbacks phoneAuthCallbacks = new PhoneAuthCallbacks(this, phoneNumber, number);
            PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(fa)
                    .setPhoneNumber(phoneNumber)
                    .setTimeout(0L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(phoneAuthCallbacks)
                    .build());
        } else AppUtils.showInfoSnackbar(rootLayout, MyApplication.instance.getString(R.string.plse_try_agn_later));
    }

    /**
     * Builds the backend OTP query from the number, an app signature, an access key and
     * retry=false, passed to buildUrlWithParams for a GET. The input is disabled and otpRequested
     * set before queuing, so the number can't change or be resent while the request is pending.
     * ResponseHandler kind 2 receives the number with the reply, and VolleyResponseHandler kind 3
     * handles errors.
     */
    public final void generateOtpBackend(String number) {
        HashMap body = ViewInflater.mapOf("phone", number);
        // Fallback app hash when no app signature is available
        String h_code = "HJx+ZiscyuC";
        // Only the first signature is used, since the loop breaks after one pass; with no
        // signatures the fallback above is kept.
        for (String s : MyApplication.signatureHelper.getAppSignatures()) {
            Log.d("appSignature", s);
            h_code = s;
            break;
        }
        Log.d("c", "generateOtpBackend: " + number);
        Log.d("c", "hashcode : " + h_code);
        body.put("hashCode", h_code);
        body.put("accessKey", "YOUR_OTP_ACCESS_KEY");
        body.put("retry", false);
        phoneInput.setEnabled(false);
        otpRequested = true;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/generate/otp", body), null, new ResponseHandler(this, number, 2), new VolleyResponseHandler(this, getActivity(), 3));
        // The tag lets onDestroy cancel this request with cancelAll("c").
        jsonObjectRequest.setTag("c");
        BridgeHost.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Input shorter than 10 characters, or null, is ignored. Longer input is cut by the field's
     * 10-character filter when set, so "+911234567890" becomes "+911234567", and triggerOtp then
     * sends that text.
     */
    public final void autoFillPhone(String phoneNumberReceived) {
        if (phoneNumberReceived != null && phoneNumberReceived.length() >= 10) {
            HashMap<String, String> params = new HashMap<>();
            params.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
            params.put("phone", phoneNumberReceived);
            MyApplication.logEvent("onboarding_mobile_auto_proceed_otp", params);
            Log.d("loginProblem", "onPhoneNumberReceived: " + phoneNumberReceived);
            phoneInput.setText(phoneNumberReceived);
            triggerOtp();
        }
    }

    /**
     * Steps run in order: duplicate guard, keyboard dismissal, saving the number, network check,
     * route choice. The number is saved even when there is no network. Any exception is printed
     * and swallowed, so a missing view or detached activity just ends the attempt.
     */
    public final void triggerOtp() {
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        try {
            if (otpRequested) return;
            View view = requireActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }

            final String numberGiven = phoneInput.getText().toString().trim();
            MyApplication.saveData(numberGiven, "user_onboarding_login_phone_number");

            if (!AppUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showInfoSnackbar(rootLayout, MyApplication.instance.getString(R.string.need_internet));
                return;
            }
            MyApplication.saveData(null, "OTP");
            progressView.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumberOnBoarding", numberGiven);
            if (remoteConfig.getBoolean("enable_otp_for_all")) { //condition to enable OTP for all user
                Log.d("c", "OTP generation is allowed for all: " + numberGiven);
                params.put("sourceOfOtp", "external otp provider");
                generateOtpBackend(numberGiven);
            } else {
                // Split on commas with no trimming: "111,222" matches 222, but "111, 222" does
                // not, because the second entry keeps its space. An empty value sends every number
                // to Firebase.
                String customRemoteConfig = remoteConfig.getString("enable_otp_for_specific_users");
                if (!customRemoteConfig.isEmpty()) {
                    List<String> items = Arrays.asList(customRemoteConfig.split(","));
                    if (items.contains(numberGiven)) {//condition to enable OTP for specific users
                        params.put("sourceOfOtp", "external otp provider");
                        Log.d("c", "OTP generation is allowed for this number: " + numberGiven);
                        generateOtpBackend(numberGiven);
                    } else {
                        params.put("sourceOfOtp", "firebase");
                        sendFirebaseOtp(numberGiven);
                    }
                } else {
                    params.put("sourceOfOtp", "firebase");
                    sendFirebaseOtp(numberGiven);
                }
            }

            // Logged after dispatch, with the route taken recorded under sourceOfOtp.
            MyApplication.logEvent("otp_generation", params);
            Log.d("c", "triggerOtp params: " + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged, leaving listener null, and
            // PhoneAuthCallbacks.onCodeSent would then fail on it.
            listener = (FragmentNavigator) context;
        } catch (ClassCastException e)
        {
            Log.e("Error in ",e.getMessage(),e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.log_in_with_mobile_number_scrn, container, false);

        rootLayout = rootView.findViewById(R.id.logInWithNumberScrnoot);
        AppUtils.sendOnboardingScreenEvent("start", "START");
        FirebaseAuth.getInstance();

        progressView = rootView.findViewById(R.id.lognMobNumScrnLogoSpinKitId);
        termsText = rootView.findViewById(R.id.lognMobNumScrnTerms);
        phoneInput = rootView.findViewById(R.id.lognMobNumScrnMobNumberEditText);
        // Caps the field at 10 characters, the exact length the keyboard handler requires before
        // sending.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        String terms = FirebaseRemoteConfig.getInstance().getString("terms And Condition");
        // A non-empty Remote Config value replaces the built-in text; otherwise the resource
        // string is used with its two phrases coloured.
        if (StringUtils.isNotEmpty(terms)) {
            termsText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireActivity(),terms));
        } else {
            String text = getString(R.string.signintoauth);

            // Create SpannableString
            SpannableString spannableString = new SpannableString(text);

            // Get color from resources
            int blueColor = ContextCompat.getColor(requireActivity(), R.color.hyperLinkTextColor);

            // Define target strings to highlight
            String term1 = "Terms & Condition";
            String term2 = "Privacy Policies";

            // Apply color span to "Terms & Condition"
            int start1 = text.indexOf(term1);
            // indexOf gives -1 when the resource text lacks the phrase, and that phrase is then
            // left uncoloured.
            if (start1 >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(blueColor), start1, start1 + term1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Apply color span to "Privacy Policies"
            int start2 = text.indexOf(term2);
            if (start2 >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(blueColor), start2, start2 + term2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Set the styled text to TextView
            termsText.setText(spannableString);

        }
        // Each shared listener class picks its behaviour from the kind: 6 for the terms click, 0
        // for the keyboard action and 4 for the text watcher.
        termsText.setOnClickListener(new SwitchClickListener(this,6));
        phoneInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        phoneInput.addTextChangedListener(new InputTextWatcher(this, 4));
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
        MyApplication.logEvent("onboarding_mobile_number_screen_view", loginParams);


        // Stores the current connectivity as two flags, writing only when the flag for the current
        // state is not already set.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!MyApplication.getBoolean("connectionConnected")) {

                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");


            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {

                MyApplication.saveData(false, "connectionConnected");
                MyApplication.saveData(true, "connectionDisconnected");

            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending backend OTP request tagged "c" so its reply does not arrive after
        // the fragment is gone.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("c");
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentNavigator listener = this.listener;
        // The host's onRetry runs on every resume, including the first one after creation.
        if (listener != null) {
            listener.onRetry();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
