/*
 * Lets the signed-in user edit their stored profile and send it back, with the UserDto in userDto
 * as the state every step shares. onCreate binds the views and gives several fields a second alias
 * to the same view. It sends no request until the network observer fires. A photo change runs in
 * order: the option dialog, then handleOption recording which photo is meant, then a gallery or
 * camera result in onActivityResult, and finally showPickedImage setting imageChanged. The Google
 * sign-in result (request 234) reads a Firestore reward document before the e-mail goes on. Both
 * queued server requests carry the screen's tag, so onDestroy can cancel them together.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;
import app.ui.SpinnerSelectionHandler;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.viewModel.NewUserVerificationViewModel;

import com.android.volley.Request;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Profile editor: name, school or coaching, address, pin code, parent's number, referral code,
 * profile photo and ID-card photo, and an e-mail taken from a Google account (which earns a
 * reward). The profile is loaded from /secure/user/phone once the network is up
 * (ConnectionStateObserver 12 → fetchUserFromServer); Save validates the form
 * (EditProfileClickListener, default branch), uploads a changed photo first and then sends the
 * profile to /secure/user/update (saveData).
 */
public class EditProfileActivity extends BaseActivity implements SpinnerSelectionHandler {

    /** Read by the helpers as a class-init marker; carries no value. */
    public static final int NO_VALUE = 0;

    /**
     * Serializes userDto into the JSON body that saveData sends.
     */
    public final Gson gson = new Gson();
    /**
     * The profile being edited. It comes from the app's cached UserDto, or is a new empty one, and
     * saveData writes the form's values into it before serializing it.
     */
    public UserDto userDto;
    public NewUserVerificationViewModel viewModel;
    public FirebaseFirestore firestore;
    public GoogleSignInClient signInClient;

    /**
     * rootLayout and snackbarContainer are set in onCreate to the same view as rootView, so all
     * three refer to one view.
     */
    public View rootView, rootLayout, snackbarContainer;
    /**
     * progressView is the same view as loadingView.
     */
    public View loadingView, progressView, contentView, contentLayout, formLayout;
    public View progressBar, saveButton;
    public TextInputLayout nameLayout, schoolLayout, addressLayout, pinCodeLayout, parentNumberLayout;
    public EditText nameInput, schoolInput, addressInput, pinCodeInput, parentNumberInput;
    /** The same fields as they are filled from the loaded profile. */
    public EditText usernameText, currentCoachingText, addressText, parentNumberText;
    public EditText referralCodeText;
    /** Shows the user's board. */
    public TextView referralInput;
    /**
     * profileImage and coachingImage are the same views as profileImageView and idImageView.
     * showPickedImage writes through these aliases.
     */
    public ImageView profileImageView, profileImage, idImageView, coachingImage;
    public View idLabel;
    public View emailPrompt, emailRow, emailEditButton;
    public TextView emailValue;

    public Dialog photoDialog, optionDialog, loadingDialog;
    public ProgressDialog progressDialog;

    public Spinner courseSpinner, classSpinner;
    public View courseContainer, classContainer, subjectsContainer;
    public TextView courseNameText;
    /**
     * -1 means nothing is selected. The spinner helpers change these only when the profile's id is
     * found in the list and lies within the adapter's count.
     */
    public int selectedCourseIndex = -1, selectedClassIndex = -1;
    /**
     * Raw lists whose elements indexOf and the spinner helpers cast to NameIdModel. An element of
     * any other type throws ClassCastException there.
     */
    public List courseList, classList;
    public final ArrayList courseNames = new ArrayList<>();
    public final ArrayList classNames = new ArrayList<>();
    public List<NameAndIdDto> courses = new ArrayList<>();
    public List<NameAndIdDto> selectedSubjects;
    public boolean courseSelectionChanged;
    /**
     * saveData copies selectedClassId and selectedCourseId into userDto only when they are
     * non-empty, so a null keeps the profile's current class or course.
     */
    public String selectedCourseId, selectedClassId, selectedRoutineId;
    public List routineList = new ArrayList();
    public final List<VernacularItem> boardList = new ArrayList<>();
    public final ArrayList<VernacularItem> vernacularItems = new ArrayList<>();
    public String selectedVernacularId, selectedVernacularName;
    public String userBoardId, userBoardName;
    public int boardSelected;

    /**
     * Set to true by showPickedImage, and only after a successful decode.
     */
    public boolean imageChanged;
    /** Which photo the picked image is for: true the profile photo, false the ID card. */
    public boolean isProfileImageMode = true;
    /** 1 once the profile has been loaded from the server (Save needs it). */
    public int profileLoadedFlag;
    public int fetchState;
    public int fetchStage;
    public int retryCount;

