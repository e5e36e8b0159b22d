/*
 * Shows one practice question and takes the user's answer. The answer is either typed into one of
 * two text inputs or supplied as an image through the cropper and camera launchers. Once the
 * question is completed, the screen shows the marks, level, solution and analysis. onCreate reads
 * the question DTO, number, total and subject from the arguments. onCreateView resolves the word
 * limit, binds the views, registers watchers, result launchers and two dialogs, and only then
 * calls setUpAnswerDetail, so launchers and dialogs exist only after the view is built. Four
 * tooltip tours (option, submit, upload, review) keep their progress in TooltipStatusDto fields;
 * finished review and upload tours are published to the shared tooltip view model, whose LiveData
 * this fragment also observes. One Handler and one pending Runnable carry the delayed follow-ups
 * and are cancelled in onDestroyView, while the result sound player is released on pause.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.StringHelper;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback;
import dorvalio.technologies.doubtbuzzter2.customView.ContactSheetCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import host.QuestionHost;
import app.bridge.JsonObjectRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * The overrides serve two roles. onPrimaryClick, onHelpClick, onSecondaryClick, onCloseClick and
 * onDismiss move, finish or dismiss the shared TooltipHelper tooltips. onSubmit and onStateChanged
 * close the processing sheet and continue to the camera or the image cropper.
 */
public class QuestionAnswerFragment extends Fragment implements AudioControlCallback, ContactSheetCallback {

    public static final int DEFAULT_VALUE = 0;

    public TextView questionNumberText;
    public TextView questionText;
    public ImageView questionImage;
    public MaterialCardView userAnswerCard;
    public TextView userAnswerText;
    public ImageView questionActionIcon;
    public LinearLayout uploadOptionsLayout;
    public RelativeLayout optionLayout;
    public ImageView helpIcon;
    public ConstraintLayout answerDetailView;
    public ImageView uploadActionIcon;
    /**
     * Handed to the processing sheet as its finalText argument and copied into the DTO's user
     * answer by saveTypedAnswer; it starts as null, so both receive null until it is assigned.
     */
    public String extractedText;
    public ImageView uploadSecondaryIcon;
    public QuestionHost host;
    public Uri cropResultUri;
    public CardView submitButton;
    public TextView uploadWordCountText;
    public TextView answerHeaderText;
    public TextView uploadHintText;
    public ScrollView scrollView;
    public CardView extraCard;
    /**
     * Cleared by saveTypedAnswer and by setUpAnswerDetail after it renders a completed answer.
     */
    public boolean answerChanged;
    public DoubtProcessingBottomSheet bottomSheet;
    public TextView yearText;
    public ShortLongAnswerSubmitResponse submitResponse;
    public CardView yearCard;
    public JsonObjectRequest validateRequest;
    public MaterialCardView answerCard;
    public Dialog resultDialog;
    public MaterialCardView analysisCard;
    public TextView resultMarksText;
    public CardView uploadHeaderCard;
    public LottieAnimationView resultAnimation;
    public CardView answerActionCard;
    public TextView resultMessageText;
    /**
     * handler and pendingRunnable track a single delayed task. scheduleTooltipUpdate and
     * showAnswerResult each clear everything queued on the old handler, create a new one and post
     * a new runnable. onDestroyView removes only the latest runnable, so replacing one field
     * without the other would leave a task that outlives the view.
     */
    public Handler handler;
    /**
     * showAnswerResult releases any previous player and then assigns a freshly created one before
     * calling start. onPause releases it and sets the field to null.
     */
    public MediaPlayer mediaPlayer;
    public Runnable pendingRunnable;
    public TextView uploadTitleText;
    public CardView retryCard;
    /**
     * Must be true for shouldShowUploadTooltip to pass; onSubmit and onStateChanged set it back to
     * false as soon as the user goes to the camera or the cropper.
     */
    public boolean uploadTooltipPending;
    public FactoryShipQnADto questionDto;
    public Dialog confirmDialog;
    public boolean uploadTooltipShown;
    /**
     * Kept as text but parsed with Integer.parseInt by the tooltip builders and
     * isTooltipForThisFragment. A null or non-numeric value throws inside their try blocks, so
     * those tooltips are silently skipped.
     */
    public String questionNumber;
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    public String totalQuestions;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public String subjectCode;
    public ActivityResultLauncher<Intent> cropLauncher;
    public LinearLayout textAnswerLayout;
    public ActivityResultLauncher<String> permissionLauncher;
    public TextView textAnswerTitle;
    public ActivityResultLauncher<Intent> activityLauncher;
    public List fileList;
    public MaterialCardView textAnswerCard;
    public LinearLayout uploadAnswerLayout;
    /**
     * Set to this in onCreate and given to each new DoubtProcessingBottomSheet as its constructor
     * argument.
     */
    public QuestionAnswerFragment listenerFragment;
    public EditText textAnswerInput;
    public EditText uploadAnswerInput;
    public CardView uploadCard;
    public CardView levelCard;
    public TextView levelText;
    public MaterialCardView uploadInputCard;
    public ConstraintLayout extractedTextLayout;
    public CardView marksCard;
    public TextView marksText;
    public TextView hintText;
    public TextView textWordCountText;
    public TextView answerSolutionText;
    public TextView analysisText;
    public TextView answerCardTitle;
    public RelativeLayout answerModeLayout;
    public TextView analysisCardTitle;
    public ImageLoaderUtil answerImageView;
    public RelativeLayout uploadedImageLayout;
    public LinearLayout solutionLayout;
    public View answerDivider;
    public ConstraintLayout answerFooterLayout;
    /**
     * Content URI of the file the camera app writes to. It is set only after a camera activity is
     * found, just before the camera launcher starts, so a failed launch keeps the previous value.
     */
    public Uri photoUri;
    public final String requestTag;
    /**
     * Words allowed past wordLimit before Submit is disabled. With a limit of 50 and a buffer of
     * 5, 55 words keep Submit enabled and 56 disable it.
     */
    public final long wordLimitBuffer;
    public long wordLimit;
    public int initialStepCount;
    /**
     * The review tour runs five steps and the upload tour two or three. The option and submit
     * statuses are only checked for isActive before their single tooltip.
     */
    public TooltipStatusDto uploadTooltipStatus;
    public TooltipStatusDto reviewTooltipStatus;
    public TooltipStatusDto optionTooltipStatus;
    public TooltipStatusDto submitTooltipStatus;
    public long lastTimestamp;
    /**
     * Set once the layout pass has decided whether the view-solution card shows.
     */
    public boolean isDirty;
    /**
     * True while the keyboard is open (KeyboardVisibilityListener).
     */
    public boolean isAnswerDetailShown;
    public TextView submitButtonText;

