/*
 * Shows one question from a list passed in Intent extras and collects the answer in a mode picked
 * from the content type: an option list, a text field, match-the-column lists with a draggable
 * right side, or image attachments. Gallery and camera images pass through the cropper into
 * selectedImageUris and selectedImageFiles, which stay aligned by index. submitAnswer builds a
 * UserMicrolectureAnswer from the current content and posts it as JSON to "/secure/question".
 * openQuestion moves on by relaunching this activity with a rebuilt content object and the same
 * question list. The static isAnswerLocked is reset on every create and resume.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAttachListener;
import app.adapter.MultiTypeAdapter;
import app.adapter.MultiTypeAdapter3;
import app.adapter.PositionCallback;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionType2;
import app.todo.ScrollListener;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.ViewInflater;
import util.CollectionUtils;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ItemTouchCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingDialogFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.OptionModel;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import dorvalio.technologies.doubtbuzzter2.model.UserMicrolectureAnswer;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Passed as this to the option adapters and to the click and text listeners built in onCreate and
 * showAnswerResult, each of which also takes an integer code.
 */
public class BoardQuestionActivity extends BaseAuthActivity implements PositionCallback, ImageAttachListener {
    /**
     * Request codes compared in onActivityResult; they must stay distinct so that a camera,
     * gallery or crop result is not taken for another. REQUEST_MICROLECTURE_SUBMIT tags the
     * relaunch in openQuestion, and CAMERA_PERMISSION_CODE is checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 19;
    private static final int REQUEST_IMAGE_GALLERY = 118;
    private static final int REQUEST_CROP_IMAGE = 203;
    private static final int REQUEST_MICROLECTURE_SUBMIT = 1001;
    private static final int CAMERA_PERMISSION_CODE = 100;
    /**
     * Static, so one value is shared by every instance and by other classes. onCreate clears it in
     * each of its four type branches, and onResume clears it again whenever the screen returns to
     * the foreground.
     */
    public static boolean isAnswerLocked;
    public static boolean isSubmitted;
    /** Cleared by TestSeriesQuestionFragment when it builds its page. */
    public static boolean isQuestionOpen;
    /**
     * Size of the question list, read from the "lastPos" extra that openQuestion fills with
     * questionList.size(); when positionString equals it, the next arrow is hidden.
     */
    public int lastPosition;
    /**
     * Read from the "currentPos" extra. openQuestion sends it unchanged as "currentPos" and as
     * currentPosition + 1 in the 1-based "Position" string, so position 0 shows as "1".
     */
    public int currentPosition;
    /**
     * Parcelable list forwarded in full on every openQuestion relaunch; if it arrives null or
     * empty, onCreate shows a toast and backs out.
     */
    public ArrayList questionList;
    public RelativeLayout keepScreenLayout;
    /**
     * True only for fill-in-the-blanks, one-word and very-short answers, the branches that show
     * textAnswerEditText instead of the option list.
     */
    public boolean isTextInputMode;
    public LinearLayout feedbackLayout;
    public TextInputLayout textAnswerLayout;
    public LinearLayout marksDetailLayout;
    public TextInputEditText textAnswerEditText;
    public View contentView;
    public EditText answerEditText;
    public ConstraintLayout rootLayout;
    public TextView measureTextView;
    public LinearLayout footerLayout;
    public ImageView questionImageView;
    /**
     * Content object read in onCreate from the serializable extra keyed by a string resource.
     * onActivityResult, submitAnswer and showAnswerResult all dereference it, so they rely on
     * onCreate having found it.
     */
    public MicroLectureContentDto currentContent;
    public ImageView guidelineImageView;
    public String matchAnswerKey;
    public ImageView attachImageView;
    public String matchPairsKey;
    public CardView uploadCard;
    /**
     * Correct match pairs, taken from currentContent.getAnswer() split on commas in onCreate.
     * Arrays.asList makes the list fixed-size, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    public List matchAnswerList;
    public CardView cameraCard;
    public ArrayList userMatchPairs;
    public CardView galleryCard;
    public LinearLayout matchColumnContainer;
    public Dialog imageSourceDialog;
    public Dialog imageLimitDialog;
    public Dialog solutionDialog;
    public MultiTypeAdapter3 leftOptionsAdapter;
    public MultiTypeAdapter rightOptionsAdapter;
    public LottieAnimationView matchHintAnimation;
    public Dialog volleyRequestQueue;
    public JsonObjectRequest subjectName;
    public RecyclerView optionsRecyclerView;
    public ProgressBar progressBar;
    public RecyclerView imageRecyclerView;
    public ScrollView optionsScrollView;
    public ItemTouchCallback matchItemTouchHelperCallback;
    public MultiTypeAdapter imageAdapter;
    public TextView titleTextView;
    public int imageCount;
    /**
     * Index-aligned with selectedImageFiles: each add, replace and remove in onActivityResult and
     * onImageRemoved applies to both lists at the same position, which the crop replacement relies
     * on.
     */
    public ArrayList selectedImageUris; // stores Uri
    public TextView questionTextView;
    public EditText solutionEditText;
    public TextView questionTextViewCopy;
    public LinearLayout answerInputLayout;
    public TextView submitHintView;
    public TextView wordLimitTextView;
    public TextView positionText;
    public TextView evaluateHintText;
    /**
     * FileProvider content URI of the temporary file that openCamera creates; the camera writes
     * the photo there, and the capture branch of onActivityResult hands it to the cropper.
     */
    public Uri cameraImageUri;
    public TextView statusTextView;
    public String chapterName;
    public RecyclerView leftOptionsRecyclerView;
    public CardView actionCard;
    public RecyclerView rightMatchRecyclerView;
    public CardView viewSolutionCard;
    public CardView uploadPromptCard;
    public CardView fullScreenView;
    public ImageView previousImageView;
    public ImageView nextImageView;
    public static boolean isNavigationBlocked;
    public Dialog matchTheseDialog;
    public List userAnswers;
    public Uri cropOutputUri;
    public FrameLayout imageQuestionFrame;
    public FrameLayout textQuestionFrame;
    public TextView submitTextView;
    public RelativeLayout imageUploadLayout;
    public RelativeLayout contentLayout;
    /**
     * 1-based position label taken from the "Position" extra, or "1" when absent. It is compared
     * as a string with "1" and with lastPosition to hide the arrows.
     */
    public String positionString;
    public String answerText;
    public String subjectId;
    public String explanationText;
    /**
     * Serializes the UserMicrolectureAnswer in submitAnswer; the JSON text is then reparsed into
     * the JSONObject body that the request needs.
     */
    public final Gson gson = new Gson();
    /**
     * Local temporary copies of the chosen images, made by copyUriToTempFile or taken from the
     * cropper output, matching selectedImageUris entry for entry.
     */
    public final ArrayList selectedImageFiles = new ArrayList<>(); // stores File list
    public final ArrayList optionModels = new ArrayList<>();
    /**
     * Index of the tapped option, -1 until onPositionChanged records one.
     */
    public int selectedOptionIndex = -1;
    /**
     * Passed into every OptionModel. onCreate sets it to 2 when an "Answer" extra exists and, for
     * option questions, replaces that with the parsed answer minus one.
     */
    public int answerState = 0;
    /**
     * The sentinel "-1" means no option is locked in. onPositionChanged handles a tap only while
     * the value still equals "-1", and the value also goes into each OptionModel.
     */
    public String selectedOptionId = "-1";
    public String imageQuestionUrl = "";
    public String questionType = "";
    public List optionTexts = new ArrayList<>();
    public int attemptCount = 0;
    public int retryCount = 0;
    public ArrayList<MatchTheseLeftOption> matchLeftItems = new ArrayList<>();
    public ArrayList matchRightItems = new ArrayList<>();
    public boolean isAnswerReady = false;
    public String selectedAnswer = "";
    /**
     * Index of the image being re-cropped, or -1 when the cropped result should be appended;
     * startCropping sets an index and the camera branch resets it to -1.
     */
    public int cropPosition = -1;
    /**
     * Set by onAddImage and cleared by onImageRemoved once no image is left.
     */
    public boolean isUploadPending = false;
    /**
     * Read from Firebase Remote Config when the activity object is constructed, so values fetched
     * later don't reach this instance; getLong gives 0 when the key has no value.
     */
    public final long wordLimitBuffer = FirebaseRemoteConfig.getInstance().getLong("word_limit_buffer");
    public final LoadingDialogFragment uploadOptionsSheet = new LoadingDialogFragment();
    public final DelayedBottomSheet cropOptionsSheet = new DelayedBottomSheet();
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering later, for example inside a click handler, throws
     * IllegalStateException.
     */
    public final ActivityResultLauncher cropResultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new ApiResponseListener(5)
    );
    /**
     * Longest option text across both match columns, filled in onCreate and measured to size the
     * rows; it starts empty, so any non-empty option replaces it.
     */
    public String longestOptionText = "";
    /**
     * Match-the-column submit: the pair of the row being checked ("left-right") and the pairs
     * collected so far.
     */
    public String currentPair;
    public String matchAnswer = "";
    /**
     * When set, the gallery picker allows one image only.
     */
    public boolean singleImageSelection;
    /**
     * Set once the attached images were turned into text: the next submit sends that text for
     * evaluation instead of uploading the images again. Choosing the gallery again clears it.
     */
    public boolean validateOnSubmit;
    public String nativeOCRAnswer;
    /**
     * Word count of the written answer, sent with the evaluation request.
     */
    public int pendingAdapterPosition;
    public TextView solutionText;

    @Override
    public final void onAddImage() {
        // Marks an upload as pending before showing imageLimitDialog; that dialog is built in
        // onCreate, so this must not run before onCreate.
        isUploadPending = true;
        imageLimitDialog.show();
    }

    // Opens the cropper for an already selected image
    @Override
    public final void startCropping(int position) {
        // Remembered so that the crop branch of onActivityResult replaces this entry in both image
        // lists instead of appending a new one.
        cropPosition = position;
        // position must be a valid index of selectedImageUris, otherwise get throws
        // IndexOutOfBoundsException.
        Uri uri = (Uri) selectedImageUris.get(position);
        CropImageOptions options = new CropImageOptions();
        options.validate();
        options.validate();
        Intent intent = new Intent();
        intent.setClass(this, CropImageActivity.class);

        // CropImageActivity reads its source URI and options from a Bundle stored under
        // "CROP_IMAGE_EXTRA_BUNDLE", so both go inside that bundle rather than directly on the
        // intent; the camera branch of onActivityResult builds the same intent.
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        // The result comes back to onActivityResult with REQUEST_CROP_IMAGE and is read through
        // CropImage.getActivityResult.
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    @Override
    public final void onPositionChanged(int position) {
        // Taps are ignored once selectedOptionId holds a real id; while it is "-1", a tap swaps
        // the upload prompt for the action card.
        if (!selectedOptionId.equals("-1")) {
            return;
        } else {
            uploadPromptCard.setVisibility(View.GONE);
            actionCard.setVisibility(View.VISIBLE);
        }

        this.selectedOptionIndex = position;
        Log.i("Selected Option is :", "" + this.selectedOptionIndex);
        // Rebuilds one OptionModel per option text, each carrying the tapped position, and
        // installs a fresh adapter instead of updating the old one, so every row is rebound with
        // the new selection. Example: with three options, a tap on index 1 gives three models with
        // position 1.
        List<OptionModel> optionModelList = new ArrayList<>();
        for (String option : (List<String>) this.optionTexts) {
            optionModelList.add(new OptionModel(option, this.selectedOptionId, this.answerState, position, this.questionType));
        }
        MultiTypeAdapter3 adapterRecycler = new MultiTypeAdapter3(optionModelList, this, this, 16);
        // Only image-type options scroll to the tapped row; the null check keeps a missing
        // "QuesType" extra from throwing.
        if (this.questionType != null && this.questionType.equals("IMAGE")) {
            this.optionsRecyclerView.scrollToPosition(position);
        }
        this.optionsRecyclerView.setAdapter(adapterRecycler);
    }

    public final void openCamera() {
        String fileName = "photo";
        // getExternalFilesDir points at app-specific storage, and createTempFile adds a unique
        // suffix to "photo", so repeated captures never overwrite one another.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File imageFile = File.createTempFile(fileName, ".jpg", storageDir);
            imageFile.getAbsolutePath();
            Context context = getApplicationContext();
            // requireNonNull throws at once on a null context instead of passing null into
            // getUriForFile.
            Objects.requireNonNull(context);
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException; the camera receives this content URI instead of a
            // raw file path.
            cameraImageUri = FileProvider.getUriForFile(context, "dorvalio.technologies.doubtbuzzter2.provider", imageFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the key that MediaStore.EXTRA_OUTPUT stands for, telling the camera to
            // write the full-size image to cameraImageUri. The capture branch therefore reads that
            // field rather than the result intent.
            intent.putExtra("output", cameraImageUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------- Open another question in this screen ----------
    public final void openQuestion(FactoryShipQnADto dto) {

        // Relaunches this same activity; the new instance rebuilds its screen in onCreate from the
        // extras set below.
        Intent intent = new Intent(this, BoardQuestionActivity.class);
        List<String> stringList = new ArrayList();
        // Copies the FactoryShipQnADto fields into the content object that onCreate of the new
        // instance reads back.
        MicroLectureContentDto microLectureContentDto = new MicroLectureContentDto();
        microLectureContentDto.setOptions(dto.getOptions());
        microLectureContentDto.setTitle(dto.getTitle());
        microLectureContentDto.setId(dto.getCode());
        microLectureContentDto.setAnswerEx(dto.getAnswerEx());
        microLectureContentDto.setLectureContentType(LectureContentType.getLectureContentType(dto.getType()));
        microLectureContentDto.setAnswer(dto.getAnswer());
        microLectureContentDto.setAnswerVideo(dto.getAnswerVideo());
        microLectureContentDto.setQuestionImage(dto.getImageQuestion());
        microLectureContentDto.setAnswerSolImage(dto.getAnswerSolImage());
        // A null or empty level becomes MEDIUM. Any other text goes through QuestionLevel.valueOf,
        // which throws IllegalArgumentException for a name that isn't a constant, such as a
        // different letter case.
        microLectureContentDto.setQuestionLevel(!StringUtils.isNotEmpty(dto.getQuestionLevel()) ? QuestionLevel.MEDIUM : QuestionLevel.valueOf(dto.getQuestionLevel()));
        microLectureContentDto.setQuestion(dto.getQuestion());
        microLectureContentDto.setOptions(dto.getOptions());
        microLectureContentDto.setQuestionId(dto.getQuestionId());
        microLectureContentDto.setAnswers(dto.getAnswers());
        // The (int) casts narrow the DTO's values to fit the content object's int setters.
        microLectureContentDto.setDefaultStartTime((int) dto.getDefaultStartTime());
        microLectureContentDto.setVideoCompletionStartPos((int) dto.getVideoCompletionStartPos());
        microLectureContentDto.setVideoCompletionEndPos((int) dto.getVideoCompletionEndPos());
        microLectureContentDto.setAnswerImage(dto.getAnswerImage());
        microLectureContentDto.setMarks(dto.getMarks());
        microLectureContentDto.setUserSolution(dto.getUserAnswer());
        microLectureContentDto.setVideoUrl(dto.getVideoUrl());
        microLectureContentDto.setWordLimit(dto.getWordLimit());
        microLectureContentDto.setWordLimitApplicable(dto.isWordLimitApplicable());
        // Stored under the same string-resource key that onCreate uses to read currentContent.
        intent.putExtra(getResources().getString(2132018816), microLectureContentDto);
        // Position is sent as a 1-based string: with currentPosition 4, the next screen shows "5".
        intent.putExtra("Position", String.valueOf(currentPosition + 1));
        intent.putExtra("Title", dto.getTitle());
        intent.putExtra("Chapter", chapterName);
        intent.putExtra("Id", subjectId);
        intent.putExtra("Question", dto.getQuestion() == null ? null : dto.getQuestion().trim());
        intent.putExtra("lastPos", questionList.size());
        intent.putParcelableArrayListExtra("questionList", questionList);
        intent.putExtra("lastPos", questionList.size());
        intent.putExtra("currentPos", currentPosition);
        intent.putParcelableArrayListExtra("questionList", questionList);
        // A null explanation, image question or solution image is sent as an empty string, so
        // onCreate reads "" rather than null.
        if (dto.getAnswerEx() == null) {
            intent.putExtra("Explanation", "");
        } else {
            intent.putExtra("Explanation", dto.getAnswerEx().trim());
        }

        // Each option is trimmed before it is sent, and the trimmed list feeds the launch check
        // below.
        for (int i = 0; i < dto.getOptions().size(); i++) {
            stringList.add(dto.getOptions().get(i).trim());
        }
        intent.putStringArrayListExtra("Options", (ArrayList<String>) stringList);
        if (dto.getImageQuestion() != null)
            intent.putExtra("ImageQuestion", dto.getImageQuestion());
        else {
            intent.putExtra("ImageQuestion", "");
        }
        // A missing answer shows an error snackbar, but the launch still goes ahead without an
        // "Answer" extra. The new screen then skips setting answerState to 2, and its option
        // branch parses null into -1.
        if (dto.getAnswer() == null) {
            AppUtils.showErrorSnackbarLong(contentLayout, getString(2132017385) + dto.getAnswer());
        } else {
            intent.putExtra("Answer", dto.getAnswer().trim());
        }
        String expImageUrl = dto.getAnswerSolImage();
        if (expImageUrl != null)
            intent.putExtra("AnswerImage", expImageUrl);
        else {
            intent.putExtra("AnswerImage", "");
        }
        intent.putExtra("Subject", subjectId);
        intent.putExtra("Chapter", chapterName);
        // Falls back to "TEXT" so that the option models always receive a type.
        if (dto.getOptionType() != null) {
            intent.putExtra("QuesType", dto.getOptionType());
        } else {
            intent.putExtra("QuesType", "TEXT");
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of this
        // activity in the task, when one is present, instead of stacking more copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launches only when the question text exists and either some options are present or the
        // type is neither TRUE_FALSE nor MATCH_THE_COLUMN. Example: a TRUE_FALSE question with an
        // empty options list gets the error snackbar, while a SHORT_ANSWERS question with no
        // options still opens.
        if (dto.getQuestion() != null && (stringList.size() != 0 || !(LectureContentType.valueOf(dto.getType()) == LectureContentType.TRUE_FALSE || LectureContentType.valueOf(dto.getType()) == LectureContentType.MATCH_THE_COLUMN))) {
            startActivityForResult(intent, REQUEST_MICROLECTURE_SUBMIT);
        } else {
            AppUtils.showErrorSnackbarLong(this.contentLayout, getString(2132017385));
        }
    }

    // Shows the evaluated marks of a short/long answer and locks the answer input
    public final void showAnswerResult(ShortLongAnswerSubmitResponse response, boolean updateContent) {
        TextView marksTextView = (TextView) findViewById(2131363576);
        marksTextView.setVisibility(View.VISIBLE);
        // The label shows the prefix text followed by "obtained/total"; 7 marks out of 10 end in
        // "7/10".
        marksTextView.setText(getString(2132019456) + response.getMarks() + "/" + response.getTotalMarks());
        // The answer field stays enabled but loses its cursor and touch focus, so the evaluated
        // text remains readable but can't be edited by tapping.
        solutionEditText.setEnabled(true);
        solutionEditText.setCursorVisible(false);
        solutionEditText.setTextColor(getResources().getColor(2131099693));
        solutionEditText.setFocusableInTouchMode(false);
        solutionEditText.clearFocus();
        answerInputLayout.setBackgroundColor(getResources().getColor(2131099862));
        // After evaluation, all three image-source cards share one tint.
        uploadCard.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(this, 2131101196));
        galleryCard.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(this, 2131101196));
        cameraCard.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(this, 2131101196));
        marksDetailLayout = (LinearLayout) findViewById(2131364364);
        marksDetailLayout.setVisibility(View.VISIBLE);
        View explanationLayout = (LinearLayout) findViewById(2131362480);
        marksDetailLayout.setOnClickListener(new MultiActionClickListener2(this, response, explanationLayout, 1));
        // With updateContent, the evaluated marks and solution are written into currentContent and
        // then sent through submitAnswer as a correct attempt. The stored answer is sent as the
        // correct answer and selectedAnswer as the user's.
        if (updateContent) {
            currentContent.setMarks(response.getTotalMarks());
            currentContent.setMarksObtained(response.getMarks());
            currentContent.setUserSolution(response.getExplanation());
            submitAnswer(currentContent, true, OptionModel.builder().option(currentContent.getAnswer()).build(), OptionModel.builder().option(selectedAnswer).build());
        }
        explanationLayout.setOnClickListener(new ClickHandler(this, response, 1));
        evaluateHintText.setVisibility(View.GONE);
        actionCard.setVisibility(View.VISIBLE);
    }

    public final void submitAnswer(MicroLectureContentDto microLectureContentDto2, boolean z2, OptionModel answerModel, OptionModel option) {
        try {
            // Without the "Question" extra nothing is sent: the request's question field comes
            // from that extra, and the return skips the request silently.
            if (getIntent().getStringExtra("Question") == null) {
                return;
            }
            // A missing questionId is filled by concatenating getId() and getLangTitle(); the
            // change stays on the object the caller passed in.
            if (microLectureContentDto2.getQuestionId() == null) {
                microLectureContentDto2.setQuestionId(microLectureContentDto2.getId() + microLectureContentDto2.getLangTitle());
            }

            QuestionType2 questionTypeValue;
            // Maps the content type to the request's question type; types with no case here, such
            // as MATCH_THE_COLUMN, are sent as NUMERICAL. A null type makes the switch throw, and
            // the catch below turns that into a snackbar.
            switch (microLectureContentDto2.getLectureContentType()) {
                case NUMERICAL_QUESTION:
                    questionTypeValue = QuestionType2.NUMERICAL;
                    break;
                case CONCEPTUAL_QUESTION:
                    questionTypeValue = QuestionType2.CONCEPTUAL;
                    break;
                case TRUE_FALSE:
                    questionTypeValue = QuestionType2.TRUE_FALSE;
                    break;
                case LONG_ANSWERS:
                    questionTypeValue = QuestionType2.LONG_ANSWERS;
                    break;
                case SHORT_ANSWERS:
                    questionTypeValue = QuestionType2.SHORT_ANSWERS;
                    break;
                case VERY_SHORT_ANSWERS:
                    questionTypeValue = QuestionType2.VERY_SHORT_ANSWERS;
                    break;
                case FILL_IN_THE_BLANKS:
                    questionTypeValue = QuestionType2.FILL_IN_THE_BLANKS;
                    break;
                case ONE_WORD_ANSWER:
                    questionTypeValue = QuestionType2.ONE_WORD_ANSWER;
                    break;
                case MULTIPLE_CHOICE_QUESTION:
                    questionTypeValue = QuestionType2.MULTIPLE_CHOICE_QUESTION;
                    break;
                default:
                    questionTypeValue = QuestionType2.NUMERICAL;
                    break;
            }

            // wrongAnswer holds the user's option only when z2 is false. Options are joined with
            // commas, so ["A","B"] becomes "A,B".
            UserMicrolectureAnswer microAnswer = UserMicrolectureAnswer.builder()
                    .chapterId(microLectureContentDto2.getChapterId())
                    .microlectureId(microLectureContentDto2.getId())
                    .correct(z2)
                    .obtainedMarks(microLectureContentDto2.getMarksObtained())
                    .totalMarks(microLectureContentDto2.getMarks())
                    .explanation(microLectureContentDto2.getUserSolution())
                    .wrongAnswer(z2 ? "" : option.getOption())
                    .correctAnswer(answerModel.getOption())
                    .options(String.join(",", microLectureContentDto2.getOptions()))
                    .userAnswer(option.getOption())
                    .question(getIntent().getStringExtra("Question"))
                    .questionId(microLectureContentDto2.getQuestionId())
                    .questionType(questionTypeValue)
                    .questionLevel(microLectureContentDto2.getQuestionLevel())
                    .build();

            HashMap<String, Object> queryParams = new HashMap<>();
            // The personalised flag goes into the URL as a query parameter, not into the body.
            queryParams.put("personalised", microLectureContentDto2.isPersonalised());

            String apiUrl = AppUtils.buildUrlWithParams("/secure/question", queryParams);

            // gson.toJson produces a JSON string that JSONObject reparses into the body the
            // request expects. AnswerPostListener receives the content and z2 to handle the reply,
            // and BoardQuestionErrorListener handles failures.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, apiUrl, new JSONObject(gson.toJson(microAnswer)), new AnswerPostListener(this, microLectureContentDto2, z2, 0), new BoardQuestionErrorListener(this, this, 0));

            // The request is queued on the single BridgeHost instance, so it runs asynchronously
            // and this method returns before any reply.
            BridgeHost.getInstance(this).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            AppUtils.showErrorSnackbarLong(this.progressBar, getString(2132018913));
        }
    }

    // ---------- Handle Activity Results (Gallery, Capture, Crop) ----------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads currentContent before anything else, so onCreate must have set it.
        Log.d("microLectureContentDto", "WORD LIMIT" + currentContent.getWordLimit());
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList selectedImageFiles2 = this.selectedImageFiles;
        // Gallery result: several chosen images arrive as ClipData and a single one through
        // getData. The two paths apply the size and count limits differently.
        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            this.imageUploadLayout.setVisibility(View.GONE);
            if (data.getClipData() != null) {
                ClipData imagelist = data.getClipData();
                for (int i = 0; i < imagelist.getItemCount(); i++) {
                    Uri imageUri = imagelist.getItemAt(i).getUri();
                    Log.d("IMAGEURI", "Image uri forloop :: " + imageUri);
                    float sizeInMB;
                    // The size comes from the provider's OpenableColumns.SIZE column, and the
                    // cursor is closed on both paths.
                    Cursor returnCursorTxt = getApplicationContext().getContentResolver().query(imageUri, new String[]{OpenableColumns.SIZE}, null, null, null);
                    if (returnCursorTxt != null && returnCursorTxt.moveToFirst()) {
                        long fileSize = returnCursorTxt.getLong(returnCursorTxt.getColumnIndexOrThrow(OpenableColumns.SIZE));
                        returnCursorTxt.close();
                        // fileSize / 1024 is integer division, so kilobytes are truncated before
                        // dividing by 1024.0f. For example, 15,990,784 bytes gives 15616 KB and
                        // then 15.25 MB, which is rejected.
                        sizeInMB = (fileSize / 1024) / 1024.0f;
                    } else {
                        if (returnCursorTxt != null) {
                            returnCursorTxt.close();
                        }
                        // When the provider returns no row, the size counts as 0 MB, so the image
                        // passes the 15 MB check.
                        sizeInMB = 0.0f;
                    }
                    File copiedFile;
                    try {
                        // The image is copied to a temp file before the size and count checks; a
                        // failed copy is logged and the loop moves on to the next item.
                        copiedFile = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(this, imageUri);
                    } catch (IOException e2) {
                        Log.e("Error in subscription", e2.getMessage(), e2);
                        continue;
                    }
                    if (((double) sizeInMB) <= 15.0d) {
                        // Short answers accept up to 2 images and long answers up to 3, counting
                        // images already held. Example: with one short-answer image held, picking
                        // three adds one more and then shows the limit toast for each of the other
                        // two. Any other type falls through to the toast with limit 2.
                        if (currentContent.getLectureContentType().equals(LectureContentType.SHORT_ANSWERS) && this.selectedImageUris.size() < 2) {
                            Log.d("IMAGEURI", "SHORT ANSER" + this.selectedImageUris.size());
                            this.selectedImageUris.add(imageUri);
                            selectedImageFiles2.add(copiedFile);
                            RecyclerView.Adapter x = this.imageAdapter;
                            if (x != null) {
                                x.notifyDataSetChanged();
                            }
                        } else if (currentContent.getLectureContentType().equals(LectureContentType.LONG_ANSWERS) && this.selectedImageUris.size() < 3) {
                            this.selectedImageUris.add(imageUri);
                            selectedImageFiles2.add(copiedFile);
                            RecyclerView.Adapter x2 = this.imageAdapter;
                            if (x2 != null) {
                                x2.notifyDataSetChanged();
                            }
                        } else {
                            if (currentContent.getLectureContentType().equals(LectureContentType.LONG_ANSWERS)) {
                                Toast.makeText(getApplicationContext(), "Maximum selection limit is 3", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Maximum selection limit is 2", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "size larger than 15mb", Toast.LENGTH_LONG).show();
                    }
                    // Checked after each item, so the prompt is swapped for the action card as
                    // soon as any image is held, even if later items are refused.
                    if (this.selectedImageUris.size() > 0) {
                        this.uploadPromptCard.setVisibility(View.GONE);
                        this.actionCard.setVisibility(View.VISIBLE);
                        this.submitHintView.setText(2132019376);
                        this.feedbackLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A single pick has no per-type count limit here, and its size is read from the
                // copied file instead of the provider. If the copy fails, the whole result is
                // dropped.
                Uri imageUri2 = data.getData();
                Log.d("IMAGEURI", "Image uri:: " + imageUri2);
                File copiedFile2 = null;
                try {
                    copiedFile2 = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(this, imageUri2);
                } catch (IOException e3) {
                    Log.e("Error ", e3.getMessage(), e3);
                    return;
                }
                // The same truncated kilobyte-to-megabyte conversion as above, applied to the
                // copy's length in bytes.
                float fileSizeInMB2 = copiedFile2.length() / 1024L / 1024.0f;
                Log.d("IMAGEURI", "Image size d:: " + copiedFile2.length());
                if (((double) fileSizeInMB2) <= 15.0d) {
                    this.selectedImageUris.add(imageUri2);
                    selectedImageFiles2.add(copiedFile2);
                    RecyclerView.Adapter x3 = this.imageAdapter;
                    if (x3 != null) {
                        x3.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, "size larger than 15mb", Toast.LENGTH_LONG).show();
                }
                if (this.selectedImageUris.size() > 0) {
                    this.uploadPromptCard.setVisibility(View.GONE);
                    this.actionCard.setVisibility(View.VISIBLE);
                    this.submitHintView.setText(2132019376);
                    this.feedbackLayout.setVisibility(View.GONE);
                }
            }
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Capture result: the photo is at cameraImageUri, set by openCamera. Resetting
            // cropPosition to -1 makes the cropped photo be appended as a new image.
            Uri uri = this.cameraImageUri;
            this.cropPosition = -1;

            CropImageOptions options = new CropImageOptions();
            options.validate();
            options.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        }
        // Crop result: getActivityResult reads the cropper's extras before the result code is
        // checked, and a cancelled crop changes nothing.
        if (requestCode == REQUEST_CROP_IMAGE) {
            CropImage.ActivityResult corpResult = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                this.imageUploadLayout.setVisibility(View.GONE);
                if (corpResult == null) {
                    return;
                }
                try {
                    this.cropOutputUri = corpResult.getUri();
                    // The cropped image's URI path is used as a local file path, so its length
                    // gives the size for the same 15 MB limit.
                    File croppedFile = new File(this.cropOutputUri.getPath());
                    float croppedSize = croppedFile.length() / 1024L / 1024.0f;
                    if (((double) croppedSize) <= 15.0d) {
                        Log.d("IMAGEURI", "FILE URI CROP :: " + this.cropOutputUri);
                        // A re-crop replaces the entry at cropPosition in both lists, keeping them
                        // aligned; otherwise the cropped image is appended to both.
                        if (this.cropPosition != -1) {
                            this.selectedImageUris.remove(this.cropPosition);
                            this.selectedImageUris.add(this.cropPosition, this.cropOutputUri);
                            selectedImageFiles2.remove(this.cropPosition);
                            selectedImageFiles2.add(this.cropPosition, croppedFile);
                        } else {
                            this.selectedImageUris.add(this.cropOutputUri);
                            selectedImageFiles2.add(croppedFile);
                        }
                        RecyclerView.Adapter x4 = this.imageAdapter;
                        if (x4 != null) {
                            x4.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, "size larger than 15mb", Toast.LENGTH_LONG).show();
                    }
                    if (this.selectedImageUris.size() > 0) {
                        this.uploadPromptCard.setVisibility(View.GONE);
                        this.actionCard.setVisibility(View.VISIBLE);
                        this.submitHintView.setText(2132019376);
                        this.feedbackLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e4) {
                    Log.e("resultUri", e4.getMessage(), e4);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558492);
        this.keepScreenLayout = findViewById(2131361887);
        // The screen stays on while keepScreenLayout is shown.
        this.keepScreenLayout.setKeepScreenOn(true);
        this.answerEditText = findViewById(2131362959);
        findViewById(2131362960);
        // Resets a static flag on TestSeriesQuestionFragment, which outlives single screens, each
        // time this screen is created.
        TestSeriesQuestionFragment.matchColumnMode = false;

        // Everything below dereferences currentContent, so a missing extra makes onCreate throw
        // NullPointerException.
        currentContent = (MicroLectureContentDto) getIntent().getSerializableExtra(getResources().getString(2132018816));

        getIntent().getStringExtra("Chapter");
        subjectId = getIntent().getStringExtra("Subject");
        getIntent().getStringExtra("Title");

        // Tags crash reports with the content ids; any failure is swallowed so that reporting
        // can't stop the screen from opening.
        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics = MyApplication.getCrashlytics();
            crashlytics.setCustomKey("microlectureId", "" + currentContent.getId());
            crashlytics.setCustomKey("microlectureQId", "" + currentContent.getQuestionId());
        } catch (Exception e) {
            Log.d("Error", "Error");
        }
        this.contentView = findViewById(2131362857);
        this.imageUploadLayout = findViewById(2131365092);
        this.feedbackLayout = findViewById(2131362966);
        this.rootLayout = findViewById(2131363205);
        this.answerInputLayout = findViewById(2131362964);
        this.uploadCard = findViewById(2131362949);
        this.cameraCard = findViewById(2131362413);
        this.galleryCard = findViewById(2131362113);
        this.uploadPromptCard = findViewById(2131362279);
        this.imageRecyclerView = findViewById(2131365098);
        this.footerLayout = findViewById(2131363790);
        this.submitHintView = findViewById(2131362211);
        this.statusTextView = findViewById(2131362287);
        this.solutionText = findViewById(R.id.solution_text);
        // Created here, before any listener or result can add images to it.
        this.selectedImageUris = new ArrayList();

        this.statusTextView.setText(getResources().getString(2132019376));
        // The image-limit dialog wraps its content (-2 is WRAP_CONTENT) over a transparent window
        // background; onAddImage shows it.
        this.imageLimitDialog = new Dialog(this);
        this.imageLimitDialog.setContentView(2131558500);
        this.imageLimitDialog.getWindow().setLayout(-2, -2);
        this.imageLimitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.imageLimitDialog.findViewById(2131362529).setOnClickListener(new BoardQuestionClickListener(this, 1));
        this.imageLimitDialog.findViewById(2131361802).setOnClickListener(new BoardQuestionClickListener(this, 2));
        this.imageLimitDialog.findViewById(2131362389).setOnClickListener(new BoardClickListener(this, 1));
        ((RelativeLayout) findViewById(2131365091)).setOnClickListener(new BoardQuestionClickListener(this, 3));
        this.galleryCard.setOnClickListener(new BoardQuestionClickListener(this, 4));
        this.uploadCard.setOnClickListener(new BoardQuestionClickListener(this, 5));
        this.cameraCard.setOnClickListener(new BoardQuestionClickListener(this, 6));
        this.solutionEditText = findViewById(2131362959);
        this.wordLimitTextView = findViewById(2131363789);
        this.evaluateHintText = findViewById(2131362362);
        this.leftOptionsRecyclerView = findViewById(2131364269);
        this.rightMatchRecyclerView = findViewById(2131364275);
        this.matchColumnContainer = findViewById(2131363586);
        this.matchAnswerList = new ArrayList<>();
        this.userMatchPairs = new ArrayList<>();
        this.matchLeftItems = new ArrayList<>();
        this.matchRightItems = new ArrayList<>();
        this.measureTextView = findViewById(2131363840);

        // The left-column adapter is installed for every type but is filled only in the
        // match-the-column branch below.
        this.leftOptionsAdapter = new MultiTypeAdapter3(this, this.matchLeftItems);
        ViewInflater.setLinearLayoutManager(this.leftOptionsRecyclerView, LinearLayoutManager.VERTICAL);
        this.leftOptionsRecyclerView.setAdapter(this.leftOptionsAdapter);

        // Match-the-column setup: builds both columns, sizes their rows from the longest text and
        // makes the right column draggable.
        if (currentContent.getLectureContentType() == LectureContentType.MATCH_THE_COLUMN) {
            this.matchTheseDialog = new Dialog(this);
            this.matchTheseDialog.setContentView(2131558878);
            this.matchTheseDialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, 2131230964));
            this.matchTheseDialog.getWindow().setLayout(-1, -2);
            this.matchHintAnimation = (LottieAnimationView) this.matchTheseDialog.findViewById(2131363544);
            this.matchHintAnimation.setRotation(90.0f);
            this.matchHintAnimation.setAnimation(2131951659);
            this.matchHintAnimation.playAnimation();
            this.matchTheseDialog.findViewById(2131362394).setOnClickListener(new BoardQuestionClickListener(this, 0));
            // The hint dialog appears only while the stored "showMatchTheseDialog" flag is true,
            // and the flag is then saved as false, so later screens skip it.
            if (MyApplication.getBoolean("showMatchTheseDialog")) {
                this.matchTheseDialog.show();
                MyApplication.saveData(Boolean.FALSE, "showMatchTheseDialog");
            }
            this.rightOptionsAdapter = new MultiTypeAdapter(this, this.matchRightItems);
            ViewInflater.setLinearLayoutManager(this.rightMatchRecyclerView, LinearLayoutManager.VERTICAL);
            this.rightMatchRecyclerView.setAdapter(this.rightOptionsAdapter);
            // ItemTouchCallback works on rightOptionsAdapter, so only the right column can be
            // reordered by drag.
            this.matchItemTouchHelperCallback = new ItemTouchCallback(this.rightOptionsAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this.matchItemTouchHelperCallback);
            // Left items are numbered from 1 while the longest text is tracked; options ["A",
            // "Bcd"] give items 1 "A" and 2 "Bcd" and make "Bcd" the longest so far.
            List<String> options2 = currentContent.getOptions();
            int i2 = 0;
            while (i2 < options2.size()) {
                int count = i2 + 1;
                this.matchLeftItems.add(new MatchTheseLeftOption(count, options2.get(i2)));
                if (this.longestOptionText.length() < options2.get(i2).length()) {
                    this.longestOptionText = options2.get(i2);
                }
                i2 = count;
            }
            // get right side options
            List<String> optionAnswerList = currentContent.getAnswers();
            // A null or empty answers list leaves the right column empty; the longest-text check
            // continues across both columns.
            if (optionAnswerList != null && !optionAnswerList.isEmpty()) {
                int i3 = 0;
                while (i3 < optionAnswerList.size()) {
                    int count2 = i3 + 1;
                    this.matchRightItems.add(new MatchTheseRightOption(count2, optionAnswerList.get(i3)));
                    if (this.longestOptionText.length() < optionAnswerList.get(i3).length()) {
                        this.longestOptionText = optionAnswerList.get(i3);
                    }
                    i3 = count2;
                }
            }

            findViewById(2131362715).setVisibility(View.VISIBLE);
            findViewById(2131362417).setVisibility(View.VISIBLE);
            View measureContainer = findViewById(2131362972);
            measureContainer.setVisibility(View.VISIBLE);
            // Measure the longest option text to size the rows of both columns
            this.measureTextView.setText(this.longestOptionText);
            this.measureTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            this.measureTextView.getMeasuredWidth();
            View siblingView = this.measureTextView;
            // Size of the whole display, whose width bounds the second measure.
            Display defaultDisplay = ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Integer.MIN_VALUE is the AT_MOST mode, so the longest text wraps at the display
            // width and its measured height counts every wrapped line.
            siblingView.measure(View.MeasureSpec.makeMeasureSpec(point.x, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            siblingView.getMeasuredHeight();
            int height = this.measureTextView.getMeasuredHeight();
            MultiTypeAdapter multiTypeAdapter = this.rightOptionsAdapter;
            // Row height is 2.5 times the measured text height, so 40 px gives 100 px. It is
            // written into both adapters' fields before they redraw.
            int height2 = (int) (((double) height) * 2.5d);
            multiTypeAdapter.host = height2;
            this.leftOptionsAdapter.context = height2;
            RecyclerView.Adapter x = this.leftOptionsAdapter;
            if (x != null) {
                x.notifyDataSetChanged();
            }
            RecyclerView.Adapter x2 = this.rightOptionsAdapter;
            if (x2 != null) {
                x2.notifyDataSetChanged();
            }
            // The measuring views are hidden again once the height is known.
            measureContainer.setVisibility(View.GONE);
            this.measureTextView.setVisibility(View.GONE);

            // Splitting currentContent.getAnswer() on commas needs a non-null answer; "a,b" gives
            // ["a", "b"].
            this.matchAnswerList = Arrays.asList(currentContent.getAnswer().split(","));

            // The adapter gets the ItemTouchHelper through its extra field before the helper is
            // attached to the right list.
            this.rightOptionsAdapter.extra = itemTouchHelper;
            itemTouchHelper.attachToRecyclerView(this.rightMatchRecyclerView);
        }

        this.submitTextView = findViewById(2131362954);
        this.progressBar = findViewById(2131364021);
        this.optionsRecyclerView = findViewById(2131363836);
        this.viewSolutionCard = findViewById(2131363741);
        findViewById(2131363743);
        findViewById(2131363744);
        this.titleTextView = findViewById(2131361935);
        this.actionCard = findViewById(2131364553);
        this.guidelineImageView = findViewById(2131362159);
        findViewById(2131364314);
        this.optionsScrollView = findViewById(2131364320);
        this.previousImageView = findViewById(2131362109);
        this.nextImageView = findViewById(2131363745);
        this.attachImageView = findViewById(2131362160);
        this.contentLayout = findViewById(2131364139);
        this.textQuestionFrame = findViewById(2131361831);
        this.imageQuestionFrame = findViewById(2131361832);
        this.questionImageView = findViewById(2131363209);
        this.positionText = findViewById(2131364075);
        this.questionTextView = findViewById(2131364081);
        this.questionTextViewCopy = findViewById(2131364080);
        this.textAnswerLayout = findViewById(2131364692);
        this.textAnswerEditText = findViewById(2131364691);
        this.fullScreenView = findViewById(2131365157);
        Animation anim = AnimationUtils.loadAnimation(this, 2130772047);
        this.contentLayout.startAnimation(anim);
        this.textQuestionFrame.setVisibility(View.VISIBLE);
        // The title bar shows the "Title" extra, which is also kept in chapterName and forwarded
        // as "Chapter" by openQuestion.
        this.chapterName = getIntent().getStringExtra("Title");
        this.titleTextView.setText(chapterName);

        this.optionTexts = currentContent.getOptions();
        // The explanation is the trimmed answerEx when present. A fallback string is used only
        // when both answerEx and answerImage are empty; otherwise explanationText stays null.
        if (StringUtils.isNotEmpty(currentContent.getAnswerEx())) {
            this.explanationText = currentContent.getAnswerEx().trim();
        } else if (StringUtils.isEmpty(currentContent.getAnswerEx()) && StringUtils.isEmpty(currentContent.getAnswerImage())) {
            this.explanationText = this.getString(2132018731);
        }

        this.positionString = getIntent().getExtras().getString("Position", "1");
        this.currentPosition = getIntent().getIntExtra("currentPos", 0);
        this.questionList = getIntent().getParcelableArrayListExtra("questionList");
        this.lastPosition = getIntent().getIntExtra("lastPos", 0);
        // Position "1" hides the previous arrow; otherwise a position equal to lastPosition hides
        // the next arrow. With a single question, "1" matches first, so the size check below hides
        // next.
        if (this.positionString.equals(String.valueOf(1))) {
            this.previousImageView.setVisibility(View.INVISIBLE);
        } else if (this.positionString.equals(String.valueOf(this.lastPosition))) {
            this.nextImageView.setVisibility(View.INVISIBLE);
        }
        // super.onBackPressed finishes the screen but doesn't return from onCreate, so the setup
        // below still runs with the empty list.
        if (CollectionUtils.isNullOrEmpty(questionList)) {
            Toast.makeText(this, this.getString(2132018914), Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
        if (!CollectionUtils.isNullOrEmpty(questionList) && questionList.size() == 1) {
            this.nextImageView.setVisibility(View.INVISIBLE);
        }

        Log.d("PosBoard", positionString);

        this.getIntent().getExtras().getBoolean("isLast");

        if (this.positionString == null) {
            this.positionString = "1";
        }

        // Parsed only to validate the position; a non-numeric one is reported to Crashlytics and
        // the screen backs out.
        try {
            Integer.parseInt(this.positionString);
        } catch (NumberFormatException e2) {
            MyApplication.getCrashlytics().log("Generating custom exception");
            MyApplication.getCrashlytics().recordException(e2);
            super.onBackPressed();
        }
        this.positionText.setText(this.getString(2132018969) + " " + this.positionString);
        this.questionType = getIntent().getStringExtra("QuesType");
        this.questionTextView.setText(getIntent().getStringExtra("Question"));
        this.questionTextViewCopy.setText(getIntent().getStringExtra("Question"));
        this.imageQuestionUrl = getIntent().getStringExtra("ImageQuestion");
        this.answerText = getIntent().getStringExtra("Answer");
        // Any "Answer" extra sets answerState to 2; the option branch below overwrites that value.
        if (this.answerText != null) {
            this.answerState = 2;
        }

        // An image question hides the text frame and loads the URL with Glide; a null or empty URL
        // shows the text frame.
        if (this.imageQuestionUrl != null && !this.imageQuestionUrl.isEmpty()) {
            this.imageQuestionFrame.setVisibility(View.VISIBLE);
            this.textQuestionFrame.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).load(this.imageQuestionUrl).into(this.questionImageView);
        } else {
            this.textQuestionFrame.setVisibility(View.VISIBLE);
            this.imageQuestionFrame.setVisibility(View.GONE);
        }

        this.questionImageView.setOnClickListener(new BoardQuestionClickListener(this, 7));

        this.fullScreenView.setOnClickListener(new BoardQuestionClickListener(this, 14));

        this.optionsRecyclerView.setLayoutManager(new LinearLayoutManager(this.optionsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        List<OptionModel> optionModelList = new ArrayList<>();
        for (String option : (List<String>) this.optionTexts) {
            // The initial options use position -1, so no row starts selected.
            optionModelList.add(new OptionModel(option, this.selectedOptionId, this.answerState, -1, this.questionType));
        }
        Animation animRecyclerView = AnimationUtils.loadAnimation(this, 2130772032);
        MultiTypeAdapter3 adapterRecycler = new MultiTypeAdapter3(optionModelList, this, this, 16);
        this.optionsRecyclerView.setAdapter(adapterRecycler);
        this.optionsRecyclerView.startAnimation(animRecyclerView);

        this.attachImageView.setOnClickListener(new BoardQuestionClickListener(this, 18));

        this.guidelineImageView.setOnClickListener(new BoardQuestionClickListener(this, 19));

        this.rightMatchRecyclerView.addOnScrollListener(new ScrollListener(this, 2));

        this.actionCard.setOnClickListener(new BoardQuestionClickListener(this, 20));
        getIntent().getStringExtra("Chapter");
        getIntent().getStringExtra("Id");
        this.previousImageView.setOnClickListener(new BoardQuestionClickListener(this, 21));
        this.nextImageView.setOnClickListener(new BoardQuestionClickListener(this, 22));
        this.submitTextView.setOnClickListener(new BoardQuestionClickListener(this, 23));

        this.viewSolutionCard.setOnClickListener(new BoardQuestionClickListener(this, 24));

        this.viewSolutionCard.setVisibility(View.GONE);
        this.textAnswerEditText.addTextChangedListener(new TextWatcherDispatcher(this, 0));

        // Type branches: each clears isAnswerLocked and shows one answer widget.
        if (currentContent.getLectureContentType() == LectureContentType.FILL_IN_THE_BLANKS ||
                currentContent.getLectureContentType() == LectureContentType.ONE_WORD_ANSWER ||
                currentContent.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS) {
            isAnswerLocked = false;
            this.optionsScrollView.setVisibility(View.VISIBLE);
            this.isTextInputMode = true;
            this.optionsRecyclerView.setVisibility(View.GONE);
            this.textAnswerLayout.setVisibility(View.VISIBLE);
            this.textAnswerEditText.setVisibility(View.VISIBLE);
            this.statusTextView.setText(getResources().getString(2132019183));

        } else if (currentContent.getLectureContentType() == LectureContentType.MATCH_THE_COLUMN) {
            isAnswerLocked = false;
            this.isTextInputMode = false;

            // default pairing "1-1,2-2,..." for the left items
            matchPairsKey = "1-1";
            // Builds identity pairs for every left item, so three items give "1-1,2-2,3-3". With
            // no left items the loop doesn't run and the key stays "1-1".
            for (int path = 1; path < matchLeftItems.size(); path++) {
                matchPairsKey = matchPairsKey + "," + (path + 1) + "-" + (path + 1);
            }

            this.uploadPromptCard.setVisibility(View.GONE);
            this.actionCard.setVisibility(View.VISIBLE);
            this.optionsScrollView.setVisibility(View.VISIBLE);
            this.optionsRecyclerView.setVisibility(View.GONE);
            this.textAnswerEditText.setVisibility(View.GONE);
            this.textAnswerLayout.setVisibility(View.GONE);
            this.matchColumnContainer.setVisibility(View.VISIBLE);
            if (this.questionTextViewCopy != null) this.questionTextViewCopy.setVisibility(View.GONE);

        } else if (currentContent.getLectureContentType() == LectureContentType.LONG_ANSWERS || currentContent.getLectureContentType() == LectureContentType.SHORT_ANSWERS) {
            isAnswerLocked = false;
            this.optionsScrollView.setVisibility(View.GONE);
            this.isTextInputMode = false;
            this.textAnswerLayout.setVisibility(View.GONE);
            this.textAnswerEditText.setVisibility(View.GONE);
            this.imageUploadLayout.setVisibility(View.VISIBLE);
            // A completed short or long answer with a saved solution opens solutionDialog straight
            // away.
            if (currentContent.isCompleted() && (currentContent.getLectureContentType() == LectureContentType.SHORT_ANSWERS || currentContent.getLectureContentType() == LectureContentType.LONG_ANSWERS)
                    && StringUtils.isNotEmpty(currentContent.getUserSolution())) {
                this.solutionDialog = new Dialog(this);
                this.solutionDialog.setContentView(2131558501);
                this.solutionDialog.getWindow().setLayout(-2, -2);
                this.solutionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.solutionDialog.findViewById(2131362529).setOnClickListener(new BoardQuestionClickListener(this, 8));
                this.solutionDialog.findViewById(2131362082).setOnClickListener(new BoardQuestionClickListener(this, 9));
                this.solutionDialog.findViewById(2131364363).setOnClickListener(new BoardQuestionClickListener(this, 10));
                this.solutionDialog.show();
            }

        } else {
            isAnswerLocked = false;
            this.isTextInputMode = false;
            this.textAnswerLayout.setVisibility(View.GONE);
            this.textAnswerEditText.setVisibility(View.GONE);
            this.optionsScrollView.setVisibility(View.VISIBLE);
            // Option questions store the answer minus one: "3" gives 2, while a null or
            // non-numeric answer parses as 0 and becomes -1.
            try {
                answerState = Integer.parseInt(this.answerText);
            } catch (Exception e3) {
                answerState = 0;
            }
            answerState--;

            this.optionsRecyclerView.setVisibility(View.VISIBLE);
            this.statusTextView.setText(getResources().getString(2132019183));
        }

        // Fill-in-the-blanks is limited to a single line of plain text.
        if (currentContent.getLectureContentType() == LectureContentType.FILL_IN_THE_BLANKS) {
            this.textAnswerEditText.setMaxLines(1);
            this.textAnswerEditText.setSingleLine(true);
            this.textAnswerEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismisses each bottom sheet only if it is showing, so that none remains when the screen
        // pauses.
        LoadingDialogFragment loadingDialogFragment = this.uploadOptionsSheet;
        if (loadingDialogFragment.isVisible()) {
            loadingDialogFragment.dismiss();
        }
        DelayedBottomSheet openAIImageCropBottomSheet = this.cropOptionsSheet;
        if (openAIImageCropBottomSheet.isVisible()) {
            openAIImageCropBottomSheet.dismiss();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera only when the first permission was granted; a denial or an empty result
        // does nothing.
        if (requestCode == CAMERA_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Cleared on every return to the foreground, so a value left by another screen or instance
        // is dropped.
        isAnswerLocked = false;
    }

    @Override
    public final void onImageRemoved(int position) {
        // Removes the same index from both lists to keep them aligned; position must be in range.
        selectedImageFiles.remove(position);
        selectedImageUris.remove(position);
        if (selectedImageUris.size() == 0) {
            this.isUploadPending = false;
        }
        RecyclerView.Adapter x = this.imageAdapter;
        if (x != null) {
            x.notifyDataSetChanged();
        }
        // With no image left, the upload layout and a non-clickable prompt come back and the
        // status text resets.
        if (selectedImageUris.size() == 0) {
            this.imageUploadLayout.setVisibility(View.VISIBLE);
            this.feedbackLayout.setVisibility(View.GONE);
            this.actionCard.setVisibility(View.GONE);
            this.uploadPromptCard.setVisibility(View.VISIBLE);
            this.uploadPromptCard.setClickable(false);
            this.statusTextView.setText(getResources().getString(2132019376));
        }
    }
}
