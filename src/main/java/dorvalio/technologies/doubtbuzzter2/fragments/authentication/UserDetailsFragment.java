/*
 * Collects the name and a geocoded home place for registration. Place lookups run through the
 * platform Geocoder on placeExecutor, a single background thread. Their answers come back on the
 * main thread through Task listeners bound to the activity. lastQuery drops stale search answers
 * and pendingPlaceId drops stale detail answers, while ignoreInput marks the moment the chosen
 * text is written into the field. prepareSubmission fills userName and userId from the form and
 * from saved login values, so it has to run before submitRegistration, which also reads
 * selectedPlace.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import android.content.Context;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.todo.SwitchClickListener;
import app.ui.ViewTouchHandler;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;

import com.android.volley.Request;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Registration step of a new user: name and home location. The location field searches places
 * as the user types (InputTextWatcher 5 → AutocompleteSearchTask, through the platform Geocoder);
 * a suggestion must be picked before Register (SwitchClickListener 7) sends the user to
 * /secure/user/register. ResponseHandler (default branch) takes the answer and opens HomeScreen.
 * Name, number, userId and email may come as arguments (UserOnBoardingActivity passes them);
 * otherwise the values saved during login are used.
 */
public class UserDetailsFragment extends Fragment {

    /**
     * Taken from the fragment arguments in onCreateView. prepareSubmission fills an empty
     * phoneNumber or userId from saved values and replaces userName with the trimmed form text.
     */
    public String userName;
    public String phoneNumber;
    public String userId;
    public String email;

    public View overlayLayout;
    public EditText nameInput;
    public TextInputLayout phoneInputLayout;
    /** The location search field. */
    public EditText phoneInput;
    public ListView suggestionsList;
    public View submitButton;
    public View progressBar;

    /**
     * Bound to the main looper; onDestroyView removes every callback and message still queued on
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the query that a search answer must match; searchPlaces discards answers for any other
     * string.
     */
    public final AtomicReference<String> lastQuery = new AtomicReference<>("");
    /**
     * True only while selectSuggestion writes the picked description into the field.
     */
    public boolean ignoreInput;
    /** The place the user picked from the suggestions; registration needs one. */
    public Address selectedPlace;
    /** The suggestion being looked up, until its details arrive. */
    public String pendingPlaceId;
    /**
     * The adapter wraps this very list, so it is cleared and refilled in place and then the
     * adapter is notified.
     */
    public final List<String> suggestions = new ArrayList<>();
    public ArrayAdapter<String> suggestionAdapter;
    /**
     * One worker thread, so geocoder lookups run one at a time in the order they are submitted;
     * onDestroy shuts it down.
     */
    public final ExecutorService placeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Whether the touch falls inside view on screen. A missing or hidden view counts as outside.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // getGlobalVisibleRect and getRawX/getRawY are both in screen coordinates, so they can be
        // compared directly. Only the visible part of a partly clipped view counts, and the float
        // coordinates are truncated, so 120.7 becomes 120.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_details, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The "Name" key wins; "name" is only the default used when "Name" is absent.
        userName = args.getString("Name", args.getString("name"));
        phoneNumber = args.getString("number");
        userId = args.getString("userId");
        email = args.getString("email");

        overlayLayout = rootView.findViewById(R.id.user_details_root);
        nameInput = rootView.findViewById(R.id.user_details_name);
        phoneInputLayout = rootView.findViewById(R.id.user_details_location_layout);
        phoneInput = rootView.findViewById(R.id.user_details_location);
        suggestionsList = rootView.findViewById(R.id.user_details_suggestions);
        submitButton = rootView.findViewById(R.id.user_details_submit);
        progressBar = rootView.findViewById(R.id.user_details_progress);

