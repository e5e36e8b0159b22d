/*
 * Shows the onboarding name step. It takes the initial name and phone from arguments, pre-fills
 * the input, and loads validation rules from a remote config JSON, keeping built-in defaults when
 * parsing fails. The rules are a name regex, a restricted-character regex, their messages,
 * restricted names and two enable flags. They are kept in public fields, and the input gets an
 * InputTextWatcher built with this fragment. showError is the static hook for displaying a
 * message, and renders HTML when the text contains tags.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;

import ui.ViewUtils2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingNameFragment extends Fragment {
    /**
     * Stays null when the host context is not a DialogCallback, because the failed cast is
     * swallowed in onAttach.
     */
    public DialogCallback listener;

    public TextView welcomeText;
    public CardView welcomeCard;
    public EditText nameInput;
    public TextView errorText;
    /**
     * Starts as an empty string, so the isEmpty check in onCreateView is safe even when no
     * arguments were passed.
     */
    public String userName = "";
    public String phone = "";

    public String nameRegex;
    public String nameErrorMessage;
    public String restrictedRegex;
    public String restrictedMessage;
    public boolean validationEnabled;
    public String restrictedNames;
    public boolean restrictionEnabled = true;

    public static OnboardingNameFragment newInstance(String userName, String phone) {
        OnboardingNameFragment fragment = new OnboardingNameFragment();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DialogCallback) context;
        } catch (Exception e) {
            // Handle silently
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default returns "" for a missing key or a stored null, so
            // newInstance(null, null) still leaves both fields non-null.
            userName = getArguments().getString("userName", "");
            phone = getArguments().getString("phone", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_name, container, false);

        welcomeText = view.findViewById(R.id.welcomeText);
        ImageView studentImage = view.findViewById(R.id.studentImage);
        welcomeCard = view.findViewById(R.id.welcomeCard);
        nameInput = view.findViewById(R.id.nameInput);
        errorText = view.findViewById(R.id.errorText);

        // Falls back to the English name when no language is saved. The value becomes the suffix
        // of the remote config key, as in "onboarding_name_welcome_text_" + lang.
        String lang = MyApplication.getString2("My_Lang");

        if (lang == null) {
            lang = DorvalioLanguageEnum.ENGLISH.getName();
        }

        String welcomeMessage = MyApplication.remoteConfig.getString("onboarding_name_welcome_text_" + lang);
        // The welcome text is replaced only when the config value is JSON; otherwise the text from
        // the layout stays.
        if (AppUtils.isJsonString(welcomeMessage)) {
            welcomeText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireActivity(), welcomeMessage));
        }

        if (!userName.isEmpty()) {
            nameInput.setText(userName);
        }

        // These defaults apply when the config cannot be parsed, and also for each key the config
        // omits.
        nameRegex = ".*[@#\\d].*"; // default fallback
        nameErrorMessage = getString(R.string.invalid_name);
        restrictedRegex = "[^a-z0-9]";
        restrictedMessage = getString(R.string.invalid_character_error);
        boolean defaultValidationEnabled = true;

        try {
            FirebaseRemoteConfig remoteConfig2 = FirebaseRemoteConfig.getInstance();
            String json = remoteConfig2.getString("username_validation_config");
            // If the string is not valid JSON the constructor throws, and every default set above
            // is kept. The opt calls never throw, so a parsed config applies all present keys.
            JSONObject config = new JSONObject(json);

            nameRegex = config.optString("regex", nameRegex);
            nameErrorMessage = config.optString("message", nameErrorMessage);

            restrictedRegex = config.optString("restrictedRegex", restrictedRegex);
            restrictedMessage = config.optString("restrictedMessage", restrictedMessage);
            // restrictedNames has no default, so it stays null unless the config supplies it.
            restrictedNames = config.optString("restrictedNames", restrictedNames);

            defaultValidationEnabled = config.optBoolean("enableValidation", true);
            // Both flags default to true, so validation and name restriction stay on unless the
            // config disables them.
            restrictionEnabled = config.optBoolean("enableUserNameRestrictionValidation", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigned once, after parsing, whichever path was taken.
        validationEnabled = defaultValidationEnabled;

        // The watcher gets this fragment and mode 1; it is attached after the name is pre-filled.
        nameInput.addTextChangedListener(new InputTextWatcher(this, 1));

        // One animation instance drives both views, so they fade in together.
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in_up);
        welcomeText.startAnimation(animation);
        welcomeCard.startAnimation(animation);

        HashMap<String, String> eventParams = new HashMap<>();
        // Both values are guarded against null for the event parameters, although onCreate already
        // replaces null with an empty string.
        eventParams.put("phone", phone != null ? phone : "");
        eventParams.put("name", userName != null ? userName : "");
        MyApplication.logFirebaseEventWithParams("onboarding_name_screen_view", eventParams);

        return view;
    }

    /**
     * Static and takes the fragment explicitly; errorText must already be bound, so it is only
     * usable after onCreateView.
     */
    public static void showError(OnboardingNameFragment fragment, String errorString) {
        fragment.errorText.setVisibility(View.VISIBLE);
        // The whole message must contain a tag-like part: "Use <b>letters</b>" matches, while "a <
        // b" does not and is shown as plain text. A null message goes to the plain setText branch.
        if (errorString != null && errorString.matches(".*<[^>]+>.*")) {
            // On Android N and later the message is converted by ViewUtils2.toSpannedHtmlLegacy;
            // older versions use the single-argument Html.fromHtml.
            fragment.errorText.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    ? ViewUtils2.toSpannedHtmlLegacy(errorString)
                    : Html.fromHtml(errorString));
        } else {
            fragment.errorText.setText(errorString);
        }
    }
}
