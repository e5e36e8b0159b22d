/*
 * Screen where the user uploads a marksheet image or file and enters a roll number and percentage
 * for an ASAT scholarship. onCreate reads the scholarship id, binds the views, sets input limits
 * from remote config, builds a help dialog and registers result launchers. Launcher results go to
 * UploadMarksheetResponseHandler and clicks go to UploadMarksheetClickListener, each keyed by an
 * integer code. The roll-number check, text extraction and marksheet save are requests tagged
 * "UploadMarksheetActivity", so onCloseClick and onDestroy cancel them together. One loadingDialog
 * field holds the current message dialog, and it is dismissed before a new one is shown.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import androidx.core.widget.TextViewCompat;


import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.bridge.BridgeHost;
import app.dispatch2.MultiTypeHolder;
import app.listeners2.BackPressCallback;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.ContactSheetCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UploadMarksheetActivity extends BasePopUpActivity implements ContactSheetCallback {

    public ImageView previewImage;
    public ImageView closeButton;
    public ImageView helpIcon;
    public Dialog helpDialog;
    public TextView instructionText;
    public MaterialCardView uploadCard;
    /**
     * Each launcher sends its result to the response handler with its own code: gallery 8, camera
     * 9, file picker 2 and permissionLauncher 5.
     */
    public ActivityResultLauncher galleryLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher filePickerLauncher;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Registered with the RequestPermission contract, so it is launched with a permission string
     * and returns a granted flag to MultiTypeHolder code 20.
     */
    public ActivityResultLauncher pickerLauncher;
    public DoubtProcessingBottomSheet textExtractionDialog;
    public Dialog loadingDialog;
    /**
     * Uri of the temp file the camera app is told to write to. openCamera assigns it just before
     * launching.
     */
    public Uri cameraImageUri;
    public TextView helpLinkText;
    public ImageView snackbarAnchor;
    public RelativeLayout cameraOptionLayout;
    public RelativeLayout uploadLayout;
    public EditText rollNoInput;
    public EditText percentInput;
    public CardView submitCard;
    public TextView percentLabel;
    public TextView rollNoLabel;
    public LottieAnimationView loadingAnimation;
    
    /**
     * Roll-number length bounds from remote config, defaulting to 8 and 10. Only the maximum is
     * enforced while typing.
     */
    public int rollNoMinLength;
    public int rollNoMaxLength;
    /**
     * Sent as scholarShipInfoId when the marksheet is saved. It may be null if neither the link
     * nor the extra supplies it.
     */
    public String scholarShipId;

    
    public static final int NO_REQUEST = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_marksheet_activity);
        
        // A data uri takes precedence. If it lacks the query parameter, the id is null and the
        // intent extra is not consulted.
        Uri data = getIntent().getData();
        if(data != null) {
            scholarShipId = data.getQueryParameter("scholarShipInfoId");
        } else {
            scholarShipId = getIntent().getStringExtra("scholarShipInfoId");
        }

        
        snackbarAnchor = findViewById(R.id.snackbar_anchor);
        cameraOptionLayout = findViewById(R.id.camera_option_layout);
        uploadLayout = findViewById(R.id.upload_layout);
        previewImage = findViewById(R.id.preview_image);
        closeButton = findViewById(R.id.close_button);
        helpIcon = findViewById(R.id.help_icon);
        rollNoInput = findViewById(R.id.roll_no_input);
        // setFilters replaces the whole filter array, so the length filter set below replaces
        // these name filters.
        rollNoInput.setFilters(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.createNameFilters());

        percentInput = findViewById(R.id.percent_input);
        uploadCard = findViewById(R.id.upload_card);
        submitCard = findViewById(R.id.submit_card);
        helpLinkText = findViewById(R.id.help_link_text);
        instructionText = findViewById(R.id.instruction_text);
        percentLabel = findViewById(R.id.percent_label);
        rollNoLabel = findViewById(R.id.roll_no_label);
        loadingAnimation = findViewById(R.id.asat_loader_animation);
        loadingAnimation.playAnimation();

        
        // OR-ing the underline flag keeps the text view's existing paint flags.
        helpLinkText.setPaintFlags(helpLinkText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);

        // Defaults used when the remote roll number length config is missing or invalid
        final int[] minMaxLength = {8,10};

        // Expected config: an object keyed by course id, with a "default" entry as fallback, each
        // holding roll_no_length_min and roll_no_length_max. Example: no entry for the course and
        // a default of 6 and 12 gives bounds 6..12. If the min is read but the max key is missing,
        // the min still updates and the max stays 10.
        try{
            String jsonString = FirebaseRemoteConfig.getInstance().getString("asat_upload_marksheet_roll_number_length");
            JSONObject remoteConfigJson = new JSONObject(jsonString);

            JSONObject config = remoteConfigJson.optJSONObject(
                    MyApplication.getString2("selectedCourseId")
            );

            if (config == null) {
                config = remoteConfigJson.getJSONObject("default");
            }

            minMaxLength[0] = config.getInt("roll_no_length_min");
            minMaxLength[1] = config.getInt("roll_no_length_max");
        }catch (Exception e){
            e.printStackTrace();
        }

        rollNoMinLength = minMaxLength[0];
        rollNoMaxLength = minMaxLength[1];

        rollNoInput.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(rollNoMaxLength)
                }
        );
        // Three characters allow values up to "100".
        percentInput.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(3)
                }
        );

        // JSON array of two text runs, each with font, colour, style and size. buildStyledText
        // turns it into the instruction text.
        String styledText = "[\n" +
                "  {\n" +
                "    \"text\": \"" + getString(R.string.asat_str_15) + "\",\n" +
                "    \"font\": \"urbanist_semi_bold\",\n" +
                "    \"color\": \"#26C6DA\",\n" +
                "    \"style\": \"normal\",\n" +
                "    \"size\": 13\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"" + getString(R.string.asat_str_17) + "\",\n" +
                "    \"font\": \"urbanist_medium\",\n" +
                "    \"color\": \"#80000000\",\n" +
                "    \"style\": \"normal\",\n" +
                "    \"size\": 13\n" +
                "  }\n" +
                "]\n";

        instructionText.setText(
                dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(
                        this,
                        styledText
                )
        );

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why all launchers are registered here in onCreate.
        galleryLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new UploadMarksheetResponseHandler(this, 8)
        );
        
        cameraLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new UploadMarksheetResponseHandler(this, 9)
        );
        
        filePickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new UploadMarksheetResponseHandler(this, 2)
        );

        // The help dialog is not cancelable, so back and outside taps leave it open. Its close
        // button uses click code 1.
        helpDialog = new Dialog(this);
        helpDialog.setContentView(R.layout.card_layout_asat_final);
        helpDialog.getWindow().getAttributes().windowAnimations = R.style.dialogTheme;
        helpDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.bg_popup));
        helpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        helpDialog.setCancelable(false);

        helpDialog.findViewById(R.id.close_btn).setOnClickListener(new UploadMarksheetClickListener(this, 1));

        ((TextView)helpDialog.findViewById(R.id.tv_main)).setText(R.string.asat_str_32);
        ((TextView)helpDialog.findViewById(R.id.tv_sub_main)).setVisibility(View.GONE);
        CardView class11Card = helpDialog.findViewById(R.id.class_first_card);
        CardView class12Card = helpDialog.findViewById(R.id.class_second_card);

        ((TextView)helpDialog.findViewById(R.id.first_txt)).setText(getString(R.string.asat_str_31));
        ((TextView)helpDialog.findViewById(R.id.second_txt)).setText(getString(R.string.asat_str_37));
        ((LottieAnimationView)helpDialog.findViewById(R.id.second_card_lottie)).setVisibility(View.GONE);
        ((ImageView)helpDialog.findViewById(R.id.second_img)).setVisibility(View.VISIBLE);

        // The two option cards in the help dialog use click codes 2 and 3.
        class11Card.setOnClickListener(new UploadMarksheetClickListener(this, 2));
        class12Card.setOnClickListener(new UploadMarksheetClickListener(this, 3));

        permissionLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new UploadMarksheetResponseHandler(this, 5)
        );

        pickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                new MultiTypeHolder(this, 20));

        MarksPercentageFilter marksFilter = new MarksPercentageFilter(this);

        // Replaces the earlier percentage filter. MarksPercentageFilter runs first and the
        // three-character cap is kept.
        percentInput.setFilters(new InputFilter[]{
                marksFilter,
                new InputFilter.LengthFilter(3)
        });
        // Auto-size ranges in sp: 12–25 for the percentage label and 6–15 for the roll-number
        // label, in 1 sp steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(percentLabel, 12, 25, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rollNoLabel, 6, 15, 1, TypedValue.COMPLEX_UNIT_SP);

        // Click codes: 0 upload card, 4 snackbar anchor, 5 close, 6 help icon, 7 submit.
        uploadCard.setOnClickListener(new UploadMarksheetClickListener(this, 0));
        snackbarAnchor.setOnClickListener(new UploadMarksheetClickListener(this, 4));
        closeButton.setOnClickListener(new UploadMarksheetClickListener(this, 5));
        helpIcon.setOnClickListener(new UploadMarksheetClickListener(this, 6));
        submitCard.setOnClickListener(new UploadMarksheetClickListener(this, 7));

        // Back presses go to BackPressCallback code 18. Registering with this activity as
        // lifecycle owner ties the callback to its lifecycle.
        BackPressCallback callback = new BackPressCallback(this, 18);
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * Builds a non-cancelable message dialog without showing it, so the caller must call show().
     */
    public static Dialog buildMessageDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.web_loading_view);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_popup));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.loading_text);

        // A null or empty message falls back to the asat_str_46 text.
        if (!StringUtils.isNotEmpty(message)) {
            message = context.getString(R.string.asat_str_46);
        }
        textView.setText(message);
        return dialog;
    }

    /**
     * Creates a temp JPEG in the app's external pictures folder and asks the camera app to write
     * the photo there, with the result going to cameraLauncher. An IOException is printed and
     * nothing is launched.
     */
    public final void openCamera() {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile puts random digits between "photo" and the suffix, so names look like
            // "photo" + digits + "_" + timestamp + "_.jpg".
            File imageFile = File.createTempFile("photo", "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_.jpg", storageDir);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(UploadMarksheetActivity.this.getApplicationContext(), "dorvalio.technologies.doubtbuzzter2.provider", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            cameraImageUri = uri;
            cameraLauncher.launch(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a roll number with a GET request carrying rollNo as a query parameter, and shows the
     * asat_str_47 loader meanwhile. A null or empty roll number returns with no dialog and no
     * request. Success goes to handler code 6 and errors to code 7.
     */
    public final void checkRollNo(String rollNo) {

        if(StringUtils.isEmpty(rollNo)) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = UploadMarksheetActivity.buildMessageDialog(this, getString(R.string.asat_str_47));
        loadingDialog.show();
        String url = "/secure/asat/check-attempt-with-rollno";

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("rollNo", rollNo);

        url = AppUtils.buildUrlWithParams(url, queryParams);

        ASATJsonRequest request = new ASATJsonRequest(
                Request.Method.GET,
                url,
                null,
                new UploadMarksheetResponseHandler(this, 6),
                new UploadMarksheetResponseHandler(this, 7)
        );

        // 10000 ms initial timeout with Volley's default retry count and backoff.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("UploadMarksheetActivity");
        BridgeHost.getInstance(UploadMarksheetActivity.this).addToRequestQueue(request);
    }

    /**
     * The field is nulled only when the dialog was showing. A dialog that is not showing stays
     * referenced until it is overwritten.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses only when the sheet fragment is added and its dialog is showing.
     * dismissAllowingStateLoss avoids a crash after the state has been saved.
     */
    public final void dismissTextDialog() {
        if (textExtractionDialog == null || !textExtractionDialog.isAdded() || textExtractionDialog.getDialog() == null || !textExtractionDialog.getDialog().isShowing()) {
            return;
        }
        textExtractionDialog.dismissAllowingStateLoss();
    }

    /**
     * Shows a progress bottom sheet of step texts, then uploads through MarksheetFileRequest with
     * argument 1 and sends results to handler codes 0 and 3. An existing sheet that is still added
     * is reused. The request is sent even if the sheet setup fails or is skipped.
     */
    public final void extractTextFromImage() {
        String urlWithParams = "/secure/board/text/extract";

        HashMap<String, Object> queryParams = new HashMap<>();
        // savType is sent as true in the query string.
        queryParams.put("savType", true);

        urlWithParams = AppUtils.buildUrlWithParams(urlWithParams, queryParams);

        try {
            if ((textExtractionDialog == null || !textExtractionDialog.isAdded())) {
                // Step texts are looked up per language under "asat_text_extraction_string_" plus
                // the stored My_Lang value.
                String configStr = FirebaseRemoteConfig.getInstance().getString("asat_text_extraction_string_" + MyApplication.getString2("My_Lang"));

                textExtractionDialog = new DoubtProcessingBottomSheet(UploadMarksheetActivity.this);

                String stepTxt;

                ArrayList<String> strings = new ArrayList<>();

                if (StringUtils.isNotEmpty(configStr)) {
                    // The config splits on "::", so "Uploading::Reading::Done" gives three steps.
                    // The four resource strings are the fallback when the config is empty.
                    strings.addAll(new ArrayList<>(Arrays.asList(configStr.split("::"))));
                } else {
                    strings.add(getResources().getString(R.string.txt_string_01));
                    strings.add(getResources().getString(R.string.txt_string_03));
                    strings.add( getResources().getString(R.string.txt_string_02));
                    strings.add( getResources().getString(R.string.txt_string_05));
                }

                // Rejoined with "::" so the sheet gets the same format from either source.
                stepTxt = StringUtils.join(strings, "::");

                Bundle args = new Bundle();
                args.putString("finalText", "");
                args.putString("textList", stepTxt);
                textExtractionDialog.setArguments(args);
                textExtractionDialog.setCancelable(false);
                FragmentManager fm = getSupportFragmentManager();
                // Calling show after the state is saved would throw IllegalStateException.
                // Skipping it lets the request run without the sheet.
                if (!fm.isStateSaved()) {
                    textExtractionDialog.show(fm, "h0");
                }
            }
        } catch (Exception ignored) {

        }


        MarksheetFileRequest request = new MarksheetFileRequest(
                this,
                urlWithParams,
                new UploadMarksheetResponseHandler(this, 0),
                new UploadMarksheetResponseHandler(this, 3),
                1
        );
        request.setTag("UploadMarksheetActivity");

        // 300000 ms, five minutes, initial timeout for the upload.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        BridgeHost.getInstance(UploadMarksheetActivity.this).getRequestQueue().add(request);

    }


    /**
     * Reads the content's SIZE column and returns megabytes, or 0 when the cursor is null or
     * empty. The first division is on longs, so 1500000 bytes gives 1464 and then 1464 / 1024.0 =
     * 1.4296875. The cursor is always closed in finally.
     */
    public final float getFileSizeMb(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                long sizeInBytes = cursor.getLong(index);

                // Convert to MB
                return sizeInBytes / 1024L / 1024.0F;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Saves the entered percent, roll number and scholarship id as query parameters through
     * MarksheetFileRequest with argument 0, with results to handler codes 1 and 4. The extraction
     * sheet and any earlier loader are closed first so only the asat_str_49 loader shows.
     */
    public final void saveMarksheetInfo() {
        dismissTextDialog();
        dismissLoadingDialog();
        loadingDialog = UploadMarksheetActivity.buildMessageDialog(this, getString(R.string.asat_str_49));
        loadingDialog.show();

        String urlWithParams = "/secure/asat/save/user/marksheet/info";

        HashMap<String, Object> queryParams = new HashMap<>();
        // Field texts are sent exactly as typed, and this method does no range or length check.
        queryParams.put("percent", percentInput.getText().toString());
        queryParams.put("roll", rollNoInput.getText().toString());

        queryParams.put("scholarShipInfoId", scholarShipId);

        urlWithParams = AppUtils.buildUrlWithParams(urlWithParams, queryParams);

        MarksheetFileRequest request = new MarksheetFileRequest(
                this,
                urlWithParams,
                new UploadMarksheetResponseHandler(this, 1),
                new UploadMarksheetResponseHandler(this, 4),
                0
        );
        request.setTag("UploadMarksheetActivity");

        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        BridgeHost.getInstance(UploadMarksheetActivity.this).getRequestQueue().add(request);
    }


    @Override
    public final void onStateChanged(boolean isExpanded) {

    }

    @Override
    public final void onCloseClick() {
        // Closing the sheet cancels every request with this activity's tag, including a running
        // extraction or save.
        dismissTextDialog();
        BridgeHost.getInstance(UploadMarksheetActivity.this).getRequestQueue().cancelAll("UploadMarksheetActivity");
    }

    @Override
    public final void onSubmit(boolean isCancel) {

    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void onDestroy() {
        // Cleanup stops the animation, closes the dialogs and cancels tagged requests before
        // super.onDestroy, so no callback reaches a destroyed screen through these requests.
        if(loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.clearAnimation();
        }
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
        dismissLoadingDialog();
        dismissTextDialog();
        textExtractionDialog = null;
        BridgeHost.getInstance(UploadMarksheetActivity.this).getRequestQueue().cancelAll("UploadMarksheetActivity");
        super.onDestroy();
    }
}