    /**
     * Keeps the answer being typed or edited as the question's user answer, so it is what gets
     * evaluated.
     */
    public final void saveTypedAnswer() {
        questionDto.setUserAnswer(extractedText);
        answerChanged = false;
    }

    /**
     * Remote config values are read when the fragment object is built, not when its view is
     * created. Firebase Remote Config returns 0 for a long key with no value, which gives a zero
     * buffer and a zero limit until updateWordCount replaces the limit.
     */
    public QuestionAnswerFragment() {
        requestTag = "submitRequestTag";
        wordLimitBuffer = FirebaseRemoteConfig.getInstance().getLong("word_limit_buffer_very_short");
        wordLimit = FirebaseRemoteConfig.getInstance().getLong("word_limit_very_short");
        initialStepCount = 1;
        uploadTooltipStatus = new TooltipStatusDto();
        reviewTooltipStatus = new TooltipStatusDto();
        optionTooltipStatus = new TooltipStatusDto();
        submitTooltipStatus = new TooltipStatusDto();
        lastTimestamp = 0L;
    }

    /**
     * Registers one TooltipObserver2 per tooltip LiveData, each with its own index from 0 to 3.
     * onCreateView calls this only while tours are unfinished, so a view created after all tours
     * are done gets no observers.
     */
    public final void observeTooltipStatus() {
        try {
            // The observers use the view lifecycle as owner, so they are removed when this
            // fragment's view is destroyed. If the view lifecycle is not available,
            // getViewLifecycleOwner throws and all registration is skipped.
            MyApplication.instance.tooltipViewModel.optionTooltip.observe(getViewLifecycleOwner(), new TooltipObserver2(this, 0));
            MyApplication.instance.tooltipViewModel.submitTooltip.observe(getViewLifecycleOwner(), new TooltipObserver2(this, 1));
            MyApplication.instance.tooltipViewModel.uploadTooltip.observe(getViewLifecycleOwner(), new TooltipObserver2(this, 2));
            MyApplication.instance.tooltipViewModel.reviewTooltip.observe(getViewLifecycleOwner(), new TooltipObserver2(this, 3));
        } catch (Exception e) {
        }
    }