    /**
     * Binds the views, builds the dialogs, attaches the click listeners, and then leaves only the
     * loading view showing until the network observer starts the profile load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // With no cached profile, an empty UserDto is used, so saveData always has an object to
        // write the form into.
        userDto = MyApplication.getUserDto() != null ? MyApplication.getUserDto() : new UserDto();
        viewModel = MyApplication.instance.newUserVerificationViewModel;
        firestore = FirebaseFirestore.getInstance();
        // The sign-in options request the e-mail address, which the 234 branch of onActivityResult
        // reads from the returned account.
        signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        rootView = findViewById(R.id.edit_profile_root);
        rootLayout = rootView;
        snackbarContainer = rootView;
        loadingView = findViewById(R.id.edit_profile_loading);
        progressView = loadingView;
        contentView = findViewById(R.id.edit_profile_content);
        contentLayout = findViewById(R.id.edit_profile_form);
        formLayout = findViewById(R.id.edit_profile_board_form);
        progressBar = findViewById(R.id.edit_profile_save_progress);
        saveButton = findViewById(R.id.edit_profile_save);
        nameLayout = findViewById(R.id.edit_profile_name_layout);
        nameInput = findViewById(R.id.edit_profile_name);
        schoolLayout = findViewById(R.id.edit_profile_school_layout);
        schoolInput = findViewById(R.id.edit_profile_school);
        addressLayout = findViewById(R.id.edit_profile_address_layout);
        addressInput = findViewById(R.id.edit_profile_address);
        pinCodeLayout = findViewById(R.id.edit_profile_pin_layout);
        pinCodeInput = findViewById(R.id.edit_profile_pin);
        parentNumberLayout = findViewById(R.id.edit_profile_parent_layout);
        parentNumberInput = findViewById(R.id.edit_profile_parent);
        // The second set of names refers to the same EditText objects, so text set through either
        // name appears in the same field.
        usernameText = nameInput;
        currentCoachingText = schoolInput;
        addressText = addressInput;
        parentNumberText = parentNumberInput;
        referralCodeText = findViewById(R.id.edit_profile_referral);
        referralInput = findViewById(R.id.edit_profile_board);
        profileImageView = findViewById(R.id.edit_profile_photo);
        profileImage = profileImageView;
        idImageView = findViewById(R.id.edit_profile_id_photo);
        coachingImage = idImageView;
        idLabel = findViewById(R.id.edit_profile_id_label);
        emailPrompt = findViewById(R.id.edit_profile_email_prompt);
        emailRow = findViewById(R.id.edit_profile_email_row);
        emailValue = findViewById(R.id.edit_profile_email);
        emailEditButton = findViewById(R.id.edit_profile_email_edit);
        courseSpinner = findViewById(R.id.edit_profile_course_spinner);
        classSpinner = findViewById(R.id.edit_profile_class_spinner);
        courseContainer = findViewById(R.id.edit_profile_course_container);
        classContainer = findViewById(R.id.edit_profile_class_container);
        subjectsContainer = findViewById(R.id.edit_profile_subjects_container);
        courseNameText = findViewById(R.id.edit_profile_course_name);

        // Confirmation asked before a class or course change (EditProfileSpinnerAdapter).
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_edit_profile_loading);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-cancelable dialog is not closed by back or by a touch outside it. Whatever shows
        // it has to dismiss it explicitly.
        loadingDialog.setCancelable(false);

        optionDialog = new Dialog(this);
        optionDialog.setContentView(R.layout.dialog_edit_profile_option);
        optionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click listeners choose their action from the integer passed here, not from the view,
        // so changing a number changes what the button does.
        optionDialog.findViewById(R.id.option_close).setOnClickListener(new EditProfileClickListener2(this, 0));
        optionDialog.findViewById(R.id.option_profile_photo).setOnClickListener(new EditProfileClickListener2(this, 1));
        optionDialog.findViewById(R.id.option_id_photo).setOnClickListener(new EditProfileClickListener2(this, 2));

        findViewById(R.id.edit_profile_back).setOnClickListener(new EditProfileClickListener2(this, 3));
        findViewById(R.id.edit_profile_delete).setOnClickListener(new EditProfileClickListener(this, 0));
        nameInput.setOnClickListener(new EditProfileClickListener(this, 1));
        parentNumberInput.setOnClickListener(new EditProfileClickListener(this, 4));
        addressInput.setOnClickListener(new EditProfileClickListener(this, 5));
        schoolInput.setOnClickListener(new EditProfileClickListener(this, 6));
        pinCodeInput.setOnClickListener(new EditProfileClickListener(this, 7));
        saveButton.setOnClickListener(new EditProfileClickListener(this, 8));
        // The profile photo and the ID label open the same option dialog. Which photo the image
        // goes to is decided only when an option is picked, in handleOption.
        profileImageView.setOnClickListener(v -> optionDialog.show());
        idLabel.setOnClickListener(v -> optionDialog.show());
        emailPrompt.setOnClickListener(new EditProfileClickListener2(this, 4));
        emailEditButton.setOnClickListener(new EditProfileClickListener2(this, 4));

        // The stored e-mail decides at once which row shows. Null or empty shows the prompt.
        showEmail(MyApplication.getString2("userEmail"));
        // The form and content start hidden, with only the loading view showing, before any
        // profile data has been fetched.
        formLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The first "connected" emission loads the profile.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 12));
    }

    /**
     * StringUtils.isNotEmpty treats null and empty alike, and both hide the e-mail row and its
     * edit button.
     */
    public final void showEmail(String email) {
        if (StringUtils.isNotEmpty(email)) {
            emailValue.setText(email);
            emailPrompt.setVisibility(View.GONE);
            emailRow.setVisibility(View.VISIBLE);
            emailEditButton.setVisibility(View.VISIBLE);
        } else {
            emailPrompt.setVisibility(View.VISIBLE);
            emailRow.setVisibility(View.GONE);
            emailEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the signed-in user's profile; EditProfileResponseListener 0 fills the form and loads
     * the board, class and course lists.
     */
    public final void fetchUserFromServer(Context context) {
        // Puts the Save button back in place of its progress bar, the same reset that saveData's
        // catch block does.
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        // These values are read from stored app data and encoded into the GET URL by
        // AppUtils.buildUrlWithParams, not sent as a body.
        HashMap params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("key", "YOUR_API_KEY");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        params.put("selectedCourseId", MyApplication.getString2("selectedCourseId"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new EditProfileResponseListener(this, this, 0), new EditProfileErrorListener(this, context, 2));
        // The tag lets onDestroy cancel this request together with the save request.
        request.setTag("EditProfileActivity");
        BridgeHost.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Sends the profile with the form's values; EditProfileResponseHandler (default branch) reloads
     * it on success.
     */
    public final void saveData() {
        // An empty name field leaves the profile's username unchanged. The other text fields are
        // always written, so clearing them stores empty strings.
        if (nameInput.getText().length() > 0) {
            userDto.setUsername(nameInput.getText().toString().trim());
        }
        userDto.setCurrentCoaching(schoolInput.getText().toString().trim());
        userDto.setAddress(addressInput.getText().toString().trim());
        String parentNumber = parentNumberInput.getText().toString().trim();
        // Only an all-digit value becomes a Long. For example, "9876543210" is kept, while "98765
        // 43210" sets the parent number to null.
        userDto.setParentNumber(StringUtils.isNumeric(parentNumber) ? Long.valueOf(parentNumber) : null);
        // The referral code is sent only while its field is enabled and non-blank, so a disabled
        // field never overwrites the profile's code.
        if (referralCodeText.isEnabled() && StringUtils.isNotEmpty(referralCodeText.getText().toString().trim())) {
            userDto.setReferralCode(referralCodeText.getText().toString().trim());
        }
        if (StringUtils.isNotEmpty(selectedClassId)) {
            userDto.setClassId(selectedClassId);
        }
        if (StringUtils.isNotEmpty(selectedCourseId)) {
            userDto.setCourseId(selectedCourseId);
        }
        try {
            // userDto is serialized with Gson and parsed again into a JSONObject for the PUT body.
            // A parse failure goes to the catch block below, and no request is queued.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "/secure/user/update", new JSONObject(gson.toJson(userDto)),
                    new EditProfileResponseHandler(this, 3), new EditProfileErrorListener(this, this, 3));
            request.setTag("EditProfileActivity");
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            // Restores the Save button and shows the exception's message, because no response
            // listener will run for this attempt.
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            AppUtils.showErrorSnackbarLong(rootView, e.getMessage());
        }
    }

    /**
     * Puts the spinner on the profile's class. The index is set first, so the adapter does not
     * take it for a change to confirm.
     */
    public final void selectClassSpinner() {
        // indexOf returns -1 when the list or the profile's class id is null, which skips the
        // selection below.
        int index = indexOf(classList, userDto != null ? userDto.getClassId() : null);
        // The adapter bounds check stops a position in classList that the spinner does not hold
        // from being selected.
        if (index >= 0 && classSpinner.getAdapter() != null && index < classSpinner.getAdapter().getCount()) {
            selectedClassIndex = index;
            selectedClassId = ((NameIdModel) classList.get(index)).getId();
            classSpinner.setSelection(index);
        }
    }

    /**
     * Puts the spinner on the profile's course, like selectClassSpinner.
     */
    public final void selectCourseSpinner() {
        int index = indexOf(courseList, userDto != null ? userDto.getCourseId() : null);
        if (index >= 0 && courseSpinner.getAdapter() != null && index < courseSpinner.getAdapter().getCount()) {
            selectedCourseIndex = index;
            selectedCourseId = ((NameIdModel) courseList.get(index)).getId();
            courseSpinner.setSelection(index);
        }
    }

    /**
     * A linear search that returns the first position whose NameIdModel id equals the given id, or
     * -1 if none does. Duplicate ids resolve to the earliest one: ids ["a","b","b"] searched for
     * "b" give 1.
     */
    public static int indexOf(List list, String id) {
        if (list == null || id == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(((NameIdModel) list.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The photo the next picked image is for (true: profile photo, false: ID card); then asks
     * where the image comes from (ProfilePhotoOptionListener 0 gallery, 1 camera).
     */
    public final void handleOption(boolean profilePhoto) {
        // Recorded first, because the image arrives later through onActivityResult and
        // showPickedImage reads this flag at that point.
        isProfileImageMode = profilePhoto;
        optionDialog.dismiss();
        // A new photo dialog is built on every call, and the field keeps only the latest one.
        photoDialog = new Dialog(this);
        photoDialog.setContentView(R.layout.dialog_edit_profile_photo);
        photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoDialog.findViewById(R.id.photo_gallery).setOnClickListener(new ProfilePhotoOptionListener(this, photoDialog, 0));
        photoDialog.findViewById(R.id.photo_camera).setOnClickListener(new ProfilePhotoOptionListener(this, photoDialog, 1));
        photoDialog.show();
    }

    /**
     * Shows the picked image in its place; Save then uploads it.
     */
    public final void showPickedImage(Uri uri) {
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode. The error is shown, and neither
            // the image nor imageChanged is touched.
            if (bitmap == null) {
                AppUtils.showErrorSnackbarLong(rootView, getString(R.string.error));
                return;
            }
            if (isProfileImageMode) {
                profileImage.setImageBitmap(bitmap);
            } else {
                coachingImage.setImageBitmap(bitmap);
                // For the ID card, the image view is made visible and the label that stood in its
                // place is hidden.
                idImageView.setVisibility(View.VISIBLE);
                idLabel.setVisibility(View.GONE);
            }
            imageChanged = true;
        } catch (Exception e) {
            Log.e("EditProfileActivity", "showPickedImage", e);
            AppUtils.showErrorSnackbarLong(rootView, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 118 brings the picked Uri in the result Intent. Request 19 (camera) reads its
        // Uri back from stored app data instead of from the Intent.
        if (requestCode == 118 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showPickedImage(data.getData());
        } else if (requestCode == 19 && resultCode == RESULT_OK && MyApplication.getString2("camera_capture_uri") != null) {
            showPickedImage(Uri.parse(MyApplication.getString2("camera_capture_uri")));
        } else if (requestCode == 234) {
            // The Google account's e-mail: its reward is read before the e-mail is saved
            // (RewardResultListener, then ProfileSaveClickListener).
            try {
                // getResult(Exception.class) rethrows a sign-in failure as a checked exception,
                // which the catch block turns into the error snackbar.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(Exception.class);
                String email = account != null ? account.getEmail() : null;
                if (StringUtils.isEmpty(email)) {
                    throw new IllegalStateException("No e-mail in the Google account");
                }
                // The Firestore read is asynchronous, so the e-mail is handed to
                // RewardResultListener to continue once the document arrives.
                firestore.collection("Rewards").document("EmailVerification").get()
                        .addOnCompleteListener(new RewardResultListener(this, email));
            } catch (Exception e) {
                Log.e("EditProfileActivity", "Google sign-in: " + e.getMessage());
                // progressDialog may never have been created on this screen, hence the null check
                // before dismissing it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.showErrorSnackbarLong(rootView, getString(R.string.error));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera allowed from the prompt: the photo choice is offered again.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.CAMERA.equals(permissions[0])) {
            handleOption(isProfileImageMode);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that Volley drops the queued profile requests and their
        // listeners do not fire for a destroyed screen.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("EditProfileActivity");
        super.onDestroy();
    }
}