        if (StringUtils.isNotEmpty(userName)) {
            nameInput.setText(userName);
        } else {
            // Falls back to the name that prepareSubmission saved on an earlier attempt.
            nameInput.setText(MyApplication.getString2("user_name_entered_during_onboarding"));
        }
        suggestionAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, suggestions);
        suggestionsList.setAdapter(suggestionAdapter);
        // The position indexes suggestions directly because the adapter is backed by that same
        // list.
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> selectSuggestion(suggestions.get(position)));
        phoneInput.addTextChangedListener(new InputTextWatcher(this, 5));
        overlayLayout.setOnTouchListener(new ViewTouchHandler(this, 1));
        submitButton.setOnClickListener(new SwitchClickListener(this, 7));
        AppUtils.sendOnboardingScreenEvent(phoneNumber, "USER_DETAILS");
        return rootView;
    }

    /**
     * Looks the query up and lists the matching places, unless a newer query was typed since.
     */
    public final void searchPlaces(String query) {
        // The background lambda captures the application context, so the lookup holds no activity.
        Context context = requireContext().getApplicationContext();
        // At most five places per query.
        Tasks.call(placeExecutor, () -> findPlaces(context, query, 5))
                .addOnSuccessListener(requireActivity(), addresses -> {
                    // A reply for "Pun" that arrives after the user has typed "Pune" is dropped
                    // here, as is any reply once the fragment is detached.
                    if (!isAdded() || !query.equals(lastQuery.get())) {
                        return;
                    }
                    suggestions.clear();
                    for (Address address : addresses) {
                        suggestions.add(describe(address));
                    }
                    suggestionAdapter.notifyDataSetChanged();
                    // An empty result hides the list instead of showing an empty box.
                    suggestionsList.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
                })
                .addOnFailureListener(requireActivity(), new FailureHandler(this, 0));
    }

    /**
     * A picked suggestion is looked up once more for its details, which become selectedPlace.
     */
    public final void selectSuggestion(String description) {
        // Recording the pick first lets a later pick win: if A is tapped and then B, A's answer
        // finds pendingPlaceId equal to B and is ignored.
        pendingPlaceId = description;
        hideSuggestions();
        hideKeyboard();
        Context context = requireContext().getApplicationContext();
        Tasks.call(placeExecutor, () -> {
                    // The description is geocoded again with a limit of one. An empty answer
                    // throws, so the failure listener runs instead of the success path with
                    // nothing to select.
                    List<Address> found = findPlaces(context, description, 1);
                    if (found.isEmpty()) {
                        throw new IllegalStateException("No details for " + description);
                    }
                    return found.get(0);
                })
                .addOnSuccessListener(requireActivity(), address -> {
                    if (!description.equals(pendingPlaceId)) {
                        return;
                    }
                    selectedPlace = address;
                    pendingPlaceId = null;
                    // The text is set without starting another search or dropping the choice.
                    ignoreInput = true;
                    phoneInput.setText(description);
                    // Puts the cursor after the written text.
                    phoneInput.setSelection(phoneInput.getText().length());
                    ignoreInput = false;
                    phoneInputLayout.setError(null);
                })
                .addOnFailureListener(requireActivity(), new FailureHandler(this, 1));
    }

    public static List<Address> findPlaces(Context context, String query, int max) throws Exception {
        // Without a geocoder backend the lookup throws, which fails the Task and reaches the
        // failure listener.
        if (!Geocoder.isPresent()) {
            throw new IllegalStateException("No geocoder on this device");
        }
        // A blocking lookup, which is why it runs on placeExecutor. A null answer becomes an empty
        // list so callers can iterate without a check.
        List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(query, max);
        return found != null ? found : new ArrayList<>();
    }

    public static String describe(Address address) {
        // The first address line is preferred. Otherwise feature name, locality and admin area are
        // joined, skipping empty and repeated parts: "Pune", "Pune", "Maharashtra" gives "Pune,
        // Maharashtra", and three empty parts give an empty string.
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getFeatureName(), address.getLocality(), address.getAdminArea()}) {
            if (StringUtils.isNotEmpty(part) && !parts.contains(part)) {
                parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    public final void resetSuggestions() {
        suggestions.clear();
        // The adapter is null until onCreateView has run.
        if (suggestionAdapter != null) {
            suggestionAdapter.notifyDataSetChanged();
        }
        hideSuggestions();
    }

    public final void hideSuggestions() {
        if (suggestionsList != null) {
            suggestionsList.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard() {
        // Nothing happens when no view in the activity has focus.
        View focused = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public final void clearFocusedInput() {
        if (nameInput != null) {
            nameInput.clearFocus();
        }
        if (phoneInput != null) {
            phoneInput.clearFocus();
        }
    }

    /**
     * Reads the form and the login values the registration needs.
     */
    public final void prepareSubmission() {
        hideKeyboard();
        clearFocusedInput();
        // Trimming turns a name of only spaces into an empty string, which submitRegistration
        // rejects.
        userName = nameInput.getText().toString().trim();
        // phoneNumber and userId each come from the arguments first, then from the values saved at
        // login. userId finally falls back to a random UUID, so it is never empty when the request
        // is built.
        if (StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = MyApplication.getString2("number");
        }
        if (StringUtils.isEmpty(userId)) {
            userId = MyApplication.getString2("userId");
        }
        if (StringUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
        }
        // Saved so onCreateView can prefill the name if this screen opens again.
        MyApplication.saveData(userName, "user_name_entered_during_onboarding");
    }

    /**
     * Registers the user for the course chosen at login, with the picked place as address.
     */
    public final void submitRegistration() {
        // Stops before any request is built and shows a three-second snackbar.
        if (StringUtils.isEmpty(userName)) {
            AppUtils.showInfoSnackbarDuration(3000, overlayLayout, getString(R.string.enterYourName));
            return;
        }
        // The one course id chosen at login fills all three course fields.
        String courseId = MyApplication.getPreservedStringValue("selected_course_id");
        UserDto dto = new UserDto();
        dto.setUserId(userId);
        dto.setUsername(userName);
        dto.setEmail(email);
        // Only an all-digit string is sent. A number with a leading plus sign or spaces fails
        // isNumeric and leaves the phone field unset, as does a null or empty one.
        if (StringUtils.isNumeric(phoneNumber)) {
            dto.setPhoneNumber(Long.valueOf(phoneNumber));
        }
        dto.setCourseId(courseId);
        dto.setSecondaryCourseId(courseId);
        dto.setSelectedCourseId(courseId);
        // Expects selectedPlace to have been set by selectSuggestion. The address text is built by
        // describe, the same way the suggestion was shown.
        dto.setAddress(describe(selectedPlace));
        // Coordinates are sent only when both latitude and longitude are known.
        if (selectedPlace.hasLatitude() && selectedPlace.hasLongitude()) {
            dto.setLatitude(selectedPlace.getLatitude());
            dto.setLongitude(selectedPlace.getLongitude());
        }
        try {
            // The button is disabled and the progress shown before queueing. The catch below
            // undoes both if serializing or queueing throws, so the form does not stay locked.
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            // Gson turns the DTO into JSON text, which is then parsed into the JSONObject request
            // body.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "/secure/user/register", new JSONObject(new Gson().toJson(dto)),
                    new ResponseHandler(this, courseId, 3), new VolleyErrorHandler(this));
            // The tag lets Volley's cancelAll with "USER_DETAILS" find this request.
            request.setTag("USER_DETAILS");
            BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
        } catch (Exception e) {
            Log.e("UserDetailsFragment", "submitRegistration", e);
            resetLoadingState();
        }
    }

    public final void resetLoadingState() {
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, not just those of one kind.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A running lookup may finish, but no new task is accepted afterwards.
        placeExecutor.shutdown();
        super.onDestroy();
    }
}