    /**
     * Starts ImageCropperActivity through imagePickerLauncher with an allowedImages extra of 1;
     * the toast formats its message with the same count. The result arrives in the
     * AnswerCallbackHandler with index 6, and the launcher field is null until onCreateView has
     * run.
     */
    public final void openImageCropper() {
        Intent intent = new Intent(getActivity(), ImageCropperActivity.class);
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(),
                    String.format(getString(2132017607), Integer.valueOf(1)), Toast.LENGTH_LONG).show();
        }
        intent.putExtra("allowedImages", 1);
        imagePickerLauncher.launch(intent);
    }

    /**
     * Switches to the read-only review layout for a completed, non-reattempted question that has a
     * user answer and at least one of a user solution, model answer or solution image. For
     * example, a question with a user answer and only a model answer qualifies here.
     * isAnswerSubmitted stays false for it, because that check also needs a user solution, so the
     * review tooltip does not start. Otherwise nothing changes and the input layout stays.
     */
    public final void setUpAnswerDetail() {
        try {
            Log.d("B1", "Setting Answer detail");
            if (questionDto.isCompleted() && !questionDto.isReattempt()
                    && (StringUtils.isNotEmpty(questionDto.getUserSolution())
                    || StringUtils.isNotEmpty(questionDto.getAnswer())
                    || StringUtils.isNotEmpty(questionDto.getAnswerSolImage()))
                    && StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                uploadTitleText.setVisibility(View.GONE);
                uploadAnswerLayout.setVisibility(View.GONE);
                answerDetailView.setVisibility(View.VISIBLE);
                answerHeaderText.setText(getString(2132018716));
                retryCard.setVisibility(View.VISIBLE);
                uploadOptionsLayout.setVisibility(View.GONE);
                userAnswerCard.setVisibility(View.VISIBLE);
                answerModeLayout.setVisibility(View.GONE);
                textAnswerLayout.setVisibility(View.GONE);
                userAnswerText.setText(questionDto.getUserAnswer());
                answerDivider.setVisibility(View.VISIBLE);
                answerFooterLayout.setVisibility(View.VISIBLE);
                // The label is the prefix string followed by the EASY, MEDIUM or HARD text; any
                // other level value shows the prefix alone.
                if (StringUtils.isNotEmpty(questionDto.getQuestionLevel())) {
                    levelCard.setVisibility(View.VISIBLE);
                    String level = getString(2132018444);
                    if (questionDto.getQuestionLevel().equals(QuestionLevel.EASY.name())) {
                        level = level + getString(2132018048);
                    } else if (questionDto.getQuestionLevel().equals(QuestionLevel.MEDIUM.name())) {
                        level = level + getString(2132018598);
                    } else if (questionDto.getQuestionLevel().equals(QuestionLevel.HARD.name())) {
                        level = level + getString(2132018340);
                    }
                    levelText.setText(level);
                }
                Log.d("factoryShipQnADto", "answerDetail :{}" + questionDto.toString());
                // Both marks must be present. marksObtained is first parsed outside the inner try,
                // so a non-numeric value throws to the outer catch, and the solution image,
                // analysis and review tooltip are then skipped. Only the percentage calculation
                // has its own fallback of 0.
                if (StringUtils.isNotEmpty(questionDto.getMarksObtained()) && StringUtils.isNotEmpty(questionDto.getMarks())) {
                    marksCard.setVisibility(View.VISIBLE);
                    marksText.setText(getString(2132018560) + ": "
                            + AppUtils.toNumberIfWhole(Double.parseDouble(questionDto.getMarksObtained()))
                            + "/" + questionDto.getMarks());
                    // Bands are under 50 percent, 50 to 80 inclusive, and above 80. For 7 of 10
                    // marks the percentage is 70.0, which takes the middle band. A marks value of
                    // 0 does not throw: double division yields Infinity or NaN, and both fall
                    // through to the last branch.
                    double percentage;
                    try {
                        percentage = Double.parseDouble(questionDto.getMarksObtained()) * 100.0
                                / Double.parseDouble(questionDto.getMarks());
                    } catch (Exception e) {
                        Log.e("AnswerCheck", e.getMessage(), e);
                        percentage = 0.0;
                    }
                    // Marks card colour depends on the score band
                    if (percentage < 50.0) {
                        marksText.setTextColor(getResources().getColor(2131101126));
                        marksCard.setCardBackgroundColor(getResources().getColor(2131100669));
                    } else if (percentage <= 80.0) {
                        marksText.setTextColor(getResources().getColor(2131100657));
                        marksCard.setCardBackgroundColor(getResources().getColor(2131100656));
                    } else {
                        marksText.setTextColor(getResources().getColor(2131099856));
                        marksCard.setCardBackgroundColor(getResources().getColor(2131100667));
                    }
                }
                if (StringUtils.isNotEmpty(questionDto.getAnswerSolImage())) {
                    answerImageView.setVisibility(View.VISIBLE);
                    answerImageView.loadImage(questionDto.getAnswerSolImage());
                    answerImageView.setOnClickListener(new PracticeClickListener(this, 1));
                } else {
                    answerImageView.setVisibility(View.GONE);
                }
                // There are three cases. With an analysis, both cards show, and a null answer
                // becomes an empty string through defaultString. With only an answer, the cards
                // hide and the plain solution block shows. With neither, the solution block hides.
                // Both texts are parsed as legacy-mode HTML.
                if (StringUtils.isNotEmpty(questionDto.getAnalysis())) {
                    answerCard.setVisibility(View.VISIBLE);
                    analysisCard.setVisibility(View.VISIBLE);
                    answerSolutionText.setText(androidx.core.text.HtmlCompat.fromHtml(StringUtils.defaultString(questionDto.getAnswer()).trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                    analysisText.setText(androidx.core.text.HtmlCompat.fromHtml(questionDto.getAnalysis().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else if (StringUtils.isNotEmpty(questionDto.getAnswer())) {
                    answerCard.setVisibility(View.GONE);
                    analysisCard.setVisibility(View.GONE);
                    answerSolutionText.setVisibility(View.VISIBLE);
                    solutionLayout.setVisibility(View.VISIBLE);
                    answerSolutionText.setText(androidx.core.text.HtmlCompat.fromHtml(questionDto.getAnswer().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    solutionLayout.setVisibility(View.GONE);
                    answerSolutionText.setVisibility(View.GONE);
                }
                answerChanged = false;
                // The review tour starts at step 1 only if shouldShowReviewTooltip passes, which
                // needs the analysis card title visible and the stricter isAnswerSubmitted test.
                if (shouldShowReviewTooltip()) {
                    showReviewTooltip(1);
                }
            }
        } catch (Exception e) {
            Log.d("setUpAnswerDetail:", e.getMessage());
        }
    }

    /**
     * Shows review step 1 to 5; step 0 is treated as 1, and any other value only records the step.
     * Steps 1 to 3 are posted to the scroll view's queue rather than run at once. Steps 4 and 5
     * anchor directly on the answer action card and the submit button. For example,
     * showReviewTooltip(0) stores step 1 and posts TooltipRunnable2 with index 14.
     */
    public final void showReviewTooltip(int step) {
        if (step == 0) {
            step = 1;
        }
        StringHelper.appendAndLogInt(step, "ToolTip: showFiveStepToolTip: ", "B1");
        reviewTooltipStatus.setStepCount(step);
        if (step == 1) {
            scrollView.post(new TooltipRunnable2(this, 14));
        } else if (step == 2) {
            scrollView.post(new TooltipRunnable2(this, 0));
        } else if (step == 3) {
            scrollView.post(new TooltipRunnable2(this, 1));
        } else if (step == 4) {
            showReviewTooltipStep(answerActionCard, 19, 4);
        } else if (step == 5) {
            showReviewTooltipStep(submitButton, 19, 5);
        }
    }

    /**
     * Builds a five-step REVIEW tooltip that does not dismiss itself and offers a Next action,
     * tagged with this question number and the view model's current fragment. Any failure, such as
     * a non-numeric question number or requireActivity on a detached fragment, is logged and
     * nothing is shown.
     */
    public final void showReviewTooltipStep(View view, int alignment, int step) {
        try {
            Log.d("B1", "ToolTip showFiveStepToolTip: Alignment: " + alignment + ", Step: " + step);
            MyTooltipDto dto = MyTooltipDto.builder().alignment(alignment).isAboveAnchor(true).autoDismiss(false)
                    .stepCount(step).totalSteps(5).showNext(true).tooltipType(TooltipType.REVIEW)
                    .fragmentNumber(Integer.parseInt(questionNumber))
                    .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
            Log.d("B1", "ToolTip MyTooltipDto: " + dto.toString());
            TooltipHelper.getInstance().showTooltip(scrollView, view, dto, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Shown only when the submit status is not active and TooltipHelper allows SUBMIT. Unlike the
     * tour steps, this tooltip dismisses itself and carries its own text. Exceptions are logged
     * and ignored.
     */
    public final void showSubmitTooltip() {
        try {
            TooltipStatusDto status = submitTooltipStatus;
            if (status != null && !status.isActive()) {
                TooltipHelper helper = TooltipHelper.getInstance();
                TooltipType type = TooltipType.SUBMIT;
                if (helper.shouldShow(type, requireActivity())) {
                    MyTooltipDto dto = MyTooltipDto.builder().text(getString(2132017869)).isAboveAnchor(true)
                            .alignment(14).autoDismiss(true).tooltipType(type)
                            .fragmentNumber(Integer.parseInt(questionNumber))
                            .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                    TooltipHelper.getInstance().showTooltip(scrollView, submitButton, dto, this, requireActivity());
                }
            }
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Creates an empty JPEG in the app's external pictures folder, named from the photo prefix, a
     * unique part and a yyyyMMdd_HHmmss timestamp formatted in Locale.US so the digits stay ASCII.
     * The file is shared through the FileProvider authority as the capture intent's output extra,
     * so the camera writes the full photo there. An IOException from creating the file is printed
     * and nothing launches.
     */
    public final void launchCamera() {
        File picturesDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File photoFile = File.createTempFile("photo",
                    "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_.jpg",
                    picturesDir);
            Uri uri = FileProvider.getUriForFile(requireContext().getApplicationContext(),
                    "dorvalio.technologies.doubtbuzzter2.provider", photoFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", uri);
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                photoUri = uri;
                cameraLauncher.launch(intent);
            } else {
                Toast.makeText(requireContext(), "No camera app found!", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always hides the current tooltip, but marks the review tour finished only once: when it is
     * not yet finished and is either at step 5 or forced. The status is published with setValue,
     * which must run on the main thread, before TooltipHelper.finish is called for REVIEW. A
     * detached fragment makes requireActivity throw, and that is logged.
     */
    public final void finishReviewTooltip(boolean force) {
        TooltipHelper.getInstance().hideTooltip();
        TooltipStatusDto status = reviewTooltipStatus;
        if (status != null && !status.isFinished() && (reviewTooltipStatus.getStepCount() == 5 || force)) {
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
     * Stores the step and picks its anchor. With a total of 3 the tour goes input box, hint text,
     * submit button; with any other total it goes input box then submit button, so step 3 is
     * reached only in the longer tour. The input and hint steps use isAboveAnchor false, and the
     * submit step uses true.
     */
    public final void showUploadTooltip(int step, int totalSteps) {
        uploadTooltipStatus.setStepCount(step);
        int stepCount = uploadTooltipStatus.getStepCount();
        if (stepCount == 1) {
            showUploadTooltipStep(uploadAnswerInput, 14, step, totalSteps, false);
        } else if (stepCount == 2) {
            if (totalSteps == 3) {
                showUploadTooltipStep(uploadHintText, 19, step, totalSteps, false);
            } else {
                showUploadTooltipStep(submitButton, 19, step, totalSteps, true);
            }
        } else if (stepCount == 3) {
            showUploadTooltipStep(submitButton, 19, step, totalSteps, true);
        }
    }

    /**
     * Same builder as the review steps, but typed UPLOAD with a caller-given total and placement;
     * failures are logged.
     */
    public final void showUploadTooltipStep(View view, int alignment, int step, int totalSteps, boolean aboveAnchor) {
        try {
            MyTooltipDto dto = MyTooltipDto.builder().alignment(alignment).isAboveAnchor(aboveAnchor).autoDismiss(false)
                    .stepCount(step).totalSteps(totalSteps).fragmentNumber(Integer.parseInt(questionNumber))
                    .tooltipType(TooltipType.UPLOAD)
                    .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
            TooltipHelper.getInstance().showTooltip(scrollView, view, dto, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Debounces: each call drops every message queued on the previous handler and posts a fresh
     * TooltipRunnable2 with index 3 after 500 ms. Rapid calls therefore run the task once, half a
     * second after the last call. The no-argument Handler binds to the calling thread's looper.
     */
    public final void scheduleTooltipUpdate() {
        Handler oldHandler = handler;
        if (oldHandler != null) {
            oldHandler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        pendingRunnable = new TooltipRunnable2(this, 3);
        handler.postDelayed(pendingRunnable, 500L);
    }

    /**
     * Completes the upload tour only at its last step, comparing the stored step with the status's
     * own total. A finished status is skipped, so this happens once. Like the review tour, it
     * publishes the status on the view model before calling TooltipHelper.finish.
     */
    public final void finishUploadTooltip() {
        TooltipStatusDto status = uploadTooltipStatus;
        if (status != null && !status.isFinished()
                && uploadTooltipStatus.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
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
     * Reads the _size column for the URI and converts bytes to megabytes. The first division is
     * integer, so leftover bytes below a kilobyte are dropped: 3,670,016 bytes gives 3584 and then
     * 3.5. Returns 0 when no cursor or no row comes back. getActivity must not be null here.
     */
    public final float getFileSizeMb(Uri uri) {
        String[] projection = {"_size"};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
            cursor.close();
            return size / 1024L / 1024.0F;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0.0F;
    }

    /**
     * Advances the review tour from the help button. At step 5 it finishes the tour. Otherwise it
     * increments the step and, for new steps 1 to 3, posts TooltipRunnable2 with index 4, 5 or 6
     * before showReviewTooltip handles that step. For example, from step 2 it stores 3, posts
     * index 6 and then index 1. From step 4 it stores 5 and anchors the last tooltip on the submit
     * button directly.
     */
    public final void showNextReviewStep() {
        TooltipHelper.getInstance().hideTooltip();
        TooltipStatusDto status = reviewTooltipStatus;
        if (status != null && status.getStepCount() == 5) {
            finishReviewTooltip(false);
        } else if (reviewTooltipStatus != null) {
            int step = reviewTooltipStatus.getStepCount() + 1;
            reviewTooltipStatus.setStepCount(step);
            if (step == 1) {
                scrollView.post(new TooltipRunnable2(this, 4));
            } else if (step == 2) {
                scrollView.post(new TooltipRunnable2(this, 5));
            } else if (step == 3) {
                scrollView.post(new TooltipRunnable2(this, 6));
            }
            showReviewTooltip(step);
        }
    }

    /**
     * Forces the review tour to end from any step, whereas onHelpClick ends it only at step 5.
     */
    @Override
    public final void onPrimaryClick() {
        finishReviewTooltip(true);
    }

    /**
     * Replaces any open processing sheet with a new one carrying the error and text-extracted
     * flags and the current extractedText. The sheet is built with listenerFragment, so onCreate
     * must have run first.
     */
    public final void handleBottomSheet(boolean error, boolean textExtracted) {
        if (getActivity() != null && isAdded()) {
            try {
                DoubtProcessingBottomSheet oldSheet = bottomSheet;
                if (oldSheet != null) {
                    oldSheet.dismiss();
                }
                Log.d("bottomsheetlistener", "handleBottomSheet: " + listenerFragment);
                bottomSheet = new DoubtProcessingBottomSheet(listenerFragment);
                Bundle bundle = new Bundle();
                bundle.putBoolean("error", error);
                bundle.putBoolean("textExtracted", textExtracted);
                bundle.putString("finalText", extractedText);
                bottomSheet.setArguments(bundle);
                // The sheet is shown only while the fragment manager has not saved state, since
                // showing it after that would throw; the new sheet object is still assigned either
                // way. Making it not cancelable keeps back presses and outside taps from closing
                // it.
                if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                    bottomSheet.show(getParentFragmentManager(), "");
                }
                bottomSheet.setCancelable(false);
                bottomSheet.setCancelable(false);
            } catch (Exception e) {
                Log.d("handleBottomSheet: ", e.getMessage());
            }
        }
    }

    /**
     * Styles the typed-answer block when its layout is visible, otherwise the upload block. Submit
     * is disabled only when the limit applies and the count exceeds limit plus buffer: with 50 and
     * 5, 56 words switch the title, counter and card stroke to the error colour, while 55 restore
     * the normal ones. When the limit does not apply, the counter is hidden and Submit stays
     * enabled.
     */
    public final void updateWordCount(int count) {
        try {
            // Re-reads the DTO's limit, which onCreateView stored as a string, on every call; a
            // value that does not parse leaves the previous wordLimit in place.
            wordLimit = Integer.parseInt(questionDto.getWordLimit());
        } catch (Exception e) {
            Log.e("wordLimit", e.getMessage(), e);
        }
        int visibility = textAnswerLayout.getVisibility();
        long buffer = wordLimitBuffer;
        if (visibility == View.VISIBLE) {
            long limit = wordLimit;
            textWordCountText.setText(String.format(count + "/" + limit + " "));
            textWordCountText.setVisibility(questionDto.isWordLimitApplicable() ? View.VISIBLE : View.GONE);
            if (count > limit + buffer && questionDto.isWordLimitApplicable()) {
                textAnswerTitle.setText(getString(2132019446));
                textAnswerTitle.setTextColor(getResources().getColor(2131101126));
                textWordCountText.setTextColor(getResources().getColor(2131101126));
                textAnswerCard.setStrokeColor(getResources().getColor(2131101126));
                submitButton.setEnabled(false);
            } else {
                textAnswerTitle.setText(getString(2132017406));
                textAnswerTitle.setTextColor(getResources().getColor(2131099722));
                textWordCountText.setTextColor(getResources().getColor(2131101145));
                textAnswerCard.setStrokeColor(getResources().getColor(2131101168));
                submitButton.setEnabled(true);
            }
        } else {
            long limit = wordLimit;
            uploadWordCountText.setText(String.format(count + "/" + limit));
            uploadWordCountText.setVisibility(questionDto.isWordLimitApplicable() ? View.VISIBLE : View.GONE);
            if (count > limit + buffer && questionDto.isWordLimitApplicable()) {
                uploadTitleText.setText(getString(2132019446));
                uploadTitleText.setTextColor(getResources().getColor(2131101126));
                uploadWordCountText.setTextColor(getResources().getColor(2131101126));
                uploadInputCard.setStrokeColor(getResources().getColor(2131101126));
                submitButton.setEnabled(false);
            } else {
                uploadTitleText.setText(getString(2132019184));
                uploadTitleText.setTextColor(getResources().getColor(2131099722));
                uploadWordCountText.setTextColor(getResources().getColor(2131101145));
                uploadInputCard.setStrokeColor(getResources().getColor(2131101168));
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Closes the processing sheet and opens the result dialog with obtained and total marks, then
     * plays the pass or fail animation and sound. A non-numeric marksObtained throws before the
     * percentage is computed and lands in the outer catch, so no animation or sound plays.
     */
    public final void showAnswerResult() {
        Log.d("B1", "Answer Post handler");
        try {
            if (getActivity() != null && isAdded()) {
                DoubtProcessingBottomSheet sheet = bottomSheet;
                if (sheet != null) {
                    sheet.dismiss();
                }
                resultDialog.show();
                String marks = questionDto.getMarks();
                Log.d("AnswerCheck", "response : " + submitResponse.toString());
                resultMarksText.setText(getString(2132019466) + ":"
                        + AppUtils.toNumberIfWhole(Double.parseDouble(questionDto.getMarksObtained()))
                        + "/" + marks);
                double percentage;
                try {
                    percentage = Double.parseDouble(questionDto.getMarksObtained()) * 100.0 / Double.parseDouble(marks);
                } catch (Exception e) {
                    Log.e("AnswerCheck", e.getMessage(), e);
                    percentage = 0.0;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // A pass needs strictly more than 50 percent. 6 of 10 passes; 5 of 10 gives 50.0
                // and takes the other message, with the larger animation scale and shifted
                // margins.
                if (percentage > 50.0) {
                    resultMessageText.setText(getString(2132017196));
                    ((ViewGroup.MarginLayoutParams) resultAnimation.getLayoutParams()).setMargins(0, 20, 0, 20);
                    resultAnimation.setAnimation(2131951679);
                    mediaPlayer = MediaPlayer.create(requireActivity(), 2131951750);
                } else {
                    resultMessageText.setText(getString(2132017412));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) resultAnimation.getLayoutParams();
                    layoutParams.setMargins(0, -80, 0, 100);
                    resultAnimation.setScaleX(1.5F);
                    resultAnimation.setScaleY(1.5F);
                    resultAnimation.setLayoutParams(layoutParams);
                    resultAnimation.setAnimation(2131951711);
                    mediaPlayer = MediaPlayer.create(requireActivity(), 2131951802);
                }
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("AnswerCheck", e.getMessage(), e);
        }
        // The follow-up task is scheduled even when the block above threw or the fragment was not
        // attached. Any task still pending on the old handler is cleared first, so onDestroyView
        // only has to cancel this latest runnable.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        pendingRunnable = new TooltipRunnable2(this, 12);
        handler.postDelayed(pendingRunnable, 3000L);
    }

    @Override
    public final void onHelpClick() {
        showNextReviewStep();
    }

    /**
     * Matches a tooltip status to this question. Its fragment must be -1, which matches any
     * number, or equal the parsed question number; its current fragment must equal that number;
     * and TooltipHelper must still allow its type. For question "3", fragment -1 with current
     * fragment 3 passes, while current fragment 4 fails. Any exception yields false.
     */
    public final boolean isTooltipForThisFragment(TooltipStatusDto dto) {
        boolean result = false;
        if (dto != null) {
            try {
                if ((dto.getFragment() == -1 || dto.getFragment() == Integer.parseInt(questionNumber))
                        && dto.getCurrentFragment() == Integer.parseInt(questionNumber)
                        && TooltipHelper.getInstance().shouldShow(dto.getTooltipType(), getActivity())) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Clears the pending upload tooltip, closes the sheet and opens the image cropper; the
     * textNotFound flag is only logged.
     */
    @Override
    public final void onStateChanged(boolean textNotFound) {
        Log.d("onGalleryClick", "Called with textNotFound = " + textNotFound);
        uploadTooltipPending = false;
        if (getContext() != null) {
            DoubtProcessingBottomSheet sheet = bottomSheet;
            if (sheet != null) {
                sheet.dismiss();
            }
        }
        openImageCropper();
    }

    /**
     * Stricter than the condition in setUpAnswerDetail, because it requires a user solution and
     * not just any of solution, answer or image. It gates the option, review and upload tooltips.
     */
    public final boolean isAnswerSubmitted() {
        return questionDto.isCompleted() && !questionDto.isReattempt()
                && StringUtils.isNotEmpty(questionDto.getUserSolution())
                && StringUtils.isNotEmpty(questionDto.getUserAnswer());
    }

    /**
     * Advances the upload tour with a total of 3 when the hint text is visible and 2 otherwise,
     * the same totals showUploadTooltip uses to pick its anchors. At the final step it finishes
     * the tour instead.
     */
    @Override
    public final void onSecondaryClick() {
        TooltipHelper.getInstance().hideTooltip();
        TooltipStatusDto status = uploadTooltipStatus;
        if (status != null && status.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
            finishUploadTooltip();
        } else if (uploadTooltipStatus != null) {
            showUploadTooltip(uploadTooltipStatus.getStepCount() + 1,
                    uploadHintText.getVisibility() == View.VISIBLE ? 3 : 2);
        }
    }

    /**
     * host stays null when the activity does not implement QuestionHost, because the cast failure
     * is swallowed.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (QuestionHost) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public final void onCloseClick() {
        // These callbacks assume the host activity is a PracticeProblemsActivity. Any other host
        // throws ClassCastException here.
        // The practice screen's tooltip is the shared TooltipHelper one.
        TooltipHelper.getInstance().dismissTooltip();
    }

    /**
     * Reads the question state only from the arguments, using the same four keys that
     * onSaveInstanceState writes. Arguments with a DTO are required, because onCreateView
     * dereferences questionDto.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        listenerFragment = this;
        if (getArguments() != null) {
            questionDto = (FactoryShipQnADto) getArguments().getParcelable("factoryShipQnADto");
            questionNumber = getArguments().getString("number");
            totalQuestions = getArguments().getString("total");
            subjectCode = getArguments().getString("subjectCode");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(2131558773, group, false);
        Log.d("B1", "DTO: " + questionDto);
        FactoryShipQnADto dto = questionDto;
        long defaultLimit = FirebaseRemoteConfig.getInstance().getLong("word_limit_very_short");
        String limit;
        if (dto == null) {
            limit = String.valueOf(defaultLimit);
        } else {
            // Per-type limit from remote config, falling back to the default limit
            long typeLimit = FirebaseRemoteConfig.getInstance()
                    .getLong((StringUtils.isNotEmpty(dto.getType()) ? dto.getType() : "default") + "_word_limit");
            // Precedence: the DTO's own limit if non-empty; otherwise the type-based key if
            // non-zero; otherwise word_limit_very_short. An empty type uses default_word_limit.
            // For type short with no DTO value and short_word_limit set to 120, the stored limit
            // becomes "120".
            limit = StringUtils.isNotEmpty(dto.getWordLimit()) ? dto.getWordLimit()
                    : typeLimit != 0L ? String.valueOf(typeLimit) : String.valueOf(defaultLimit);
        }
        dto.setWordLimit(limit);
        ((TextView) view.findViewById(2131364477)).setVisibility(View.GONE);
        yearText = (TextView) view.findViewById(2131364655);
        yearCard = (CardView) view.findViewById(2131364647);
        answerActionCard = (CardView) view.findViewById(2131362076);
        LottieAnimationView headerAnimation = (LottieAnimationView) view.findViewById(2131362048);
        uploadHeaderCard = (CardView) view.findViewById(2131362717);
        answerCard = (MaterialCardView) view.findViewById(2131363178);
        analysisCard = (MaterialCardView) view.findViewById(2131362034);
        ((TextView) view.findViewById(2131364525)).setVisibility(View.VISIBLE);
        uploadHintText = (TextView) view.findViewById(2131364092);
        uploadHintText.setVisibility(View.GONE);
        uploadWordCountText = (TextView) view.findViewById(2131362493);
        ((ImageView) view.findViewById(2131362013)).setVisibility(View.GONE);
        uploadActionIcon = (ImageView) view.findViewById(2131362708);
        uploadSecondaryIcon = (ImageView) view.findViewById(2131362521);
        uploadOptionsLayout = (LinearLayout) view.findViewById(2131362051);
        helpIcon = (ImageView) view.findViewById(2131362960);
        CardView typeCard = (CardView) view.findViewById(2131365096);
        optionLayout = (RelativeLayout) view.findViewById(2131365088);
        TextView typeText = (TextView) view.findViewById(2131362211);
        questionActionIcon = (ImageView) view.findViewById(2131364165);
        userAnswerCard = (MaterialCardView) view.findViewById(2131364596);
        userAnswerText = (TextView) view.findViewById(2131364597);
        questionNumberText = (TextView) view.findViewById(2131364075);
        questionText = (TextView) view.findViewById(2131364078);
        questionImage = (ImageView) view.findViewById(2131363209);
        uploadInputCard = (MaterialCardView) view.findViewById(2131364718);
        extractedTextLayout = (ConstraintLayout) view.findViewById(2131364719);
        uploadTitleText = (TextView) view.findViewById(2131362715);
        uploadAnswerLayout = (LinearLayout) view.findViewById(2131364726);
        uploadAnswerInput = (EditText) view.findViewById(2131362961);
        // setMaxEms caps the input's width in ems; it does not limit how many characters or words
        // can be typed.
        uploadAnswerInput.setMaxEms(75);
        uploadCard = (CardView) view.findViewById(2131362855);
        uploadCard.setOnClickListener(new PracticeClickListener(this, 2));
        textAnswerLayout = (LinearLayout) view.findViewById(2131365067);
        textAnswerTitle = (TextView) view.findViewById(2131365068);
        textAnswerCard = (MaterialCardView) view.findViewById(2131365066);
        textAnswerInput = (EditText) view.findViewById(2131365065);
        textWordCountText = (TextView) view.findViewById(2131365071);
        answerModeLayout = (RelativeLayout) view.findViewById(2131365092);
        // For Biology the answer mode switch is hidden and the typed-answer title changes;
        // onResume also skips the option tooltip for this subject.
        if (StringUtils.isNotEmpty(subjectCode) && subjectCode.equals("Biology")) {
            answerModeLayout.setVisibility(View.GONE);
            textAnswerTitle.setText(getString(2132017178));
        }
        answerDetailView = (ConstraintLayout) view.findViewById(2131362173);
        answerHeaderText = (TextView) view.findViewById(2131364595);
        scrollView = (ScrollView) view.findViewById(2131364323);
        uploadedImageLayout = (RelativeLayout) view.findViewById(2131365091);
        marksText = (TextView) view.findViewById(2131363577);
        marksCard = (CardView) view.findViewById(2131363574);
        answerFooterLayout = (ConstraintLayout) view.findViewById(2131362077);
        extraCard = (CardView) view.findViewById(2131365167);
        answerDivider = view.findViewById(2131364478);
        solutionLayout = (LinearLayout) view.findViewById(2131364465);
        analysisText = (TextView) view.findViewById(2131362036);
        answerSolutionText = (TextView) view.findViewById(2131364476);
        analysisCardTitle = (TextView) view.findViewById(2131362037);
        answerCardTitle = (TextView) view.findViewById(2131363179);
        view.findViewById(2131364474).setVisibility(View.GONE);
        answerImageView = (ImageLoaderUtil) view.findViewById(2131364472);
        levelCard = (CardView) view.findViewById(2131362751);
        levelText = (TextView) view.findViewById(2131362752);
        hintText = (TextView) view.findViewById(2131365094);
        String language = MyApplication.getString2("My_Lang");
        SpannableString hint = new SpannableString(getString(2132017170));
        // Highlight the leading words; the Hindi text has a longer prefix
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#1D919E")), 0, "hi".equals(language) ? 16 : 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(hint);
        retryCard = (CardView) view.findViewById(2131362386);
        retryCard.setOnClickListener(new PracticeClickListener(this, 4));
        answerHeaderText = (TextView) view.findViewById(2131364595);
        submitButton = (CardView) view.findViewById(2131364588);
        submitButtonText = (TextView) view.findViewById(R.id.submit_button_text);
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, 4));
        if (StringUtils.isNotEmpty(questionDto.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(questionDto.getYear());
        } else {
            yearCard.setVisibility(View.GONE);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 5));
        submitButton.setOnClickListener(new PracticeClickListener(this, 5));
        extraCard.setOnClickListener(new PracticeClickListener(this, 6));
        answerFooterLayout.setOnClickListener(new PracticeClickListener(this, 7));
        questionActionIcon.setOnClickListener(new PracticeClickListener(this, 8));
        answerModeLayout.setOnClickListener(new PracticeClickListener(this, 9));
        uploadActionIcon.setOnClickListener(new PracticeClickListener(this, 10));
        uploadSecondaryIcon.setOnClickListener(new PracticeClickListener(this, 3));
        // Tooltip observers and the keyboard-visibility listener are attached only while
        // TooltipHelper reports unfinished tours. Any exception here, such as a missing anchor
        // view, is ignored, and the screen then runs without them.
        try {
            if (!TooltipHelper.getInstance().areTooltipsFinished(requireActivity(), false)) {
                observeTooltipStatus();
                View anchorView = view.findViewById(2131363876);
                anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, anchorView, 2));
            }
        } catch (Exception e) {
        }
        // The header reads like Q3 of 10, built from the number and total arguments.
        questionNumberText.setText("Q" + questionNumber + " of " + totalQuestions);
        if (StringUtils.isNotEmpty(questionDto.getImageQuestion())) {
            questionImage.setVisibility(View.VISIBLE);
            // Glide is bound to the activity, so the load follows the activity's lifecycle rather
            // than this fragment view's.
            Glide.with(getActivity()).load(questionDto.getImageQuestion()).into(questionImage);
            questionImage.setOnClickListener(new PracticeClickListener(this, 0));
        } else {
            questionImage.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(questionDto.getQuestion())) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(questionDto.getQuestion().trim());
        } else {
            questionText.setVisibility(View.GONE);
        }
        textAnswerInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        uploadAnswerInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        // The result launchers are created here, each routed to AnswerCallbackHandler with its own
        // index. openImageCropper, launchCamera and onSubmit use them, so those must not run
        // before the view is created.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AnswerCallbackHandler(this, 3));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AnswerCallbackHandler(this, 5));
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AnswerCallbackHandler(this, 6));
        // Full width, wrapped height and not cancelable, so back presses and outside taps leave it
        // open; its cards get their own click listener indices.
        confirmDialog = new Dialog(requireActivity());
        confirmDialog.setContentView(2131558429);
        confirmDialog.getWindow().getAttributes().windowAnimations = 2132083025;
        confirmDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(2131230964));
        confirmDialog.getWindow().setLayout(-1, -2);
        confirmDialog.setCancelable(false);
        confirmDialog.findViewById(2131362395).setOnClickListener(new PracticeClickListener(this, 11));
        ((TextView) confirmDialog.findViewById(2131364770)).setText(2132019081);
        ((TextView) confirmDialog.findViewById(2131364612)).setVisibility(View.GONE);
        View firstOptionCard = (CardView) confirmDialog.findViewById(2131362190);
        View secondOptionCard = (CardView) confirmDialog.findViewById(2131362192);
        ((TextView) confirmDialog.findViewById(2131362191)).setText(getString(2132017851));
        ((TextView) confirmDialog.findViewById(2131362193)).setText(getString(2132017865));
        ((LottieAnimationView) confirmDialog.findViewById(2131362048)).setVisibility(View.GONE);
        ((ImageView) confirmDialog.findViewById(2131364386)).setVisibility(View.VISIBLE);
        firstOptionCard.setOnClickListener(new PracticeClickListener(this, 12));
        secondOptionCard.setOnClickListener(new PracticeClickListener(this, 13));
        // Used by showAnswerResult. Its marks, animation and message views are looked up once
        // here, and onPause dismisses it.
        resultDialog = new Dialog(requireActivity());
        resultDialog.setContentView(2131558877);
        resultDialog.getWindow().getAttributes().windowAnimations = 2132083025;
        resultDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(2131230964));
        resultDialog.getWindow().setLayout(-1, -2);
        resultDialog.setCancelable(false);
        resultMarksText = (TextView) resultDialog.findViewById(2131363575);
        resultAnimation = (LottieAnimationView) resultDialog.findViewById(2131362048);
        resultMessageText = (TextView) resultDialog.findViewById(2131364612);
        // Answers the CAMERA permission request that onSubmit makes when the permission is denied.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new AnswerCallbackHandler(this, 22));
        // Runs after every view and dialog field is bound, because the review layout and its
        // tooltip use them.
        setUpAnswerDetail();
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AnswerCallbackHandler(this, 2));
        return view;
    }

    /**
     * Removes only the latest pending runnable; earlier ones were cleared from their handler when
     * this one was scheduled.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            Handler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacks(runnable);
            }
        }
    }

    @Override
    public final void onDismiss() {
        // The practice screen's tooltip is the shared TooltipHelper one.
        TooltipHelper.getInstance().dismissTooltip();
    }

    /**
     * Leaving the screen closes the result dialog and frees the sound player; nulling the field
     * means later code sees no player rather than a released one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Dialog dialog = resultDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.release();
            mediaPlayer = null;
        }
    }

    /**
     * The option tooltip is considered only for an unsubmitted answer on a non-empty subject other
     * than Biology, when the option status is not active, TooltipHelper allows OPTION and both
     * views exist. Any exception, such as a null DTO, counts as no.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("B1", "OnResume");
        boolean showOptionTooltip = false;
        try {
            if (!isAnswerSubmitted() && StringUtils.isNotEmpty(subjectCode) && !subjectCode.equals("Biology")) {
                TooltipStatusDto status = optionTooltipStatus;
                showOptionTooltip = status != null && !status.isActive()
                        && TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, getActivity())
                        && scrollView != null
                        && optionLayout != null;
            }
        } catch (Exception e) {
            showOptionTooltip = false;
        }
        // The same task, with its shared counter, is posted to both the scroll view and the option
        // layout. The review tour then resumes at its stored step.
        if (showOptionTooltip) {
            AtomicInteger counter = new AtomicInteger(0);
            TooltipRunnable task = new TooltipRunnable(this, counter, 5);
            scrollView.post(task);
            optionLayout.post(task);
        }
        if (shouldShowReviewTooltip()) {
            TooltipStatusDto status = reviewTooltipStatus;
            if (status != null) {
                showReviewTooltip(status.getStepCount());
            }
        }
    }

    /**
     * Writes the same four keys that onCreate reads from the arguments.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("factoryShipQnADto", questionDto);
        bundle.putString("number", questionNumber);
        bundle.putString("total", totalQuestions);
        bundle.putString("subjectCode", subjectCode);
    }

    /**
     * The sheet is dismissed only before state is saved, since that dismissal after state is saved
     * would throw.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (getActivity() != null && isAdded() && !isStateSaved()) {
            DoubtProcessingBottomSheet sheet = bottomSheet;
            if (sheet != null) {
                sheet.dismiss();
            }
        }
    }

    /**
     * Clears the pending upload tooltip and closes the sheet. If CAMERA is denied, it requests the
     * permission and the permission launcher's callback handles the answer; otherwise it opens the
     * camera right away.
     */
    @Override
    public final void onSubmit(boolean textNotFound) {
        uploadTooltipPending = false;
        if (getContext() != null) {
            DoubtProcessingBottomSheet sheet = bottomSheet;
            if (sheet != null) {
                sheet.dismiss();
            }
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            permissionLauncher.launch("android.permission.CAMERA");
        } else {
            launchCamera();
        }
    }

    /**
     * True only for this question's unfinished review tour on a submitted answer whose analysis
     * card title view is itself visible.
     */
    public final boolean shouldShowReviewTooltip() {
        TooltipStatusDto status = reviewTooltipStatus;
        boolean result = false;
        if (status != null && isTooltipForThisFragment(status) && !reviewTooltipStatus.isFinished() && isAnswerSubmitted()) {
            View anchor = analysisCardTitle;
            if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The upload tour needs this question's unfinished status, an unsubmitted answer, the pending
     * flag that onSubmit and onStateChanged clear, and no earlier showing.
     */
    public final boolean shouldShowUploadTooltip() {
        TooltipStatusDto status = uploadTooltipStatus;
        return status != null && isTooltipForThisFragment(status) && !uploadTooltipStatus.isFinished()
                && !isAnswerSubmitted() && !uploadTooltipShown && uploadTooltipPending;
    }
}
