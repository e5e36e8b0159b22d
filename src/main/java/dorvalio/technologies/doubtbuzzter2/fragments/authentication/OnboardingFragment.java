/*
 * Collects the user's name during onboarding. onAttach casts the host context into the two
 * callback fields, and onCreateView then reads name, number, user id and email from the arguments,
 * prefills the name field and builds a spinner dialog. It also reads username rules from Firebase
 * Remote Config and passes them to a UsernameValidationWatcher for live errors and to a
 * NameNextClickListener for submit. dismissProgress closes that dialog safely, and the two
 * tracking methods log onboarding failure or completion through
 * MyApplication.logFirebaseEventWithParams.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.auth.AuthFlowListener;
import app.ui.FragmentNavigator;
import app.net.SuccessHandler;
import app.tasks.DispatchRunnable;
import util.ViewInflater;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingFragment extends Fragment {

    /**
     * Replaced in onCreateView by getArguments(), so it becomes null when the fragment was created
     * without arguments.
     */
    public Bundle arguments = new Bundle();
    /**
     * Filled from the arguments in onCreateView; email keeps its prior value when the arguments
     * hold none.
     */
    public String userName, phoneNumber, email, userId;
    /**
     * restrictedNames starts null and takes the remote config value when one is given;
     * restrictedMessage holds the remote or default restriction message chosen in onCreateView.
     */
    public String restrictedNames, restrictedMessage;
    /**
     * Created non-cancelable in onCreateView and not shown there; dismissProgress is the guarded
     * way to close it.
     */
    public ProgressDialog progressDialog;

    /**
     * Set in onAttach by casting the host context; a failed cast is only logged, leaving that
     * field and any cast after it unset.
     */
    public FragmentNavigator hostCallbacks;
    public AuthFlowListener authHost;
    public TextInputLayout userNameLayout;

    public EditText userNameInput;
    public CardView submitButton;
    public FrameLayout animatedContainer;
    public TextView leadingText, middleText, trailingText;
    public View textRow, icon;
    public final Gson gson = new Gson();

    public static final int STATE_NONE = 0;


    /**
     * Logs the failure step with the given name and number, then clears the stored authentication
     * flag and the saved name, so a later onCreateView finds no saved name under
     * user_name_entered_during_onboarding to prefill.
     */
    public static void trackOnboardingFailure(String name, String number) {
        HashMap bundle = ViewInflater.mapOf(
                "userName", name,
                "phone_number", number
        );
        bundle.put("Steps", "user_onBoarding_failed");
        MyApplication.logFirebaseEventWithParams("user_on_boarding_process_new", bundle);
        MyApplication.removeDataValue("authentication_done");
        MyApplication.removeDataValue("user_name_entered_during_onboarding");
    }


    /**
     * Closes the dialog only while it is showing and the fragment is attached; before
     * onCreateView, when the dialog is still null, this does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs the same map under two event names. The name comes from the userName field, not from
     * the user object, and user.getPhoneNumber() must be non-null because toString is called on it
     * directly.
     */
    public final void trackOnboardingCompleted(UserDto user) {
        HashMap eventMap = new HashMap<>();
        eventMap.put("userName", userName);
        eventMap.put("phone_number", user.getPhoneNumber().toString());
        eventMap.put("steps", "user_onBoarding_completed");
        eventMap.put("secondary_exam", user.getSecondaryCourseId());
        eventMap.put("board_code", user.getBoardCode());
        // A missing subject list is logged as an empty string rather than left out of the map.
        eventMap.put("subject_ids", user.getSubjectIds() != null ? user.getSubjectIds().toString() : "");
        eventMap.put("class_id", user.getClassId());
        eventMap.put("class_name", user.getClassName());

        MyApplication.logFirebaseEventWithParams("user_on_boarding_process_new", eventMap);
        MyApplication.logFirebaseEventWithParams("neet_onboarding_completed", eventMap);
    }


    /**
     * The host must implement both interfaces, because onCreateView calls hostCallbacks.onCancel()
     * without a null check. If the first cast fails neither field is set; if only the second
     * fails, hostCallbacks is kept.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            hostCallbacks = (FragmentNavigator) context;
            authHost = (AuthFlowListener) context;
        } catch (ClassCastException e) {
            Log.e("Error in ", e.getMessage(), e);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers a permission-request launcher with ResponseDispatcher2(21) as its callback;
        // fragments must register such launchers no later than onCreate, so this cannot move into
        // onCreateView.
        registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                new ResponseDispatcher2(21)
        );

    }

    @SuppressLint("CutPasteId")
    @Override
    public final View onCreateView(
            @NonNull final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.new_fragment_onboarding, container, false);

        animatedContainer = rootView.findViewById(R.id.animatedContainer);
        // May return null; the null check below then skips all argument reading, leaving the name,
        // number and id fields null.
        arguments = getArguments();

        // Notifies the host before anything else; this depends on hostCallbacks having been set in
        // onAttach.
        hostCallbacks.onCancel();


        if (arguments != null) {
            try {
                userName = arguments.getString("name");
                phoneNumber = arguments.getString("number");
                // The number is stored through MyApplication.saveData even when it is null; only
                // the topic subscription below is gated on a non-empty number.
                MyApplication.saveData(phoneNumber, "number");
                userId = arguments.getString("userId");
                if (arguments.getString("email") != null) {
                    email = arguments.getString("email");
                }

                // Only when a phone number is known
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    // Subscribes to a messaging topic named after the phone number;
                    // SuccessHandler(6) runs on success, and no failure listener is attached.
                    messaging.subscribeToTopic(phoneNumber)
                            .addOnSuccessListener(new SuccessHandler(6));
                }
            } catch (Exception e) {
                // Any failure while reading arguments is printed, and view creation goes on with
                // whichever fields were already set.
                e.printStackTrace();
            }
        }

        // Non-cancelable, so the back button cannot close it while registration runs.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.registering_progress_dialog));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Sent even when phoneNumber is null because the arguments were missing.
        AppUtils.sendOnboardingScreenEvent(phoneNumber, "REGISTER_SCREEN");

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scroll_vertical_normal);
        animatedContainer.startAnimation(anim);

        submitButton = rootView.findViewById(R.id.submitButton);

        userNameLayout = rootView.findViewById(R.id.userNameLayout);
        userNameInput = rootView.findViewById(R.id.userNameInput);
        textRow = rootView.findViewById(R.id.textRow);
        icon = rootView.findViewById(R.id.textRowIcon);
        leadingText = rootView.findViewById(R.id.leadingText);
        middleText = rootView.findViewById(R.id.middleText);
        trailingText = rootView.findViewById(R.id.trailingText);

        // An argument name takes priority; otherwise the name saved under
        // user_name_entered_during_onboarding is used, which trackOnboardingFailure clears.
        if (StringUtils.isNotEmpty(userName)) {
            userNameInput.setText(userName);
        } else {
            userNameInput.setText(MyApplication.getString2("user_name_entered_during_onboarding"));
        }

        // Defaults: the first regex flags a whole name that contains @, # or a digit, e.g. "abc1"
        // matches and "abc" does not; the second is a character class for anything but a lowercase
        // letter or digit.
        String defaultValidationRegex = ".*[@#\\d].*";
        String restrictedNameRegex = "[^a-z0-9]";
        String defaultUserNameValidationMessage = getString(R.string.user_name_validation_message);
        String defaultRestrictedUserNameMessage = getString(R.string.user_name_restriction_message);
        String validationRegex = defaultValidationRegex;
        String validationMessage = defaultUserNameValidationMessage;
        String restrictedRegex = restrictedNameRegex;
        String restrictedMessage = defaultRestrictedUserNameMessage;
        String restrictedNamesConfig = restrictedNames;
        boolean userNameValidationEnabled = true;
        boolean restrictedNameValidationEnabled = true;

        // Each key in username_validation_config overrides its default, and missing keys fall back
        // through optString and optBoolean. A value that is not a JSON object throws JSONException
        // here, which keeps every default.
        try {
            String usernameConfig = FirebaseRemoteConfig.getInstance().getString("username_validation_config");
            JSONObject obj = new JSONObject(usernameConfig);

            validationRegex = obj.optString("regex", ".*[@#\\d].*");
            validationMessage = obj.optString("message", defaultUserNameValidationMessage);
            restrictedRegex = obj.optString("restrictedRegex", "[^a-z0-9]");
            restrictedMessage = obj.optString("restrictedMessage", defaultRestrictedUserNameMessage);
            // Without a restrictedNames key the value stays as the field held it, which starts
            // null.
            restrictedNamesConfig = obj.optString("restrictedNames", restrictedNamesConfig);
            userNameValidationEnabled = obj.optBoolean("enableValidation", true);
            restrictedNameValidationEnabled = obj.optBoolean("enableUserNameRestrictionValidation", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copies the chosen values back, so the watcher and click listener get remote values when
        // present and defaults otherwise; restrictedMessage and restrictedNames are also kept on
        // fields.
        defaultValidationRegex = validationRegex;
        defaultUserNameValidationMessage = validationMessage;
        restrictedNameRegex = restrictedRegex;
        this.restrictedMessage = restrictedMessage;
        restrictedNames = restrictedNamesConfig;

        // The watcher checks only validationRegex as the user types; the restricted-name rules
        // reach only the submit listener.
        userNameInput.addTextChangedListener(new UsernameValidationWatcher(
                this,
                defaultValidationRegex,
                userNameValidationEnabled,
                defaultUserNameValidationMessage
        ));

        submitButton.setOnClickListener(
                new NameNextClickListener(
                        this,
                        defaultValidationRegex,
                        userNameValidationEnabled,
                        defaultUserNameValidationMessage,
                        restrictedNameValidationEnabled,
                        restrictedNameRegex,
                        restrictedNames
                )
        );


        // Records connectivity in two stored flags, writing only when the matching flag is not
        // already true, so repeated entries in the same state leave them unchanged. Online sets
        // connected true and disconnected false; offline does the reverse.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
            }
        }


        // Runs DispatchRunnable(this, 16) 500 ms after the view is built, on the thread running
        // onCreateView, which is the main thread.
        new Handler().postDelayed(new DispatchRunnable(this, 16), 500);

        return rootView;

    }


}
