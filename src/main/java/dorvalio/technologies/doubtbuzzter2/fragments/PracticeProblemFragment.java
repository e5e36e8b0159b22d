/*
 * Shows one practice question and lets the user answer it with typed text or with images from the
 * camera, gallery or cropper. Once an answer counts as submitted, it switches to a read-only view
 * with marks, analysis and solution. onCreate reads the question DTO and its position from the
 * arguments. onCreateView then resolves the word limit, binds views, wires click handlers, builds
 * the dialogs, registers the activity-result launchers and finally calls setUpAnswerDetail.
 * Attached images live in selectedImages, the same list the MultiTypeAdapter renders, so every
 * change to it is followed by a layout switch or an adapter refresh. Guided tooltips (upload,
 * review, click-here, submit) run through TooltipHelper and MyApplication's tooltipViewModel, each
 * tracked by a TooltipStatusDto whose step count the tooltip callbacks advance.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import app.adapter.ImageAttachListener;
import app.adapter.MultiTypeAdapter;
import callback.Serializer;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import app.network.NetworkMonitor;
import app.bridge.JsonObjectRequest;
import app.ui.ActivityHost;
import util.CollectionUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MultipartUploadRequest;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.InputTextWatcher;
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback;
import dorvalio.technologies.doubtbuzzter2.customView.ContactSheetCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class PracticeProblemFragment extends Fragment implements AudioControlCallback,
        ImageAttachListener, ContactSheetCallback {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the Uris of the attached images. This same instance is handed to imagesAdapter in
     * onCreateView, so code that adds, removes or clears entries must notify the adapter for the
     * list on screen to match.
     */
    public final ArrayList selectedImages = new ArrayList<>();
    public final String submitRequestTag = "submitRequestTag";
    /**
     * Parcelable DTO read from the "factoryShipQnADto" argument in onCreate. Nearly every method
     * dereferences it without a null check, so it must be present before onCreateView runs.
     */
    public FactoryShipQnADto question;
    public ActivityHost listener;
    /**
     * Kept as strings from the arguments; the tooltip code parses questionNumber with
     * Integer.parseInt to match tooltip status to this page, and any parse failure is caught
     * there.
     */
    public String questionNumber;
    public String totalQuestions;
    public TextView questionNumberText;
    public TextView questionText;
    public TextView counterText;
    public LinearLayout imageListLayout;
    public ImageView questionImage;
    public RecyclerView imagesRecycler;
    public MultiTypeAdapter imagesAdapter;
    public Dialog progressDialog;
    public TextView progressTitle;
    public LottieAnimationView progressAnimation;
    public TextView progressMessage;
    public androidx.activity.result.ActivityResultLauncher galleryLauncher;
    public androidx.activity.result.ActivityResultLauncher cameraLauncher;
    public androidx.activity.result.ActivityResultLauncher cropLauncher;
    public androidx.activity.result.ActivityResultLauncher pickerLauncher;
    public androidx.activity.result.ActivityResultLauncher cameraPermissionLauncher;
    public ShortLongAnswerSubmitResponse submitResponse;
    /**
     * Content Uri of the temp file the camera writes into, stored just before the camera launches
     * so the camera result handler has the destination.
     */
    public Uri cameraUri;
    public Dialog cameraDialog;
    public LinearLayout uploadLayout;
    public LinearLayout typedAnswerLayout;
    public RelativeLayout hintContainer;
    public RelativeLayout solutionLayout;
    public TextView viewSolutionText;
    public CardView viewSolutionCard;
    public MaterialCardView analysisContainer;
    public MaterialCardView analysisCard;
    public CardView typeAnswerCard;
    public TextView actionButtonText;
    public CardView hintToggleCard;
    public CardView submitCard;
    public CardView cameraCard;
    public CardView hintCard;
    public CardView marksCard;
    public TextView marksText;
    public ConstraintLayout answerSection;
    public ConstraintLayout imagesLayout;
    public View answerDetailsView;
    public EditText answerEditText;
    public TextView hintButton;
    public MaterialCardView wordLimitCard;
    public TextView limitText;
    public CardView answerCard;
    public TextView wordCountText;
    public ConstraintLayout answerContainer;
    public TextView textAnswerHolder;
    public TextView analysisText;
    public TextView analysisAnswerText;
    public ImageLoaderUtil solutionImage;
    public CardView levelCard;
    public TextView levelText;
    public ImageView expandIcon;
    public TextView titleText;
    public TextView yearText;
    public CardView yearCard;
    public MaterialCardView uploadCard;
    public TextView headerText;
    public TextView answerText;
    public ImageLoaderUtil answerSolutionImage;
    public List listDto;
    /**
     * Index of the image being re-cropped, set by startCropping; stays -1 until a crop of an
     * existing image begins.
     */
    public int selectedImageIndex = -1;
    /**
     * Flipped by toggleAnswerDetail; false means the upload or answer side is shown and the
     * solution side is hidden.
     */
    public boolean isEditingAnswer = false;
    /**
     * Starts at 15 and is raised to Integer.MAX_VALUE when a submitted answer is displayed, so the
     * read-only answer is not cut off.
     */
    public int maxLines = 15;
    public ScrollView scrollView;
    /**
     * The in-flight JSON and multipart requests; onCloseClick cancels both when the user leaves
     * after text extraction.
     */
    public JsonObjectRequest volleyRequest;
    public MultipartUploadRequest uploadRequest;
    /**
     * Answer text; onCreateView restores it into the editor, setUpAnswerDetail fills it from the
     * DTO, and showProcessingSheet passes it as "finalText".
     */
    public String userAnswer;
    // Feedback bottom sheet
    public DoubtProcessingBottomSheet feedbackSheet;
    /**
     * Recreated by postDelayedScroll after its pending callbacks are cleared, and emptied again in
     * onDestroyView so no delayed step runs against a destroyed view.
     */
    public Handler handler;

    /**
     * Makes the first close press while text is extracted show only a warning toast; later presses
     * go through to the cancel branch in onCloseClick.
     */
    public boolean isFirstCloseClick = true;
    public Dialog limitDialog;
    /**
     * Set to this in onCreateView and passed to the processing bottom sheet's constructor.
     */
    public PracticeProblemFragment currentFragment;
    /**
     * Plays the sound in the discard dialog; released before a new one is created and in onPause
     * so only one player is held.
     */
    public MediaPlayer mediaPlayer;
    public boolean isSubmitting = false;
    public boolean isProcessing;
    /** Set when a submission failed with its error sheet shown (VolleyResponseHandler 2). */
    public boolean pendingImagePick;
    // OCR / Extraction state
    public boolean isTextExtracted;
    /**
     * The four statuses start as fresh instances, so the null checks below normally pass. Their
     * step count and finished flag are read and changed by the tooltip methods, and the finish
     * methods publish them back to tooltipViewModel.
     */
    public TooltipStatusDto uploadTooltipStatus = new TooltipStatusDto();
    public TooltipStatusDto reviewTooltipStatus = new TooltipStatusDto();
    public TooltipStatusDto clickHereTooltipStatus = new TooltipStatusDto();
    public TooltipStatusDto submitTooltipStatus = new TooltipStatusDto();
    /**
     * While true, canShowUploadTooltip returns false.
     */
    public boolean isReviewing;

    /**
     * Slides outView left by its own measured width over 100 ms, then hands both views and that
     * width to ViewSwapRunnable as the end action. If outView has not been laid out yet its width
     * is 0 and the translation does not move it.
     */
    public static void slideOut(View outView, View inView) {
        float width = outView.getWidth();

        outView.animate()
                .translationX(-width)
                .setDuration(100)
                .withEndAction(new ViewSwapRunnable(outView, inView, width))
                .start();
    }

    /**
     * Every condition must hold: an active, unfinished upload status for this page, no submitted
     * answer, not reviewing, and text already extracted. So the upload guide only appears after
     * extraction and before submission.
     */
    public final boolean canShowUploadTooltip() {
        return uploadTooltipStatus != null && isTooltipActive(uploadTooltipStatus) && !uploadTooltipStatus.isFinished() && !isAnswerSubmitted() && !isReviewing && isTextExtracted;
    }

    /**
     * Attaches one ConnectionTooltipObserver per tooltip LiveData, with codes 1 to 4 selecting
     * which status it handles. Binding to the view lifecycle owner stops delivery when the view is
     * destroyed. Any exception ends the block quietly, leaving the observers after the failing
     * call unattached.
     */
    public final void observeTooltips() {
        try {
            MyApplication.instance.tooltipViewModel.submitTooltip.observe(getViewLifecycleOwner(), new ConnectionTooltipObserver(this, 1));

            MyApplication.instance.tooltipViewModel.clickHereTooltip.observe(getViewLifecycleOwner(), new ConnectionTooltipObserver(this, 2));

            MyApplication.instance.tooltipViewModel.uploadTooltip.observe(getViewLifecycleOwner(), new ConnectionTooltipObserver(this, 3));

            MyApplication.instance.tooltipViewModel.reviewTooltip.observe(getViewLifecycleOwner(), new ConnectionTooltipObserver(this, 4));
        } catch (Exception e) {
        }
    }

    /**
     * Long answers may hold 3 images, and the cropper is also told how many are already attached;
     * other types get a flat 2. For example, a long answer with 1 image selected toasts 2 and
     * sends remainingImages=1. LectureContentType.valueOf throws if the DTO's type string is not
     * an enum constant name.
     */
    public final void launchImageCropper() {
        Intent intent = new Intent(getActivity(), ImageCropperActivity.class);
        if (LectureContentType.valueOf(question.getType()).equals(LectureContentType.LONG_ANSWERS)) {
            if (getActivity() != null)
                Toast.makeText(getActivity().getApplicationContext(), String.format(getString(R.string.you_can_add_images), 3 - selectedImages.size()), Toast.LENGTH_LONG).show();
            intent.putExtra("allowedImages", 3);
            intent.putExtra("remainingImages", selectedImages.size());
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity().getApplicationContext(), String.format(getString(R.string.you_can_add_images), 2), Toast.LENGTH_LONG).show();
            intent.putExtra("allowedImages", 2);
        }

        // The cropper's result comes back through PracticeCallbackHandler with code 6.
        cropLauncher.launch(intent);
    }

    /**
     * Does nothing unless isAnswerSubmitted is true. It then locks the editor with the stored
     * answer, hides every upload control, and fills the level, marks, solution image and analysis
     * from the DTO. Any exception stops the rest of the setup and is only logged, so views after
     * the failing step keep their earlier state.
     */
    public final void setUpAnswerDetail() {
        try {
            if (isAnswerSubmitted()) {
                FactoryShipQnADto answerDetail = question;
                userAnswer = answerDetail.getUserAnswer();
                maxLines = Integer.MAX_VALUE;
                answerEditText.setMaxLines(Integer.MAX_VALUE);
                answerEditText.setEnabled(false);
                answerEditText.clearFocus();
                answerEditText.setText(question.getUserAnswer());
                // Words are counted by splitting the trimmed answer on runs of whitespace: " a b
                // c " gives 3. An empty answer still yields 1, because splitting "" returns one
                // empty element.
                updateWordCount(question.getUserAnswer().trim().split("\\s+").length);
                limitText.setVisibility(GONE);
                answerCard.setVisibility(VISIBLE);
                imageListLayout.setVisibility(GONE);
                typedAnswerLayout.setVisibility(VISIBLE);
                typeAnswerCard.setVisibility(GONE);
                answerContainer.setBackgroundColor(getResources().getColor(R.color.white));
                uploadLayout.setVisibility(GONE);
                actionButtonText.setText(R.string.edit_answer);
                hintToggleCard.setVisibility(VISIBLE);
                imagesLayout.setVisibility(VISIBLE);
                answerDetailsView.setVisibility(VISIBLE);
                answerSection.setVisibility(VISIBLE);
                uploadCard.setVisibility(GONE);
                // The level label is the localized prefix plus easy, medium or hard. A level
                // string matching none of the three enum names leaves just the prefix.
                if (StringUtils.isNotEmpty(question.getQuestionLevel())) {
                    levelCard.setVisibility(VISIBLE);
                    String ques_level = getString(R.string.question_level);
                    if (question.getQuestionLevel().equals(QuestionLevel.EASY.name()))
                        ques_level += getString(R.string.easy);
                    else if (question.getQuestionLevel().equals(QuestionLevel.MEDIUM.name()))
                        ques_level += getString(R.string.medium);
                    else if (question.getQuestionLevel().equals(QuestionLevel.HARD.name()))
                        ques_level += getString(R.string.hard);

                    levelText.setText(ques_level);
                }
                Log.d("factoryShipQnADto", "answerDetail :{}" + answerDetail);
                // Marks are shown only when both obtained and total marks are non-empty strings.
                if (StringUtils.isNotEmpty(question.getMarksObtained()) && StringUtils.isNotEmpty(question.getMarks())) {
                    marksCard.setVisibility(VISIBLE);
                    marksText.setText(getString(R.string.marks) + ": " + AppUtils.toNumberIfWhole(Double.parseDouble(question.getMarksObtained())) + "/" + question.getMarks());
                    // The percentage picks the colour band. 5 of 10 gives 50, which is red because
                    // the test is <=50. 7 of 10 gives 70, orange. 9 of 10 gives 90, green. If
                    // parsing fails here, number stays 0 and the red band is used.
                    double number = 0;
                    try {
                        number = Double.parseDouble(question.getMarksObtained()) * 100 / Double.parseDouble(question.getMarks());
                    } catch (Exception e) {
                        Log.e("AnswerCheck", e.getMessage(), e);
                    }
                    if (number <= 50) {
                        marksText.setTextColor(getResources().getColor(R.color.red));
                        marksCard.setCardBackgroundColor(getResources().getColor(R.color.pinkies));
                    } else if (number < 90) {
                        marksText.setTextColor(getResources().getColor(R.color.orange2));
                        marksCard.setCardBackgroundColor(getResources().getColor(R.color.light_orange));
                    } else {
                        marksText.setTextColor(getResources().getColor(R.color.green));
                        marksCard.setCardBackgroundColor(getResources().getColor(R.color.darkcyan));
                    }
                }
                // The solution image gets click handler code 17; with no image URL the view is
                // hidden.
                if (StringUtils.isNotEmpty(question.getAnswerSolImage())) {
                    solutionImage.setVisibility(VISIBLE);
                    solutionImage.loadImage(question.getAnswerSolImage());
                    solutionImage.setOnClickListener(new PracticeActionClickListener(this, 17));
                } else solutionImage.setVisibility(GONE);

                // A non-empty analysis shows both the analysis card and the model answer, each
                // rendered from HTML in legacy mode after trimming.
                if (StringUtils.isNotEmpty(question.getAnalysis())) {
                    analysisContainer.setVisibility(VISIBLE);
                    analysisCard.setVisibility(VISIBLE);
                    analysisAnswerText.setText(androidx.core.text.HtmlCompat.fromHtml(question.getAnswer().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                    analysisText.setText(androidx.core.text.HtmlCompat.fromHtml(question.getAnalysis().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    analysisContainer.setVisibility(GONE);
                    analysisCard.setVisibility(GONE);
                }
                // Clears the submitting flag now that the submitted state is on screen.
                isSubmitting = false;
                // Starts the review walkthrough at step 1 once the submitted view is set up and
                // the tooltip status allows it.
                if (shouldShowReviewTooltip()) {
                    showTooltipStep(1);
                }
            }
        } catch (Exception e) {
            Log.d("setUpAnswerDetail:", e.getMessage());
        }
    }

    /**
     * Opens the camera-permission dialog built in onCreateView instead of going straight to the
     * camera.
     */
    @Override
    public final void onAddImage() {
        cameraDialog.show();
    }

    /**
     * Re-crops an image already in the list. The position is saved first so the result handler
     * knows which entry to replace. Source Uri and options travel in the bundle keys
     * CropImageActivity expects, and options.validate() throws if the options are inconsistent.
     * The intent goes through galleryLauncher, so its result is handled by PracticeCallbackHandler
     * code 4.
     */
    @Override
    public final void startCropping(int position) {
        selectedImageIndex = position;
        Uri imageUri = (Uri) selectedImages.get(position);
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
        FragmentActivity activity = this.requireActivity();
        options.validate();
        Intent intent = new Intent();
        intent.setClass(activity, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        galleryLauncher.launch(intent);
    }

    /**
     * Works from the value before the flip. When it was false, the header, visible sections and
     * button text switch to the solution view and uploadLayout slides out for solutionLayout. When
     * it was true, the reverse slide runs and the answer sections hide. Exceptions are printed and
     * the toggle stays flipped.
     */
    public final void toggleAnswerDetail() {
        try {
            boolean isEditing = isEditingAnswer;
            isEditingAnswer = !isEditing;

            if (!isEditing) {
                headerText.setText(getString(R.string.check_question));
                answerSection.setVisibility(VISIBLE);
                imagesLayout.setVisibility(VISIBLE);
                actionButtonText.setText(getString(R.string.edit_answer));
                slideOut(uploadLayout, solutionLayout);
                // Shows the model answer as HTML, or empty text when the DTO or answer is missing.
                answerText.setText((question != null && StringUtils.isNotEmpty(question.getAnswer()) ? androidx.core.text.HtmlCompat.fromHtml(question.getAnswer().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY) : ""));
                // The solution image inside the answer panel gets click handler code 14, mirroring
                // the one set up in setUpAnswerDetail.
                if (StringUtils.isNotEmpty(question.getAnswerSolImage())) {
                    answerSolutionImage.setVisibility(VISIBLE);
                    answerSolutionImage.loadImage(question.getAnswerSolImage());
                    answerSolutionImage.setOnClickListener(new PracticeActionClickListener(this, 14));
                } else answerSolutionImage.setVisibility(GONE);

            } else {
                headerText.setText(getString(R.string.answer_solution));
                answerSection.setVisibility(GONE);
                imagesLayout.setVisibility(GONE);
                actionButtonText.setText(getString(R.string.solution));
                slideOut(solutionLayout, uploadLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored step of 0 is treated as 1 so a fresh walkthrough starts at the beginning, and the
     * step is saved before it is shown. Steps 1 to 3 are posted to the scroll view's queue as
     * DelayedStepRunnable codes 0 to 2, so they run after pending layout work. Steps 4 and 5
     * anchor directly on hintCard and submitCard. Any other value is stored, but nothing is shown.
     */
    public final void showTooltipStep(int step) {
        if (step == 0) {
            step = 1;
        }
        reviewTooltipStatus.setStepCount(step);

        switch (step) {
            case 1: {
                scrollView.post(new DelayedStepRunnable(this, 0));
            }
            break;
            case 2: {
                scrollView.post(new DelayedStepRunnable(this, 1));
            }
            break;
            case 3: {
                scrollView.post(new DelayedStepRunnable(this, 2));
            }
            break;
            case 4:
                showReviewTooltip(hintCard, 19, 4);
                break;
            case 5:
                showReviewTooltip(submitCard, 19, 5);
                break;
        }
    }

    /**
     * Switches to the image list before the size check, so a file over 15 MB leaves the list
     * visible while the image is rejected. Short answers allow 2 images, and every other type
     * allows 3. The Uri is inserted at index total, which must be between 0 and the current size
     * or add throws. For example, with 2 images on a short answer, a third only triggers the limit
     * toast. The submit card is enabled whenever the list is non-empty, including after a rejected
     * add.
     */
    public final void addImage(Uri uri, float sizeMb, int total) {
        Log.d("g1", "--> Adding image");
        imageListLayout.setVisibility(VISIBLE);
        imagesLayout.setVisibility(VISIBLE);
        uploadLayout.setVisibility(GONE);
        uploadCard.setVisibility(GONE);

        if (sizeMb > 15) {
            Toast.makeText(getActivity(), "Size larger than 15MB", Toast.LENGTH_LONG).show();
            return;
        }

        // Add image to selectedImages
        int limit;
        if (LectureContentType.valueOf(question.getType()) == LectureContentType.SHORT_ANSWERS)
            limit = 2;
        else
            limit = 3;
        if (selectedImages.size() < limit)
            selectedImages.add(total, uri);
        else {
            Toast.makeText(getActivity(), "Maximum selection limit is " + limit, Toast.LENGTH_SHORT).show();
        }
        if (!selectedImages.isEmpty()) {
            submitCard.setCardBackgroundColor(getResources().getColor(R.color.purple_new));
            submitCard.setEnabled(true);
        }
    }

    /**
     * Creates an empty temp file in the app-specific Pictures directory, wraps it in a content Uri
     * through FileProvider, and asks the camera to write there. The authority string must match
     * the provider declared for the app. If the file cannot be created the IOException is printed
     * and no camera opens.
     */
    public final void launchCamera() {
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri uri;
        try {
            File imageFile = File.createTempFile(
                    "photo", "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                            .format(new Date()) + "_.jpg", storageDir);
            uri = FileProvider.getUriForFile(requireContext().getApplicationContext(), "dorvalio.technologies.doubtbuzzter2.provider", imageFile);
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the full
            // image to the Uri instead of returning a thumbnail.
            cameraIntent.putExtra("output", uri);
            cameraUri = uri;
            cameraLauncher.launch(cameraIntent);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Review steps use a non-auto-dismissing bubble above the anchor with a next action and a
     * fixed total of 5. The page number comes from parsing questionNumber, and a parse failure is
     * caught and logged, so no bubble appears.
     */
    public final void showReviewTooltip(View anchorView, int alignment, int step) {
        try {
            MyTooltipDto myTooltipDto =
                    MyTooltipDto.builder().alignment(alignment).isAboveAnchor(true).autoDismiss(false).stepCount(step).totalSteps(5).showNext(true).tooltipType(TooltipType.REVIEW).fragmentNumber(Integer.parseInt(questionNumber)).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment)
                            .build();

            TooltipHelper.getInstance().showTooltip(scrollView, anchorView, myTooltipDto, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }

    }

    /**
     * Shown only while the submit status is not active and TooltipHelper still allows the SUBMIT
     * type. Unlike the walkthroughs, this single bubble dismisses itself.
     */
    public final void showSubmitTooltip() {
        try {
            if (submitTooltipStatus != null && !submitTooltipStatus.isActive()) {
                if (TooltipHelper.getInstance().shouldShow(TooltipType.SUBMIT, requireActivity())) {
                    MyTooltipDto myTooltipDto =
                            MyTooltipDto.builder().text(getString(R.string.submit_your_answer)).isAboveAnchor(true).alignment(14).autoDismiss(true).tooltipType(TooltipType.SUBMIT).fragmentNumber(Integer.parseInt(questionNumber)).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                    TooltipHelper.getInstance().showTooltip(scrollView, submitCard, myTooltipDto, this, requireActivity());
                }
            }
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * The total decides whether the hint button gets its own step. With 3 steps the order is
     * editor, hint button, submit card; with 2 it is editor then submit card. Only step 1 anchors
     * below, and the submit step anchors above. A step outside 1 to 3 is stored but shows nothing.
     */
    public final void showUploadTooltipStep(int step, int totalSteps) {
        uploadTooltipStatus.setStepCount(step);

        switch (uploadTooltipStatus.getStepCount()) {
            case 1: {
                showUploadTooltip(answerEditText, 14, step, totalSteps, false);
            }
            break;
            case 2: {
                if (totalSteps == 3) {
                    showUploadTooltip(hintButton, 19, step, totalSteps, false);
                } else {
                    showUploadTooltip(submitCard, 19, step, totalSteps, true);
                }
            }
            break;
            case 3:
                showUploadTooltip(submitCard, 19, step, totalSteps, true);
                break;

        }
    }

    /**
     * Always dismisses the current bubble, even when the walkthrough is already finished.
     */
    public final void finishReviewTooltip(boolean complete) {
        // Dismiss tooltip immediately
        TooltipHelper.getInstance().dismissTooltip();

        if (reviewTooltipStatus == null || reviewTooltipStatus.isFinished()) {
            return;
        }
        // Mark finished on the last step or when explicitly requested
        if (reviewTooltipStatus.getStepCount() == 5 || complete) {
            reviewTooltipStatus.setFinished(true);
            MyApplication.instance.tooltipViewModel.reviewTooltip.setValue(reviewTooltipStatus);

            TooltipType type = TooltipType.REVIEW;
            try {
                TooltipHelper.getInstance().finish(requireActivity(), type);
            } catch (Exception e) {
                Log.d("TooltipHelper.getInstance().finish()", e.getMessage());
            }
        }
    }

    /**
     * Builds an UPLOAD-type bubble that stays until the user acts, carrying the current step and
     * total so the tooltip can show progress. A non-numeric questionNumber is caught and logged.
     */
    public final void showUploadTooltip(View anchorView, int alignment, int step, int totalSteps, boolean isAboveAnchor) {
        try {
            MyTooltipDto myTooltipDto =
                    MyTooltipDto.builder().alignment(alignment).isAboveAnchor(isAboveAnchor).autoDismiss(false).stepCount(step).totalSteps(totalSteps).fragmentNumber(Integer.parseInt(questionNumber)).tooltipType(TooltipType.UPLOAD).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
            TooltipHelper.getInstance().showTooltip(scrollView, anchorView, myTooltipDto, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Only one delayed step is ever pending: earlier callbacks are removed before a new Handler,
     * bound to the calling thread's looper, queues DelayedStepRunnable code 3 after 500 ms.
     */
    public final void postDelayedScroll() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        handler.postDelayed(new DelayedStepRunnable(this, 3), 500);
    }

    /**
     * Finishes only when the current step equals the stored total, for example step 3 of 3. An
     * earlier call returns without changes, so the guide can still be resumed.
     */
    public final void finishUploadTooltip() {
        // Ignore if already finished or invalid state
        if (uploadTooltipStatus == null || uploadTooltipStatus.isFinished()) {
            return;
        }

        // Only finish if on final step
        if (uploadTooltipStatus.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
            uploadTooltipStatus.setFinished(true);
            MyApplication.instance.tooltipViewModel.uploadTooltip.setValue(uploadTooltipStatus);

            TooltipType type = TooltipType.UPLOAD;
            try {
                TooltipHelper.getInstance().finish(requireActivity(), type);
            } catch (Exception e) {
                Log.d("TooltipHelper.getInstance().finish()", e.getMessage());
            }
        }
    }

    /**
     * The primary tooltip action forces the review walkthrough to finish regardless of its step.
     */
    @Override
    public final void onPrimaryClick() {
        finishReviewTooltip(true);
    }

    /**
     * Reads the provider's SIZE column and converts bytes to MB. The first division is on longs,
     * so the kilobyte part is truncated: 5,767,168 bytes gives 5632 KB, then 5.5 MB. When the
     * cursor is null or empty it returns 0, which always passes the 15 MB check in addImage. The
     * cursor is closed on both paths.
     */
    public final float getFileSizeMb(Uri uri) {
        String[] projection = {OpenableColumns.SIZE};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            long sizeInBytes = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            cursor.close();
            return sizeInBytes / 1024L / 1024.0F;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0f;
    }

    /**
     * At step 5 this hands off to finishReviewTooltip. Otherwise it increments the step and, for
     * steps 1 to 3, posts DelayedStepRunnable codes 4 to 6 to the scroll view. It then calls
     * showTooltipStep, which posts codes 0 to 2 for the same steps afterwards, or anchors steps 4
     * and 5 directly.
     */
    public final void advanceReviewTooltip() {
        TooltipHelper.getInstance().dismissTooltip();
        if (reviewTooltipStatus != null && reviewTooltipStatus.getStepCount() == 5) {
            finishReviewTooltip(false);
        } else {
            int nextStep = reviewTooltipStatus.getStepCount() + 1;
            reviewTooltipStatus.setStepCount(nextStep);
            switch (nextStep) {
                case 1:
                    scrollView.post(new DelayedStepRunnable(this, 4));
                    break;
                case 2:
                    scrollView.post(new DelayedStepRunnable(this, 5));
                    break;
                case 3:
                    scrollView.post(new DelayedStepRunnable(this, 6));
                    break;
            }
            showTooltipStep(nextStep);
        }
    }

    /**
     * Replaces any existing sheet with a new one carrying the error flag, the extraction state and
     * the current answer text. It is shown only while the fragment manager has not saved state,
     * because committing after that throws. The how-to video is paused by casting the host to
     * PracticeProblemsActivity; any exception, including a failed cast, is logged.
     */
    public final void showProcessingSheet(boolean error) {
        if (getActivity() != null && isAdded()) {
            try {
                if (feedbackSheet != null) feedbackSheet.dismiss();
                feedbackSheet = new DoubtProcessingBottomSheet(currentFragment);
                Bundle bundle = new Bundle();
                bundle.putBoolean("error", error);
                bundle.putBoolean("textExtracted", isTextExtracted);
                bundle.putString("finalText", userAnswer);
                feedbackSheet.setArguments(bundle);
                // Only show while the fragment manager can still commit
                if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                    feedbackSheet.show(getParentFragmentManager(), "");
                }
                feedbackSheet.setCancelable(false);
                if (((PracticeProblemsActivity) listener).howToView != null)
                    ((PracticeProblemsActivity) listener).howToView.pausePlayer();
            } catch (Exception e) {
                Log.d("handleBottomSheet: ", e.getMessage());
            }
        }
    }

    /**
     * The help action of a review bubble advances the review walkthrough one step.
     */
    @Override
    public final void onHelpClick() {
        advanceReviewTooltip();
    }

    /**
     * The limit comes from the DTO and falls back to 300 when it is not a number. Submit is
     * blocked only above the limit plus the remote word_limit_buffer, and only when the limit
     * applies. With a limit of 250 and a buffer of 20, 271 words disables submit and 270 does not.
     * Within bounds, submit is re-enabled and recoloured. A DelayedStepRunnable code 9 is then
     * posted to the editor's queue.
     */
    public final void updateWordCount(int wordCount) {
        hintButton.setOnClickListener(new PracticeActionClickListener(this, 16));
        int wordLimit;
        try {
            wordLimit = Integer.parseInt(question.getWordLimit());
        } catch (Exception e) {
            wordLimit = 300;
            Log.e("wordLimit", e.getMessage(), e);
        }

        String counterTextString = String.format(wordCount + "/" + wordLimit);
        wordCountText.setText(counterTextString);
        wordCountText.setVisibility(question.isWordLimitApplicable() ? VISIBLE : GONE);

        if (wordCount > wordLimit + FirebaseRemoteConfig.getInstance().getLong("word_limit_buffer") && question.isWordLimitApplicable()) {
            limitText.setText(getString(R.string.word_limit_exceeded));
            limitText.setTextColor(getResources().getColor(R.color.red));
            wordCountText.setTextColor(getResources().getColor(R.color.red));
            wordLimitCard.setStrokeColor(getResources().getColor(R.color.red));
            submitCard.setEnabled(false);   // disable
        } else {
            limitText.setText(getString(R.string.word_limit));
            limitText.setTextColor(getResources().getColor(R.color.black));
            wordCountText.setTextColor(getResources().getColor(R.color.purple_new));
            wordLimitCard.setStrokeColor(getResources().getColor(R.color.white_stroke));
            submitCard.setEnabled(true);    // enable
            submitCard.setCardBackgroundColor(getResources().getColor(R.color.purple_new));
        }


        answerEditText.post(new DelayedStepRunnable(this, 9));
    }

    @Override
    public final void onStateChanged(boolean error) {
        Log.d("onGalleryClick", "Called with textNotFound = " + error);
        isTextExtracted = false;
        if (getContext() != null && feedbackSheet != null) feedbackSheet.dismiss();
        if (error) {
            selectedImages.clear(); // Clear the list completely
            imagesAdapter.notifyDataSetChanged(); // Notify adapter about the change

            // Show the gallery element (upload layout)
            uploadLayout.setVisibility(VISIBLE);
            imageListLayout.setVisibility(GONE);
        }
        launchImageCropper();
    }

    /**
     * The status must be for this page or for any page (-1), its current page must equal this
     * page, and TooltipHelper must still allow its type. With questionNumber "3", a status for
     * fragment 3 or -1 with current fragment 3 passes. Any exception, such as a non-numeric
     * number, yields false.
     */
    public final boolean isTooltipActive(TooltipStatusDto statusDto) {
        try {
            return statusDto != null && (statusDto.getFragment() == -1 || statusDto.getFragment() == Integer.parseInt(this.questionNumber)) && statusDto.getCurrentFragment() == Integer.parseInt(this.questionNumber) && TooltipHelper.getInstance().shouldShow(statusDto.getTooltipType(), getActivity());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onSecondaryClick() {
        TooltipHelper.getInstance().dismissTooltip();
        if (uploadTooltipStatus != null && uploadTooltipStatus.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
            finishUploadTooltip();
        } else {
            int nextStep = uploadTooltipStatus.getStepCount() + 1;
            int lastStep = hintButton.getVisibility() == VISIBLE ? 3 : 2;
            showUploadTooltipStep(nextStep, lastStep);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ActivityHost) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void onCloseClick() {
        if (isFirstCloseClick && isTextExtracted) {
            isFirstCloseClick = false;
            Toast.makeText(requireContext(), getString(R.string.unsaved_upload_alert), Toast.LENGTH_LONG).show();
        } else if (!isTextExtracted) {
            limitDialog = new Dialog(getContext());
            limitDialog.setContentView(R.layout.multiple_button_dialog);
            limitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            limitDialog.getWindow().setBackgroundDrawable(getContext().getDrawable(R.drawable.dialog_bg));
            limitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            limitDialog.setCancelable(false);

            ImageView imgClose = limitDialog.findViewById(R.id.image_close_bottom_sheet);
            TextView title = limitDialog.findViewById(R.id.title_text);
            TextView txt1 = limitDialog.findViewById(R.id.see_solution_text);
            TextView positiveButton = limitDialog.findViewById(R.id.positive_button);
            TextView negativeButton = limitDialog.findViewById(R.id.negative_button);
            CardView positiveCard = limitDialog.findViewById(R.id.positive_card);
            CardView negativeCard = limitDialog.findViewById(R.id.negative_card);
            LottieAnimationView lottie = limitDialog.findViewById(R.id.lottie_view);
            lottie.setAnimation(R.raw.unsaved_lottie);

            // The dialog's close, discard and stay controls use click handler codes 7, 13 and 15.
            imgClose.setOnClickListener(new PracticeActionClickListener(this, 7));

            positiveCard.setOnClickListener(new PracticeActionClickListener(this, 13));

            negativeCard.setOnClickListener(new PracticeActionClickListener(this, 15));

            title.setText(getResources().getString(R.string.unsaved_changes));
            txt1.setText(getString(R.string.unsaved_changes_instruction));
            positiveButton.setText(getResources().getString(R.string.disard_exit));
            negativeButton.setText(getResources().getString(R.string.stay_on_this_doubt));
            limitDialog.show();
            // The previous player is released before a new one is created, so only one native
            // player is held at a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(requireContext(), R.raw.giggle);
            mediaPlayer.start();
        } else {
            if (getContext() != null && feedbackSheet != null) feedbackSheet.dismiss();
            if (volleyRequest != null) volleyRequest.cancel();
            if (uploadRequest != null) uploadRequest.cancel();
        }
        if (((PracticeProblemsActivity) listener).howToView != null)
            ((PracticeProblemsActivity) listener).howToView.resumePlayer();

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable("factoryShipQnADto");
            questionNumber = getArguments().getString("number");
            totalQuestions = getArguments().getString("total");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_problem, container, false);

        // Calculate and set word limit for the question
        String wordLimit;

        if (question == null) {
            wordLimit = String.valueOf(300L);
        } else {
            // Create the key safely with null checks
            String type = StringUtils.isNotEmpty(question.getType()) ? question.getType() : "default";
            // The remote key is built from the type, so "LONG_ANSWERS" looks up
            // "LONG_ANSWERS_word_limit"; an empty type uses "default_word_limit". getLong returns
            // 0 for a key with no value.
            String questionConfigName = type + "_word_limit";
            long configLimit = FirebaseRemoteConfig.getInstance().getLong(questionConfigName);

            // Logic for wordLimit:
            // 1. If DTO field is not empty, use it
            // 2. If config returns 0, use default
            // 3. Otherwise, use the config value
            if (StringUtils.isNotEmpty(question.getWordLimit())) {
                wordLimit = question.getWordLimit();
            } else if (configLimit == 0L) {
                wordLimit = String.valueOf(300L);
            } else {
                wordLimit = String.valueOf(configLimit);
            }
        }

        // Set the calculated limit
        question.setWordLimit(wordLimit);
        imagesLayout = (ConstraintLayout) view.findViewById(R.id.images_layout);
        textAnswerHolder = (TextView) view.findViewById(R.id.text_answer_holder);
        counterText = (TextView) view.findViewById(R.id.counter_text);
        TextView tooltip = (TextView) view.findViewById(R.id.reset_button);
        tooltip.setVisibility(GONE);
        analysisContainer = (MaterialCardView) view.findViewById(R.id.analysis_container);
        analysisCard = (MaterialCardView) view.findViewById(R.id.analysis_card);
        cameraCard = (CardView) view.findViewById(R.id.camera_card);

        hintContainer = (RelativeLayout) view.findViewById(R.id.hint_container);
        wordLimitCard = (MaterialCardView) view.findViewById(R.id.wordLimitCard);
        answerContainer = (ConstraintLayout) view.findViewById(R.id.answer_container);
        limitText = (TextView) view.findViewById(R.id.limit_text);
        answerCard = (CardView) view.findViewById(R.id.answerCard);
        wordCountText = (TextView) view.findViewById(R.id.word_count);
        typedAnswerLayout = (LinearLayout) view.findViewById(R.id.typed_answer_layout);
        hintButton = (TextView) view.findViewById(R.id.hint_button);
        answerEditText = (EditText) view.findViewById(R.id.answer_edit_text);
        typeAnswerCard = (CardView) view.findViewById(R.id.typeAnswerCard);
        // The numeric codes passed to PracticeActionClickListener select which click action runs
        // for each view.
        typeAnswerCard.setOnClickListener(new PracticeActionClickListener(this, 2));

        imagesRecycler = (RecyclerView) view.findViewById(R.id.images_recycler);
        imageListLayout = (LinearLayout) view.findViewById(R.id.image_list_layout);
        uploadLayout = (LinearLayout) view.findViewById(R.id.upload_layout);
        CardView bottomButton = (CardView) view.findViewById(R.id.bottom_button);

        RelativeLayout gallery = (RelativeLayout) view.findViewById(R.id.gallery_btn);
        gallery.setOnClickListener(new PracticeActionClickListener(this, 3));
        marksText = (TextView) view.findViewById(R.id.marks_text);
        marksCard = (CardView) view.findViewById(R.id.marksCard);
        answerSection = (ConstraintLayout) view.findViewById(R.id.answer_section);
        hintCard = (CardView) view.findViewById(R.id.hintCard);
        LottieAnimationView showHintAnimation = (LottieAnimationView) view.findViewById(R.id.lottie_view);
        viewSolutionCard = (CardView) view.findViewById(R.id.view_solution_card);
        TextView taskText = (TextView) view.findViewById(R.id.task_text);
        taskText.setText(getString(R.string.view_solution));
        questionNumberText = (TextView) view.findViewById(R.id.question_number_text);
        yearText = (TextView) view.findViewById(R.id.year_text);
        yearCard = (CardView) view.findViewById(R.id.year_card);
        questionText = (TextView) view.findViewById(R.id.text_question);
        questionImage = (ImageView) view.findViewById(R.id.image_question);
        answerDetailsView = view.findViewById(R.id.answer_details_view);
        LinearLayout solutionContainer = (LinearLayout) view.findViewById(R.id.solution_layout);
        analysisText = (TextView) view.findViewById(R.id.analysis_text);
        analysisAnswerText = (TextView) view.findViewById(R.id.analysis_answer_text);
        view.findViewById(R.id.divider2).setVisibility(GONE);
        solutionImage = (ImageLoaderUtil) view.findViewById(R.id.solution_image);
        levelCard = (CardView) view.findViewById(R.id.level_card);
        levelText = (TextView) view.findViewById(R.id.level_text);
        expandIcon = (ImageView) view.findViewById(R.id.expand_icon);
        titleText = (TextView) view.findViewById(R.id.title_question);
        uploadCard = (MaterialCardView) view.findViewById(R.id.upload_card);
        headerText = (TextView) view.findViewById(R.id.headerText);
        answerText = (TextView) view.findViewById(R.id.answer_text);
        solutionLayout = (RelativeLayout) view.findViewById(R.id.solution_section);
        CardView footerCardHolder = (CardView) view.findViewById(R.id.footer_card);
        answerSolutionImage = (ImageLoaderUtil) view.findViewById(R.id.answer_sol_image);

        String languageCode = MyApplication.getString2("My_Lang");
        String text = getString(R.string.question);

        // Color the leading part of the title
        SpannableString spannableString = new SpannableString(text);
        int color = Color.parseColor("#1D919E");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

        // Adjust range based on language
        int end = "hi".equals(languageCode) ? 16 : 14;
        spannableString.setSpan(colorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);

        if (StringUtils.isNotEmpty(question.getYear())) {
            yearCard.setVisibility(VISIBLE);
            yearText.setText(question.getYear());
        } else yearCard.setVisibility(GONE);
        questionImage.setOnClickListener(new PracticeActionClickListener(this, 4));

        expandIcon.setOnClickListener(new PracticeActionClickListener(this, 5));
        answerSection.setOnClickListener(new PracticeActionClickListener(this, 6));
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        actionButtonText = (TextView) view.findViewById(R.id.action_button_text);
        hintToggleCard = (CardView) view.findViewById(R.id.hintToggleCard);
        hintToggleCard.setOnClickListener(new PracticeActionClickListener(this, 8));
        submitCard = (CardView) view.findViewById(R.id.submitCard);
        submitCard.setOnClickListener(new PracticeActionClickListener(this, 9));

        // Fields survive view destruction, so when the view is recreated on the same instance a
        // typed answer, or images with or without extracted text, are restored into the matching
        // layout.
        if (StringUtils.isNotEmpty(userAnswer)) {
            uploadLayout.setVisibility(GONE);
            uploadCard.setVisibility(GONE);
            imageListLayout.setVisibility(GONE);
            typedAnswerLayout.setVisibility(VISIBLE);
            answerEditText.setText(userAnswer.trim());
            updateWordCount(userAnswer.trim().split("\\s+").length);
        } else if (!CollectionUtils.isEmpty(selectedImages)) {
            if (isTextExtracted) {
                uploadLayout.setVisibility(GONE);
                uploadCard.setVisibility(GONE);
                imageListLayout.setVisibility(GONE);
            } else {
                uploadLayout.setVisibility(GONE);
                uploadCard.setVisibility(GONE);
                imageListLayout.setVisibility(VISIBLE);
            }
        }

        // A completed, non-reattempt question is always shown read-only here, even if its user
        // solution is empty, a case isAnswerSubmitted does not cover.
        if (question.isCompleted() && !question.isReattempt()) {
            uploadLayout.setVisibility(GONE);
            uploadCard.setVisibility(GONE);
            limitText.setVisibility(GONE);
            answerCard.setVisibility(VISIBLE);
            imageListLayout.setVisibility(GONE);
            typedAnswerLayout.setVisibility(VISIBLE);
            answerEditText.setText(question.getUserAnswer());
            answerEditText.setEnabled(false);
            answerEditText.clearFocus();
            actionButtonText.setText(R.string.edit_answer);
            imagesLayout.setVisibility(VISIBLE);
            hintToggleCard.setVisibility(VISIBLE);
            typeAnswerCard.setVisibility(GONE);
            answerContainer.setBackgroundColor(getResources().getColor(R.color.white));
            userAnswer = question.getUserAnswer();
            if (StringUtils.isNotEmpty(userAnswer)) {
                updateWordCount(userAnswer.trim().split("\\s+").length);
            }
            Log.d("factoryShipQnADto", "UserSolution : " + question.getUserSolution() + " Marks Obtained :" + question.getMarksObtained());

        }

        viewSolutionCard.setOnClickListener(new PracticeActionClickListener(this, 10));
        // Remote config decides the upload card's visibility here and overrides the GONE set
        // above. setUpAnswerDetail hides it again for submitted answers because it runs later.
        uploadCard.setVisibility(FirebaseRemoteConfig.getInstance().getBoolean("practise_problem_view_solution_visibility") ? VISIBLE : GONE);
        uploadCard.setOnClickListener(new PracticeActionClickListener(this, 11));
        cameraCard.setOnClickListener(new PracticeActionClickListener(this, 12));

        // Scroll changes and layout passes of the scroll view feed the tooltip positioning
        // listeners.
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 2));

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 3));


        // Observe network status
        NetworkMonitor networkMonitor = new NetworkMonitor(requireContext());
        // Network status is observed with the view lifecycle, so updates stop when the view is
        // destroyed.
        networkMonitor.observe(getViewLifecycleOwner(), new ConnectionTooltipObserver(this, 0));

        Log.d("g1", "DTO: " + question);

        currentFragment = this;

        try {
            // Tooltip observers and the keyboard listener are attached only while some tooltip
            // type is unfinished. Any exception here skips both silently.
            if (!TooltipHelper.getInstance().isAllFinished(requireActivity(), false)) {
                observeTooltips();
                final View rootView = view.findViewById(R.id.rootLayout);

                ViewTreeObserver observer = rootView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView, 1));
            }
        } catch (Exception e) {
        }

        questionNumberText.setText("Q" + questionNumber + " of " + totalQuestions);
        if (StringUtils.isNotEmpty(question.getImageQuestion())) {
            questionImage.setVisibility(VISIBLE);
            com.bumptech.glide.Glide.with(getActivity()).load(question.getImageQuestion()).into(questionImage);
        } else questionImage.setVisibility(GONE);
        if (StringUtils.isNotEmpty(question.getQuestion())) {
            questionText.setVisibility(VISIBLE);
            questionText.setText(question.getQuestion().trim());
        } else questionText.setVisibility(GONE);

        // Launchers are registered during view creation, before the fragment is started as the
        // result API requires. The handler codes select how each result is processed: 4 for
        // re-crops, 5 for the camera and 6 for the cropper.
        galleryLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new PracticeCallbackHandler(this, 4));
        cameraLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new PracticeCallbackHandler(this, 5));
        cropLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new PracticeCallbackHandler(this, 6));
        FragmentActivity cameraDialogContext = requireActivity();
        // Camera permission prompt opened by onAddImage. The positive card reads deny and the
        // negative card reads continue, wired to codes 0 and 1; the close icon uses code 18.
        cameraDialog = new Dialog(cameraDialogContext);
        cameraDialog.setContentView(R.layout.multiple_button_dialog);
        cameraDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cameraDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.dialog_bg));
        cameraDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraDialog.setCancelable(false);
        ImageView imgClose = cameraDialog.findViewById(R.id.image_close_bottom_sheet);
        imgClose.setOnClickListener(new PracticeActionClickListener(this, 18));
        TextView title = cameraDialog.findViewById(R.id.title_text);
        int titleResId = R.string.allow_camera;
        title.setText(titleResId);
        TextView txt1 = cameraDialog.findViewById(R.id.see_solution_text);
        txt1.setVisibility(GONE);
        CardView positiveCard = cameraDialog.findViewById(R.id.positive_card);
        CardView negativeCard = cameraDialog.findViewById(R.id.negative_card);
        TextView positiveButton = cameraDialog.findViewById(R.id.positive_button);
        TextView negativeButton = cameraDialog.findViewById(R.id.negative_button);
        positiveButton.setText(getString(R.string.deny));
        negativeButton.setText(getString(R.string.continue_strig));
        LottieAnimationView lottie = cameraDialog.findViewById(R.id.lottie_view);
        lottie.setVisibility(GONE);
        ImageView cameraImg = cameraDialog.findViewById(R.id.photo_image_default);
        cameraImg.setVisibility(VISIBLE);
        positiveCard.setOnClickListener(new PracticeActionClickListener(this, 0));
        negativeCard.setOnClickListener(new PracticeActionClickListener(this, 1));
        // Text changes in the answer editor go through InputTextWatcher with code 2.
        answerEditText.addTextChangedListener(new InputTextWatcher(this, 2));

        imagesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same selectedImages instance, so the list shown and the list
        // submitted are one object.
        imagesAdapter = new MultiTypeAdapter(getActivity(), selectedImages, this, LectureContentType.valueOf(question.getType()), 5);
        imagesRecycler.setAdapter(imagesAdapter);
        FragmentActivity progressDialogContext = requireActivity();

        // Shared progress dialog; only created here, and onPause dismisses it so it does not
        // outlive the screen.
        progressDialog = new Dialog(progressDialogContext);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        progressDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.dialog_bg));
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.setCancelable(false);
        progressTitle = progressDialog.findViewById(R.id.progress_title);
        progressAnimation = progressDialog.findViewById(R.id.lottie_view);
        progressMessage = progressDialog.findViewById(R.id.see_solution_text);
        // The camera permission result is handled by Serializer with this fragment.
        cameraPermissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new Serializer(this));
        // Runs after every view it touches has been bound; calling it earlier would dereference
        // unbound views.
        setUpAnswerDetail();

        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new PracticeCallbackHandler(this, 2));


        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Cancel any pending UI callbacks
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void onDismiss() {
        if (((PracticeProblemsActivity) listener).howToView != null)
            ((PracticeProblemsActivity) listener).howToView.resumePlayer();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        boolean showClickHere;
        try {
            showClickHere = !isAnswerSubmitted() && clickHereTooltipStatus != null && !clickHereTooltipStatus.isActive() && TooltipHelper.getInstance().shouldShow(TooltipType.CLICK_HERE, getActivity()) && scrollView != null && hintContainer != null;
        } catch (Exception e) {
            showClickHere = false;
        }
        if (showClickHere) {
            AtomicInteger clickHereCount = new AtomicInteger(0);
            TooltipRunnable clickHereRunnable = new TooltipRunnable(this, clickHereCount, 3);
            scrollView.post(clickHereRunnable);
            hintContainer.post(clickHereRunnable);
        }
        if (shouldShowReviewTooltip()) {
            final int nextStepCount = reviewTooltipStatus.getStepCount();
            showTooltipStep(nextStepCount);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("factoryShipQnADto", question);
        outState.putString("number", questionNumber);
        outState.putString("total", totalQuestions);

    }


    @Override
    public final void onStop() {
        super.onStop();

        // Check if the fragment is attached to an activity
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }

        // Safely dismiss the bottom sheet if it's showing
        if (feedbackSheet != null && feedbackSheet.isAdded()) {
            feedbackSheet.dismissAllowingStateLoss();
            feedbackSheet = null;
        }
    }

    @Override
    public final void onSubmit(boolean textNotFound) {
        isTextExtracted = false;
        if (getContext() != null && feedbackSheet != null) feedbackSheet.dismiss();
        if (textNotFound) {
            selectedImages.clear(); // Clear the list completely
            imagesAdapter.notifyDataSetChanged(); // Notify adapter about the change

            // Show the gallery element (upload layout)
            uploadLayout.setVisibility(VISIBLE);
            uploadCard.setVisibility(VISIBLE);
            imageListLayout.setVisibility(GONE);
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        else
            launchCamera();
    }

    /**
     * An answer counts as submitted only when the question is completed, not a reattempt, and both
     * the user solution and user answer are non-empty.
     */
    public final boolean isAnswerSubmitted() {
        return question.isCompleted() && !question.isReattempt() && StringUtils.isNotEmpty(question.getUserSolution()) && StringUtils.isNotEmpty(question.getUserAnswer());
    }

    /**
     * The review walkthrough needs an active, unfinished status for this page, a submitted answer,
     * and the text answer holder actually visible.
     */
    public final boolean shouldShowReviewTooltip() {
        return reviewTooltipStatus != null && isTooltipActive(reviewTooltipStatus) && !reviewTooltipStatus.isFinished() && isAnswerSubmitted() && textAnswerHolder != null && textAnswerHolder.getVisibility() == VISIBLE;
    }

    @Override
    public final void onImageRemoved(int position) {
        TooltipHelper.getInstance().dismissTooltip();
        selectedImages.remove(position);
        if (selectedImages.isEmpty()) {
            imagesLayout.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            uploadCard.setVisibility(VISIBLE);
            imageListLayout.setVisibility(GONE);
        }
        if (imagesAdapter != null) imagesAdapter.notifyDataSetChanged();
    }

}
