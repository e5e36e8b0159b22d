/*
 * Shows one subjective test-series question (very short, short or long answer, or
 * match-the-column) and records the user's answer on the question object passed in its arguments.
 * onCreate reads that object and the review flag, and onCreateView copies it into a
 * MicroLectureContentDto, binds the views and picks a layout by question type and review mode.
 * Answers come from typed text, from images that onActivityResult and the cropper add to the
 * selected lists, or from drag-reordering the right column. submitAnswer writes the answer
 * directly or first sends a multipart text-extraction request, and setExtractedText puts extracted
 * text back in the answer box. Guided tooltips advance step counters shared with the
 * application-wide tooltip view model.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;


import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.ImageAttachListener;
import app.adapter.MultiTypeAdapter;
import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.ui.MockSubmitListener;
import app.ui.TestSeriesListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.ButtonClickListener;
import dorvalio.technologies.doubtbuzzter2.enums.QuestionLevel;
import app.todo.ScrollListener;
import app.query.DelayedCheckRunnable;
import util.CollectionUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.ItemTouchCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.DialogDismissListener;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MultipartUploadRequest;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback;
import dorvalio.technologies.doubtbuzzter2.customView.ContactSheetCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.AnswerState;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TestSeriesQuestionFragment extends Fragment implements ImageAttachListener, ContactSheetCallback, AudioControlCallback {

    /**
     * Static, so one value is shared by every instance of this fragment in the process. It is set
     * true once a match answer exists or is submitted, and false when a fresh question is laid
     * out.
     */
    public static boolean matchColumnMode;
    public RecyclerView rightOptionsList;
    public MaterialCardView answerInputCard;
    public EditText typedAnswerInput;
    public DoubtProcessingBottomSheet extractionDialog;
    public TextView wordCountText;
    /**
     * Registered in onCreateView only for subjective types, so it stays null for match-the-column
     * questions; openImagePicker launches it.
     */
    public ActivityResultLauncher imagePickerLauncher;
    public CardView viewSolutionCard;
    public TextView viewSolutionText;
    public Runnable tooltipRunnable;
    /**
     * Read nowhere in this class.
     */
    public boolean isAnswerSaved;
    public RelativeLayout caseStudyRelativeLayout;
    public TextView reviewTooltipAnchorText;
    /**
     * Created in onCreateView only for subjective question types, so it is null for match
     * questions. It is kept index-aligned with uploadedFiles when an image is added, replaced
     * after a re-crop or removed. A restored answer adds URIs here without adding files there.
     */
    public ArrayList<Uri> selectedImageUris;
    public MaterialCardView caseStudyCard;
    public TextView uploadTooltipAnchorText;
    public LinearLayout galleryLayout;
    public TextView caseStudyText;
    public CardView uploadTooltipAnchorCard;
    public ToggleButton expandToggle;
    public CardView caseStudyNumberCard;
    public MultipartUploadRequest extractionRequest;
    public TextView caseStudyNumberText;
    /**
     * False while extraction is pending or after the user reopens the picker or camera.
     * onCloseClick and onResume use it to choose between warning the user and dismissing the
     * extraction sheet.
     */
    public boolean textExtracted;
    /**
     * FileProvider URI of the temp file the camera writes into. Result code 19 hands it to the
     * cropper.
     */
    public Uri cameraImageUri;
    public String testSeriesId;
    public TextView uploadCountText;
    public boolean textEdittext;
    public RelativeLayout reviewLayout;
    public boolean isCurrentFragment;
    /**
     * URI of the latest crop result. It is stored here and also added to the image lists.
     */
    public Uri croppedImageUri;
    public CardView scoreCard;
    public LinearLayout uploadLayout;
    public TextView scoreText;
    /**
     * Set at each submission; submitAnswer adds endTime minus startTime to the question's time
     * taken.
     */
    public long endTime;
    public RelativeLayout uploadOptionsLayout;
    public LinearLayout reviewHeaderLayout;
    public View answerContainer;
    public LinearLayout reviewInfoLayout;
    public boolean isOptionImportant;
    public ConstraintLayout contentLayout;
    public LinearLayout userAnswerTab;
    public ImageView questionImage;
    public LinearLayout correctAnswerTab;
    public Dialog loadingDialog;
    public TextView userAnswerTabText;
    public ScrollView mainScroll;
    public TextView correctAnswerTabText;
    public RecyclerView optionsRecycler;
    public LinearLayout userAnswerTabIndicator;
    public ScrollView matchScroll;
    public LinearLayout correctAnswerTabIndicator;
    public TextView uploadButtonText;
    public TextView yearText;
    public LinearLayout explanationLayout;
    public CardView yearCard;
    public CardView difficultyCard;
    public TextView questionText;
    public TextView difficultyText;
    /**
     * Position of this question in the test, read from the "qNo" argument. Tooltip eligibility
     * compares it with the view model's current fragment, and markAnswered passes it to
     * setSelectedOption.
     */
    public int fragmentNumber;
    public TextView expandLabel;
    public CardView explanationVideoCard;
    public View rootView;
    public TextView submitText;
    public TextView explanationBody;
    /**
     * Deserialized from the "map" argument and written back in onSaveInstanceState without being
     * read elsewhere in this class.
     */
    public Map extrasMap;
    public TextView questionTypeText;
    public ImageLoaderUtil explanationThumb;
    public TestSeriesQuestionDto questionListener;
    public TextView languageHintText;
    public TextView answerHintText;
    /**
     * The question being shown and the object that answers are written into: user answer, answer
     * state, time taken and image URIs.
     */
    public TestSeriesQuestionDto questionDto;
    public CardView uploadOptionsCard;
    public TextView matchHintText;
    /**
     * Cast from the host in onAttach. It stays null when the host does not implement the
     * interface, and the many calls on it would then throw.
     */
    public TestSeriesListener activityCallback;
    public CardView uploadButtonCard;
    public MaterialCardView extractedAnswerCard;
    public MockSubmitListener secondaryCallback;
    public CardView nextCard;
    public CardView reviewAnswerCard;
    public RelativeLayout imageRelativeLayout;
    public ConstraintLayout answerBackgroundLayout;
    public List<String> optionList;
    public CardView extractionCard;
    public RelativeLayout questionFooterLayout;
    public EditText answerEditText;
    public TextView matchHeaderText;
    public TextView answerStatusText;
    /**
     * Built in onCreateView from questionDto. Most type checks use its lecture content type rather
     * than the raw question type string.
     */
    public MicroLectureContentDto contentDto;
    public TextView uploadHintText;
    /**
     * Holds the last pair written by submitAnswer's loop, for example "3-1".
     */
    public String pairKey;
    public boolean isFirstLoad;
    /**
     * Built only for an unanswered, non-review match question as the identity pairing
     * "1-1,2-2,...".
     */
    public String defaultMatchAnswer;
    /**
     * The "left-right" pair strings of the current match answer, rebuilt by parseUserMatchAnswers
     * and by submitAnswer.
     */
    public ArrayList<String> userAnwerPairs;
    public View answerPlaceholderView;
    public LinearLayout matchBottomLayout;
    public TextView difficultyDetailText;
    public RecyclerView uploadImagesRecycler;
    public CardView scoreDetailCard;
    public TextView scoreDetailText;
    public MultiTypeAdapter3 leftOptionsAdapter;
    public ImageLoaderUtil explanationImage;
    public MultiTypeAdapter uploadImagesAdapter;
    public MultiTypeAdapter rightOptionsAdapter;
    public TextView correctAnswerText;
    public TextView explanationText;
    public MaterialCardView explanationCard;
    /**
     * Drag callback for the right column; submitAnswer and review mode turn off its dragEnabled
     * flag so the order can no longer change.
     */
    public ItemTouchCallback matchItemTouchHelper;
    public MaterialCardView correctAnswerCard;
    public ImageView editIcon;
    public TextView subjectiveHintText;
    public LinearLayout typedAnswerLayout;
    public RecyclerView leftOptionsList;
    public TextView answerHintText2;
    /**
     * Read from the "isReviewMode" argument in onCreate. When true, the fragment shows scores and
     * solutions, and submitAnswer does nothing.
     */
    public boolean reviewMode;
    /** Set by the pager before it re-clicks the case study, so the click waits for the layout (TooltipScrollTask 3 clears it). */
    public boolean isLoading;
    /** True while the answer box is maximised (MockQuestionClickListener 14). */
    public boolean hasCapturedText;
    /**
     * Read nowhere in this class.
     */
    public boolean answerWritingMode;
    public boolean answerSheetShown;
    /** The latest text typed into the very-short-answer field. */
    public String pairKeyText = "";
    /** Set once the view-solution card was first checked after layout (LayoutMeasureListener 0). */
    public boolean isTooltipShown;
    /** The maximise / minimise label of the answer box. */
    public TextView toggleLabel;
    /**
     * Temp copies of the selected images, kept at the same indices as selectedImageUris.
     */
    public final ArrayList<File> uploadedFiles;
    /**
     * Rows of the left match column. Their order is fixed and their option numbers give the left
     * half of each pair.
     */
    public ArrayList<MatchTheseLeftOption> leftItems;
    /**
     * Rows of the right match column. Dragging reorders them, and the option number at each
     * position gives the right half of that position's pair.
     */
    public ArrayList<MatchTheseRightOption> rightItems;
    /**
     * Read from MyApplication under "RESPONSE". markAnswered shows the next card only when this
     * value is not the literal "RESPONSE".
     */
    public String responseType;
    /**
     * True once an answer box holds extracted or restored text. It tells submitAnswer to save that
     * text rather than start a new extraction. resetAnswer clears it.
     */
    public boolean isSubmitted;
    /**
     * Index of the image being re-cropped, or -1 when a crop result should be appended as a new
     * image.
     */
    public int croppingIndex;
    /**
     * Longest option or answer text among the match rows. setupMatchColumn measures it to size
     * every row; it stays "" unless the fresh-question branch fills it.
     */
    public String longestOptionText;
    /**
     * Runs delayed tooltip and case-study checks. scheduleTooltipDelay and onResume replace it,
     * and onPause removes the pending runnable.
     */
    public Handler tooltipHandler;
    /**
     * Maximum visible lines of the answer box. Review mode lifts the cap to Integer.MAX_VALUE.
     */
    public int maxLines;
    /**
     * Set in onCreate; submissions measure elapsed time from here.
     */
    public long startTime;
    public boolean isFirstTooltip;
    /**
     * Upload tooltip progress, with a step count and total steps of 2 or 3. It is compared with
     * uploadTooltip in the shared view model.
     */
    public TooltipStatusDto uploadTooltipStatus;
    /**
     * Review tooltip progress through five steps; finishReviewTooltip publishes it when done.
     */
    public TooltipStatusDto reviewTooltipStatus;
    public TooltipStatusDto clickTooltipStatus;
    public TooltipStatusDto answerTooltipStatus;
    public TooltipStatusDto submitTooltipStatus;
    /**
     * Extra words allowed before setWordLimitText turns the counter to its warning state. It is
     * read from Firebase Remote Config when the fragment is built and is 0 when the key has no
     * value.
     */
    public final long wordLimitBuffer;
    public final ActivityResultLauncher cameraPermissionLauncher;

    /**
     * Sets the defaults that exist before arguments are read, fetches wordLimitBuffer and
     * registers the camera permission launcher. registerForActivityResult has to run before the
     * fragment is created, and the constructor satisfies that.
     */
    public TestSeriesQuestionFragment() {
        new Gson();
        reviewMode = false;
        uploadedFiles = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        responseType = "";
        isSubmitted = false;
        croppingIndex = -1;
        longestOptionText = "";
        tooltipHandler = new Handler();
        new Handler();
        maxLines = 15;
        startTime = 0L;
        isFirstTooltip = true;
        uploadTooltipStatus = new TooltipStatusDto();
        reviewTooltipStatus = new TooltipStatusDto();
        clickTooltipStatus = new TooltipStatusDto();
        answerTooltipStatus = new TooltipStatusDto();
        submitTooltipStatus = new TooltipStatusDto();
        wordLimitBuffer = FirebaseRemoteConfig.getInstance().getLong("word_limit_buffer");
        // Asks for the camera permission. UploadPickerListener with code 2 receives the permission
        // map.
        cameraPermissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), new UploadPickerListener(this, 2));
    }

    /**
     * Static helper that updates the word counter, hint and border of the answer box for a given
     * word count. The colour change happens only while the question has no saved user answer.
     * Example: with a limit of 350 and a buffer of 20, a count of 371 shows the over-limit state
     * and 370 does not. The counter is hidden when the word limit is not applicable.
     */
    public static void setWordLimitText(TestSeriesQuestionFragment fragment, int wordCount) {
        // The word limit is a string. onCreateView always fills it, falling back to "350", so the
        // parse has a number to read.
        long wordLimit = Long.parseLong(fragment.contentDto.getWordLimit());
        fragment.wordCountText.setText(String.format(wordCount + "/" + wordLimit + " "));
        fragment.wordCountText.setVisibility(!fragment.contentDto.isWordLimitApplicable() ? View.GONE : View.VISIBLE);
        // Once an answer is saved, the colours are left as they are, and the hint changes only
        // when images are selected.
        if (StringUtils.isEmpty(fragment.questionDto.getUserAnswer())) {
            if (wordCount > wordLimit + fragment.wordLimitBuffer && fragment.contentDto.isWordLimitApplicable()) {
                fragment.answerHintText2.setText(fragment.getString(2132019446));

                fragment.answerHintText2.setTextColor(fragment.getResources().getColor(2131101126));
                fragment.wordCountText.setTextColor(fragment.getResources().getColor(2131101126));
                fragment.answerInputCard.setStrokeColor(fragment.getResources().getColor(2131101126));
            } else {
                fragment.answerHintText2.setText(fragment.getString(2132017406));

                fragment.answerHintText2.setTextColor(fragment.getResources().getColor(2131099722));
                fragment.wordCountText.setTextColor(fragment.getResources().getColor(2131101145));
                fragment.answerInputCard.setStrokeColor(fragment.getResources().getColor(2131101168));
            }
        } else {
            // CollectionUtils.isEmpty covers a null list, which is the state for match questions.
            if (!CollectionUtils.isEmpty(fragment.selectedImageUris)) {
                fragment.answerHintText2.setText(fragment.getString(2132019467));
            }
        }
    }

    /**
     * True only for the upload tooltip status. It needs an eligible, unfinished upload tooltip
     * outside review mode, at least one selected image, a visible answer box, text already
     * extracted, and an earlier tooltip already shown.
     */
    public final boolean shouldShowReviewTooltip() {
        TooltipStatusDto statusDto = uploadTooltipStatus;
        return statusDto != null && isTooltipEligible(statusDto) && !CollectionUtils.isEmpty(selectedImageUris) && answerContainer.getVisibility() == View.VISIBLE && !uploadTooltipStatus.isFinished() && !reviewMode && !isFirstTooltip && textExtracted;
    }

    /**
     * Observers are bound to this fragment's view lifecycle, so they are removed when the view is
     * destroyed. The number passed to each observer selects which state it reacts to. Any exception,
     * such as getViewLifecycleOwner without a view, is swallowed and leaves tooltips unobserved.
     */
    public final void observeTooltipStatus() {
        try {
            MyApplication.instance.tooltipViewModel.clickHereTooltip.observe(getViewLifecycleOwner(), new TooltipObserver(this, 0));
            MyApplication.instance.tooltipViewModel.optionTooltip.observe(getViewLifecycleOwner(), new TooltipObserver(this, 1));
            MyApplication.instance.tooltipViewModel.submitTooltip.observe(getViewLifecycleOwner(), new TooltipObserver(this, 2));
            MyApplication.instance.tooltipViewModel.uploadTooltip.observe(getViewLifecycleOwner(), new TooltipObserver(this, 3));
            MyApplication.instance.tooltipViewModel.reviewTooltip.observe(getViewLifecycleOwner(), new TooltipObserver(this, 4));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the in-app image picker activity with a per-type image cap. Long answers allow 3
     * images in total, and the toast shows how many remain: with 1 already selected it shows 2.
     * Other types allow 2.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(getActivity(), ImageCropperActivity.class);
        // LectureContentType.valueOf is case-sensitive and throws IllegalArgumentException when
        // the raw question type matches no constant exactly. onCreateView's lookup, by contrast,
        // ignores case.
        if (LectureContentType.valueOf(questionDto.getQuestionType()).equals(LectureContentType.LONG_ANSWERS)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        String.format(getString(2132017607), Integer.valueOf(3 - selectedImageUris.size())), Toast.LENGTH_LONG).show();
            }
            intent.putExtra("allowedImages", 3);
            // Passes the count already selected, not the count left, so the picker can work out
            // the remainder against allowedImages.
            intent.putExtra("remainingImages", selectedImageUris.size());
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        String.format(getString(2132017607), Integer.valueOf(2)), Toast.LENGTH_LONG).show();
            }
            intent.putExtra("allowedImages", 2);
        }
        imagePickerLauncher.launch(intent);
    }

    /**
     * Replaces the answer container's layout params entirely, so it spans the parent's width and
     * sits below the given view. Any earlier rules or margins on it are dropped.
     */
    public final void setAnchorBelow(int anchorId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, anchorId);
        answerContainer.setLayoutParams(params);
    }

    public final void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * Called from the image list to re-crop the image at a position. The position is stored first
     * so the request 203 result in onActivityResult replaces that slot instead of appending.
     */
    @Override
    public final void startCropping(int position) {
        Log.d("CROPPINGINDEX :: ", "INDEX : " + position);
        croppingIndex = position;
        Uri imageUri = selectedImageUris.get(position);
        // Default cropper options; validate checks them before they are parcelled into the intent.
        CropImageOptions options = new CropImageOptions();
        Context context = getContext();
        options.validate();
        Intent activityIntent = new Intent();
        activityIntent.setClass(context, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        activityIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(activityIntent, 203);
    }

    /**
     * Builds both match columns and fills them. A saved user answer is parsed into rows and sets
     * matchColumnMode. In review mode without an answer, the answer key itself is parsed.
     * Otherwise the rows follow the original option and answer order. Only the right column
     * receives the ItemTouchHelper, so only it can be dragged.
     */
    public final void setupMatchColumn(View root) {
        matchColumnMode = false;
        new ArrayList<>();
        userAnwerPairs = new ArrayList<>();
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        matchHeaderText = (TextView) root.findViewById(2131363840);
        leftOptionsAdapter = new MultiTypeAdapter3(getContext(), leftItems);
        leftOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        leftOptionsList.setAdapter(leftOptionsAdapter);
        // Everything below, including rightOptionsAdapter, exists only for match-the-column
        // content. For any other type, only the left adapter is set up.
        if (contentDto.getLectureContentType() == LectureContentType.MATCH_THE_COLUMN) {
            mainScroll.setPadding(0, 0, 0, 0);
            uploadButtonCard.setVisibility(View.VISIBLE);
            rightOptionsAdapter = new MultiTypeAdapter(getContext(), rightItems);
            rightOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
            rightOptionsList.setAdapter(rightOptionsAdapter);
            matchItemTouchHelper = new ItemTouchCallback(rightOptionsAdapter);
            ItemTouchHelper mIth = new ItemTouchHelper(matchItemTouchHelper);
            // Either parse branch clears and refills leftItems and rightItems. longestOptionText
            // keeps its previous value there, because only the fresh branch below updates it.
            if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                matchColumnMode = true;
                parseUserMatchAnswers(questionDto.getAnswer(), questionDto.getUserAnswer());
            } else if (reviewMode) {
                parseUserMatchAnswers(questionDto.getAnswer(), questionDto.getAnswer());
            } else {
                List<String> options = contentDto.getOptions();

                for (int i = 0; i < options.size(); i++) {
                    // Left options are numbered from 1 in list order; that number becomes the left
                    // half of each "left-right" pair.
                    leftItems.add(new MatchTheseLeftOption(i + 1, options.get(i)));

                    if (longestOptionText.length() < options.get(i).length()) {
                        longestOptionText = options.get(i);
                    }
                }
                List<String> answerList = contentDto.getAnswers();
                if (answerList != null && !answerList.isEmpty()) {
                    for (int i = 0; i < answerList.size(); i++) {
                        rightItems.add(new MatchTheseRightOption(i + 1, answerList.get(i)));

                        if (longestOptionText.length() < answerList.get(i).length()) {
                            longestOptionText = answerList.get(i);
                        }
                    }
                }
            }
            // These views are shown while the header text is measured and hidden again after the
            // adapters are refreshed.
            root.findViewById(2131362715).setVisibility(View.VISIBLE);
            root.findViewById(2131362417).setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) root.findViewById(2131362972);

            linearLayout.setVisibility(View.VISIBLE);
            matchHeaderText.setText(longestOptionText);

            // Measure the longest option to size every match row the same
            matchHeaderText.measure(0, 0);
            int minimumWidth = matchHeaderText.getMeasuredWidth();

            TextView ddd = matchHeaderText;
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            // Re-measures with the screen width as an AT_MOST limit, so long text wraps and the
            // measured height covers every wrapped line.
            ddd.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = ddd.getMeasuredHeight();

            // Row height is 2.5 times the wrapped height of the longest text. For example, 40 px
            // gives 100 px, so every row on both sides gets the same height.
            int headerHeight = (int) (matchHeaderText.getMeasuredHeight() * 2.5);

            // The computed height is handed to both adapters through these fields before they are
            // refreshed.
            rightOptionsAdapter.host = headerHeight;
            leftOptionsAdapter.context = headerHeight;
            if (leftOptionsAdapter != null) {
                leftOptionsAdapter.notifyDataSetChanged();
            }
            if (rightOptionsAdapter != null) {
                rightOptionsAdapter.notifyDataSetChanged();
            }

            linearLayout.setVisibility(View.GONE);
            matchHeaderText.setVisibility(View.GONE);

            // Splits the answer key on commas. The result is not kept.
            List<String> answerList = Arrays.asList(contentDto.getAnswer().split(","));
            new ArrayList<>(answerList);

            rightOptionsAdapter.extra = mIth;
            mIth.attachToRecyclerView(rightOptionsList);
            // In review mode the right column stays attached but cannot be dragged.
            if (reviewMode) {
                matchItemTouchHelper.dragEnabled = false;
            }
        }
    }

    /**
     * Fills the review screen for subjective answers: the read-only user answer, explanation,
     * correct answer, difficulty, score and explanation image. It does nothing outside review
     * mode. Any exception is logged, and the remaining views keep their earlier state.
     */
    public final void setUpAnswerDetail() {
        try {
            if (reviewMode) {
                editIcon.setVisibility(View.GONE);
                maxLines = Integer.MAX_VALUE;
                answerEditText.setMaxLines(Integer.MAX_VALUE);
                answerEditText.setEnabled(false);
                answerEditText.clearFocus();
                answerHintText.setVisibility(View.GONE);
                reviewAnswerCard.setVisibility(View.VISIBLE);
                extractionCard.setVisibility(View.GONE);
                answerBackgroundLayout.setBackgroundColor(getResources().getColor(2131101167));
                answerPlaceholderView.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                    answerContainer.setVisibility(View.VISIBLE);
                    answerEditText.setText(questionDto.getUserAnswer());
                    // The answer box is moved below the placeholder view shown just above.
                    setAnchorBelow(2131364478);
                } else {
                    answerContainer.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer()) && StringUtils.isNotEmpty(contentDto.getAnswerEx())) {
                    explanationCard.setVisibility(View.VISIBLE);
                    explanationText.setText(androidx.core.text.HtmlCompat.fromHtml(contentDto.getAnswerEx(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    explanationCard.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(contentDto.getAnswer())) {
                    correctAnswerCard.setVisibility(View.VISIBLE);
                    correctAnswerText.setText(androidx.core.text.HtmlCompat.fromHtml(contentDto.getAnswer(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    correctAnswerCard.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(questionDto.getDifficultyLevel())) {
                    difficultyCard.setVisibility(View.VISIBLE);
                    // A fixed prefix with the level's label appended. A level other than EASY,
                    // MEDIUM or HARD leaves only the prefix.
                    String difficulty = getString(2132018444);
                    if (questionDto.getDifficultyLevel().equals(QuestionLevel.EASY.name())) {
                        difficulty = difficulty + getString(2132018048);
                    } else if (questionDto.getDifficultyLevel().equals(QuestionLevel.MEDIUM.name())) {
                        difficulty = difficulty + getString(2132018598);
                    } else if (questionDto.getDifficultyLevel().equals(QuestionLevel.HARD.name())) {
                        difficulty = difficulty + getString(2132018340);
                    }
                    difficultyDetailText.setText(difficulty);
                }
                typedAnswerLayout.setVisibility(View.GONE);
                scoreDetailCard.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                    // Shows a score such as "Score: 3.5/5". toNumberIfWhole is used so a score
                    // like 4.0 is shown without its fraction.
                    scoreDetailText.setText(getString(2132018560) + ": "
                            + AppUtils.toNumberIfWhole(questionDto.getPrecisionUserScore()) + "/"
                            + questionDto.getScore());
                    double percent;
                    try {
                        // For example, 3.5 of 5 gives 70%, which falls in the middle colour band.
                        // The bands are up to 50, below 90, and 90 or more.
                        percent = questionDto.getPrecisionUserScore() * 100.0 / questionDto.getScore();
                    } catch (Exception e) {
                        Log.e("AnswerCheck", e.getMessage(), e);
                        percent = 0.0;
                    }
                    if (percent <= 50.0) {
                        scoreDetailText.setTextColor(getResources().getColor(2131101126));
                        scoreDetailCard.setCardBackgroundColor(getResources().getColor(2131100669));
                    } else if (percent < 90.0) {
                        scoreDetailText.setTextColor(getResources().getColor(2131100657));
                        scoreDetailCard.setCardBackgroundColor(getResources().getColor(2131100656));
                    } else {
                        scoreDetailText.setTextColor(getResources().getColor(2131099856));
                        scoreDetailCard.setCardBackgroundColor(getResources().getColor(2131100667));
                    }
                } else {
                    scoreDetailText.setText(getString(2132017389));
                    scoreDetailText.setTextColor(getResources().getColor(2131099861));
                    scoreDetailCard.setCardBackgroundColor(getResources().getColor(2131099858));
                }
                if (StringUtils.isNotEmpty(questionDto.getExplanationImage())) {
                    correctAnswerCard.setVisibility(View.VISIBLE);
                    explanationImage.setVisibility(View.VISIBLE);
                    explanationImage.loadImage(questionDto.getExplanationImage());
                    Log.d("soultionIMage", "setUpAnswerDetail: " + questionDto.getExplanationImage());
                    // Tapping the explanation image is handled by MockQuestionClickListener with
                    // code 10.
                    explanationImage.setOnClickListener(new MockQuestionClickListener(this, 10));
                } else {
                    explanationImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.d("setUpAnswerDetail", e.getMessage());
        }
    }

    /**
     * Creates an empty "photo*.jpg" temp file in the app's external Pictures directory and shares
     * it through the app's FileProvider authority. The camera writes its output there, and result
     * code 19 passes it to the cropper. A failure while creating the file or starting the activity
     * is only printed.
     */
    public final void launchCamera() {
        if (getContext() != null && getActivity() != null) {
            File picturesDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                File photoFile = File.createTempFile("photo", ".jpg", picturesDir);
                photoFile.getAbsolutePath();
                cameraImageUri = FileProvider.getUriForFile(getContext(), "dorvalio.technologies.doubtbuzzter2.provider", photoFile);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(takePictureIntent, 19);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns "left-right" pairs into rows. Each pair like "2-3" adds left option 2 (list index 1),
     * numbered by its position, and right option 3 keeping its own number. A malformed pair is
     * logged and skipped, so the columns can end up shorter than the pair list. In review mode,
     * rows are then coloured by correctness against the answer key.
     */
    public final void parseUserMatchAnswers(String orignalAnswer, String answer) {
        String[] answers1 = answer.split(",");
        userAnwerPairs = new ArrayList<>(Arrays.asList(answers1));
        leftItems.clear();
        rightItems.clear();

        for (int i = 0; i < userAnwerPairs.size(); i++) {
            try {
                String[] optionPair = userAnwerPairs.get(i).split("-");
                int optionKey = Integer.parseInt(optionPair[0].trim());
                int optionValue = Integer.parseInt(optionPair[1].trim());
                Log.d("UserAnswerMap", "Option " + optionKey + " : " + optionValue);
                leftItems.add(new MatchTheseLeftOption(i + 1, contentDto.getOptions().get(optionKey - 1)));

                // Right rows keep their original option number, so submitAnswer can rebuild the
                // same pair string from the current order.
                rightItems.add(new MatchTheseRightOption(optionValue, contentDto.getAnswers().get(optionValue - 1)));
            } catch (Exception e) {
                Log.e("setUserAnswerList", "Error in parsing", e);
            }
        }
        String[] answers2 = orignalAnswer.split(",");
        new ArrayList<>(Arrays.asList(answers2));
        if (reviewMode) {
            try {
                markMatchCorrectness(orignalAnswer, answer);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compares the key and the user answer pair by pair, ignoring case and surrounding spaces, and
     * marks the row at that index on both sides. For example, key "1-2,2-1" against "1-2,2-2"
     * marks row 0 correct and row 1 wrong. An index error, such as fewer user pairs, is swallowed
     * by the caller.
     */
    public final void markMatchCorrectness(String originalAnswers, String userAnswers) {
        String[] originalArr = originalAnswers.split(",");
        String[] userArr = userAnswers.split(",");

        for (int i = 0; i < originalArr.length; i++) {
            if (originalArr[i].trim().equalsIgnoreCase(userArr[i].trim())) {
                rightItems.get(i).setCorrectlyMatched(true);
                leftItems.get(i).setCorrectlyMatched(true);
            } else {
                rightItems.get(i).setCorrectlyMatched(false);
                leftItems.get(i).setCorrectlyMatched(false);
            }
        }
        leftOptionsAdapter.notifyDataSetChanged();
        rightOptionsAdapter.notifyDataSetChanged();
    }

    /**
     * Colours the score chip by the user's share of the full score using integer arithmetic. For
     * example, 8 of 9 gives 800/9 = 88, which falls in the middle band. An exception, such as a
     * zero score, is logged and gives 0, which falls in the lowest band.
     */
    public final void showUserScore() {
        int percent;
        try {
            percent = questionDto.getUserScore() * 100 / questionDto.getScore();
        } catch (Exception e) {
            Log.e("AnswerCheck", e.getMessage(), e);
            percent = 0;
        }
        scoreText.setText("+" + questionDto.getUserScore());
        if (percent <= 50) {
            scoreText.setTextColor(getResources().getColor(2131101126));
            scoreCard.setCardBackgroundColor(getResources().getColor(2131100669));
        } else if (percent < 90) {
            scoreText.setTextColor(getResources().getColor(2131100657));
            scoreCard.setCardBackgroundColor(getResources().getColor(2131100656));
        } else {
            scoreText.setTextColor(getResources().getColor(2131099856));
            scoreCard.setCardBackgroundColor(getResources().getColor(2131100667));
        }
    }

    /**
     * Applies the mark-for-review flag to the answer state. Marking turns ANSWERED and UNANSWERED
     * into their review variants and leaves the other states unchanged. Unmarking maps each state
     * back to its plain answered or unanswered form.
     */
    public final void updateMarkedState(boolean isMarked) {
        if (isMarked) {
            switch (questionDto.getAnswerState()) {
                case ANSWERED:
                    questionDto.setAnswerState(AnswerState.ANSWERED_MARK_FOR_REVIEW);
                    break;
                case UNANSWERED:
                    questionDto.setAnswerState(AnswerState.UNANSWERED_MARK_FOR_REVIEW);
                    break;
                default:
                    break;
            }
        } else {
            switch (questionDto.getAnswerState()) {
                case ANSWERED:
                    questionDto.setAnswerState(AnswerState.ANSWERED);
                    break;
                case UNANSWERED:
                    questionDto.setAnswerState(AnswerState.UNANSWERED);
                    break;
                case UNANSWERED_MARK_FOR_REVIEW:
                    questionDto.setAnswerState(AnswerState.UNANSWERED);
                    break;
                case ANSWERED_MARK_FOR_REVIEW:
                    questionDto.setAnswerState(AnswerState.ANSWERED);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the view-solution card only while the relevant scroll view has more content below it.
     * For non-match questions, a saved answer is also needed. In both cases, the question must not
     * hide the solution.
     */
    public final void updateViewSolutionVisibility() {
        if (contentDto.getLectureContentType() != LectureContentType.MATCH_THE_COLUMN) {
            if (mainScroll.canScrollVertically(1)) {
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer()) && !questionDto.isHideViewSolution()) {
                    viewSolutionCard.setVisibility(View.VISIBLE);
                    viewSolutionText.setText(getString(2132017588));
                } else {
                    viewSolutionCard.setVisibility(View.GONE);
                }
            } else {
                viewSolutionCard.setVisibility(View.GONE);
            }
        } else if (matchScroll.canScrollVertically(1) && !questionDto.isHideViewSolution()) {
            viewSolutionCard.setVisibility(View.VISIBLE);
        } else {
            viewSolutionCard.setVisibility(View.GONE);
        }
    }

    /**
     * Puts extracted or restored text into the editable answer box and hides the image list. It
     * then sets isSubmitted and calls submitAnswer(false), so outside review mode the text is
     * saved at once without moving on. Each call adds another AnswerTextWatcher to the box.
     */
    public final void setExtractedText(ImageTextExtractionResponse response) {
        answerEditText.addTextChangedListener(new AnswerTextWatcher(this, 1));
        uploadCountText.setVisibility(View.GONE);
        uploadImagesRecycler.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);
        answerEditText.requestFocus();
        answerEditText.setEnabled(true);
        answerEditText.setMaxLines(maxLines);
        answerEditText.setText(response.getMessage());
        uploadButtonCard.setVisibility(View.VISIBLE);
        if (reviewMode) {
            uploadButtonText.setText(getString(2132018716));
        } else {
            submitText.setText(getString(2132019044));
        }
        // The extraction sheet is still open from the upload step, so it is dismissed once text
        // has arrived.
        if (extractionDialog != null) {
            extractionDialog.dismissAllowingStateLoss();
        }
        isSubmitted = true;
        submitAnswer(false);
    }

    /**
     * Asks for the camera permission through cameraPermissionLauncher when it is denied, and
     * otherwise starts the camera at once.
     */
    public final void dispatchTakeCamera() {
        if (getContext() != null && getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                String[] permissions = {"android.permission.CAMERA"};
                cameraPermissionLauncher.launch(permissions);
            } else {
                launchCamera();
            }
        }
    }

    /**
     * Shows a review tooltip step. Step 0 counts as step 1. Steps 1 to 4 are posted to
     * mainScroll's message queue so they run after the current work on the main thread. Step 5
     * anchors directly to the upload button card. Other values only store the count.
     */
    public final void showStepTooltip(int stepCount) {
        if (stepCount == 0) {
            stepCount = 1;
        }
        reviewTooltipStatus.setStepCount(stepCount);
        switch (stepCount) {
            case 1:
                mainScroll.post(new TooltipScrollTask(this, 9));
                break;
            case 2:
                mainScroll.post(new TooltipScrollTask(this, 10));
                break;
            case 3:
                mainScroll.post(new TooltipScrollTask(this, 11));
                break;
            case 4:
                mainScroll.post(new TooltipScrollTask(this, 12));
                break;
            case 5:
                showClickHereTooltip(uploadButtonCard, 19, 5);
                break;
        }
    }

    /**
     * Builds a REVIEW tooltip with five total steps that waits for a button press instead of
     * dismissing itself. It is tagged with this fragment's number and the view model's current
     * fragment. Exceptions, such as requireActivity after detaching, are logged.
     */
    public final void showClickHereTooltip(View view, int alignment, int stepCount) {
        try {
            MyTooltipDto build = MyTooltipDto.builder().alignment(alignment).isAboveAnchor(true).autoDismiss(false).stepCount(stepCount)
                    .totalSteps(5).showNext(true).tooltipType(TooltipType.REVIEW).fragmentNumber(fragmentNumber).isTest(true)
                    .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
            TooltipHelper.getInstance().showTooltip(mainScroll, view, build, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Shows the SUBMIT tooltip over the upload button when no submit tooltip is active and
     * TooltipHelper allows that type. This one dismisses itself.
     */
    public final void showSubmitTooltip() {
        try {
            if (submitTooltipStatus != null && !submitTooltipStatus.isActive()) {
                TooltipHelper tooltipHelper = TooltipHelper.getInstance();
                TooltipType type = TooltipType.SUBMIT;
                if (tooltipHelper.canShow(type, requireActivity())) {
                    MyTooltipDto build = MyTooltipDto.builder().text(getString(2132017869)).isAboveAnchor(true)
                            .alignment(14).autoDismiss(true).tooltipType(type).fragmentNumber(fragmentNumber).isTest(true)
                            .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                    TooltipHelper.getInstance().showTooltip(mainScroll, uploadButtonCard, build, this, requireActivity());
                }
            }
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    /**
     * Saves the current answer, except in review mode. Match questions store the pair order at
     * once. A very short answer with the typed field visible stores the typed text. Long and short
     * answers, and very short answers whose typed field is hidden, either store the extracted text
     * (when isSubmitted) or start text extraction for the selected images. Any other type returns
     * without saving.
     */
    public final void submitAnswer(boolean moveNext) {
        if (reviewMode) {
            return;
        }
        LectureContentType lectureContentType = contentDto.getLectureContentType();
        LectureContentType matchType = LectureContentType.MATCH_THE_COLUMN;
        if (lectureContentType == matchType) {
            matchColumnMode = true;
            matchItemTouchHelper.dragEnabled = false;
            // The pair list and answer string are rebuilt from scratch from the current row order.
            // For example, left 1,2,3 against right order 3,1,2 gives "1-3,2-1,3-2".
            userAnwerPairs.clear();
            String userAnswer = "";
            // The answer is stored as comma separated "left-right" pairs
            for (int i = 0; i < leftItems.size(); i++) {
                String pair = pairKey = leftItems.get(i).getOption_number() + "-"
                        + rightItems.get(i).getOption_number();
                userAnwerPairs.add(pair);
                if (userAnswer.equalsIgnoreCase("")) {
                    userAnswer = pairKey;
                } else {
                    userAnswer = userAnswer + "," + pairKey;
                }
            }
            questionDto.setUserAnswer(userAnswer);
            Log.d("UserAnswerMap", userAnswer);
            markAnswered(moveNext);
        } else {
            // This condition sends very short answers with a hidden typed field to the image path
            // below, together with long and short answers.
            if (contentDto.getLectureContentType() != LectureContentType.LONG_ANSWERS
                    && contentDto.getLectureContentType() != LectureContentType.SHORT_ANSWERS) {
                LectureContentType veryShortType = LectureContentType.VERY_SHORT_ANSWERS;
                if (contentDto.getLectureContentType() != veryShortType || typedAnswerLayout.getVisibility() != View.GONE) {
                    if (contentDto.getLectureContentType() == veryShortType && typedAnswerLayout.getVisibility() == View.VISIBLE) {
                        questionDto.setTypedAnswer(true);
                        questionDto.setUserAnswer(typedAnswerInput.getText().toString());
                        answerInputCard.setStrokeColor(getResources().getColor(2131101145));
                        answerHintText2.setText(getString(2132019467));
                        markAnswered(moveNext);
                        endTime = System.currentTimeMillis();
                        if (questionDto.getTimeTaken() == null) {
                            // Time accumulates across submissions. With startTime at 10,000 ms and
                            // a submission at 70,000 ms, 60,000 ms is added to any stored value,
                            // for example 30,000 becomes 90,000.
                            questionDto.setTimeTaken(endTime - startTime);
                            return;
                        }
                        long timeTaken = questionDto.getTimeTaken();
                        questionDto.setTimeTaken(endTime - startTime + timeTaken);
                    }
                    return;
                }
            }
            if (isSubmitted) {
                // Words are counted by splitting the trimmed text on runs of whitespace, and an
                // empty field counts as 1. This check compares against the plain limit, without
                // wordLimitBuffer.
                if (answerEditText.getText().toString().trim().split("\\s+").length > Integer.parseInt(contentDto.getWordLimit())
                        && contentDto.isWordLimitApplicable()) {
                    Toast.makeText(getContext(), getResources().getString(2132019446), Toast.LENGTH_LONG).show();
                } else {
                    questionDto.setTypedAnswer(false);
                    // On this path, the text in the editable answer box is the answer; the images
                    // only served to produce it.
                    questionDto.setUserAnswer(answerEditText.getText().toString());
                    answerHintText.setText(getString(2132019467));
                    markAnswered(moveNext);
                    endTime = System.currentTimeMillis();
                    if (questionDto.getTimeTaken() == null) {
                        questionDto.setTimeTaken(endTime - startTime);
                    } else {
                        long timeTaken = questionDto.getTimeTaken();
                        questionDto.setTimeTaken(endTime - startTime + timeTaken);
                    }
                }
            } else {
                // Swaps the upload button for the extraction card and opens the non-cancellable
                // processing sheet before the request is sent. Any failure while advancing the
                // upload tooltip is ignored.
                uploadButtonCard.setVisibility(View.GONE);
                extractionCard.setVisibility(View.VISIBLE);
                try {
                    MyApplication.instance.tooltipViewModel.advanceUploadTooltip(requireActivity());
                } catch (Exception e) {
                }
                View root = rootView;
                Log.d("ExtractText", "extractTextFromImage called");
                textExtracted = false;
                showExtractionDialog();
                activityCallback.onPreviousQuestion();
                Log.d("ExtractText", "Timer stopped");
                HashMap map = new HashMap<>();
                map.put("savType", questionDto.isSavType());
                Log.d("ExtractText", "Parameters set: savType=" + questionDto.isSavType());
                // Multipart POST to the text-extraction endpoint with the savType flag as a query
                // parameter. Responses are handled by ExtractionResponseListener with code 2 and
                // errors by UploadPickerListener with code 1.
                extractionRequest = new MultipartUploadRequest(this,
                        AppUtils.buildUrlWithParams("/secure/board/text/extract", map),
                        new ExtractionResponseListener(this, root, 2), new UploadPickerListener(this, 1), 2);
                Log.d("ExtractText", "Adding request to Volley queue");
                RequestQueue requestQueue = BridgeHost.getInstance(getContext()).getRequestQueue();
                Request request = extractionRequest;
                // Volley waits up to 600,000 ms (ten minutes) per attempt and makes one retry,
                // with a backoff multiplier of 1.0, so the retry uses the same timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0F));
                requestQueue.add(request);
                endTime = System.currentTimeMillis();
                if (questionDto.getTimeTaken() == null) {
                    questionDto.setTimeTaken(endTime - startTime);
                } else {
                    long timeTaken = questionDto.getTimeTaken();
                    questionDto.setTimeTaken(endTime - startTime + timeTaken);
                }
            }
        }
    }

    /**
     * Moves the upload tooltip to a step. The three-step flow points at the answer box, then the
     * upload hint, then the upload button. The two-step flow skips the hint. Only the step on the
     * upload button sits above its anchor.
     */
    public final void showUploadStepTooltip(int step, int totalSteps) {
        uploadTooltipStatus.setStepCount(step);
        switch (uploadTooltipStatus.getStepCount()) {
            case 1:
                showUploadTooltip(answerEditText, 14, step, totalSteps, false);
                break;
            case 2:
                if (totalSteps == 3) {
                    showUploadTooltip(uploadHintText, 19, step, totalSteps, false);
                } else {
                    showUploadTooltip(uploadButtonCard, 19, step, totalSteps, true);
                }
                break;
            case 3:
                showUploadTooltip(uploadButtonCard, 19, step, totalSteps, true);
                break;
        }
    }

    public final void showUploadTooltip(View anchorView, int alignment, int stepCount, int totalSteps, boolean isAboveAnchor) {
        try {
            MyTooltipDto build = MyTooltipDto.builder().alignment(alignment).isAboveAnchor(isAboveAnchor).autoDismiss(false).stepCount(stepCount)
                    .totalSteps(totalSteps).fragmentNumber(fragmentNumber).tooltipType(TooltipType.UPLOAD).isTest(true)
                    .currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
            TooltipHelper.getInstance().showTooltip(mainScroll, anchorView, build, this, requireActivity());
        } catch (Exception e) {
            Log.d("checkClickHereTooltip", e.getMessage());
        }
    }

    @Override
    public final void onPrimaryClick() {
        // true lets finishReviewTooltip end the review tour from any step, not only step 5.
        finishReviewTooltip(true);
    }

    /**
     * Clears every pending message on the old handler, then runs TooltipScrollTask with code 5
     * after 500 ms on a new one. onPause removes it if the fragment pauses first.
     */
    public final void scheduleTooltipDelay() {
        if (tooltipHandler != null) {
            tooltipHandler.removeCallbacksAndMessages(null);
        }
        tooltipHandler = new Handler();
        tooltipRunnable = new TooltipScrollTask(this, 5);
        tooltipHandler.postDelayed(tooltipRunnable, 500L);
    }

    /**
     * Ends the review tour in review mode. This happens when the tour is at step 5 or when the
     * caller allows it, and only if the tour is not already finished. Setting the value on
     * reviewTooltip lets the other question fragments' observers see the finished state, and
     * TooltipHelper records completion for the REVIEW type.
     */
    public final void finishReviewTooltip(boolean isHelpAllowed) {
        TooltipHelper.getInstance().dismissTooltip();
        if (reviewMode) {
            if (reviewTooltipStatus != null && !reviewTooltipStatus.isFinished() && (reviewTooltipStatus.getStepCount() == 5 || isHelpAllowed)) {
                reviewTooltipStatus.setFinished(true);
                MyApplication.instance.tooltipViewModel.reviewTooltip.setValue(reviewTooltipStatus);
                try {
                    TooltipHelper.getInstance().finish(requireActivity(), TooltipType.REVIEW);
                } catch (Exception e) {
                    Log.d("TooltipHelper.getInstance().finish()", e.getMessage());
                }
            }
        }
    }

    /**
     * Stores the selected URIs on the question, sets ANSWERED and then reapplies the mark flag.
     * That order matters: a marked question ends as ANSWERED_MARK_FOR_REVIEW. When moveNext is
     * set, the host is told to move on from this question number.
     */
    public final void markAnswered(boolean moveNext) {
        questionDto.setUriList(selectedImageUris);
        answerEditText.clearFocus();
        questionDto.setAnswerState(AnswerState.ANSWERED);
        if (!responseType.equals("RESPONSE")) {
            nextCard.setVisibility(View.VISIBLE);
            submitText.setText(getString(2132019044));
        }
        updateMarkedState(questionDto.isMarked());
        finishUploadTooltip();
        if (moveNext) {
            activityCallback.setSelectedOption(fragmentNumber);
        }
    }

    /**
     * Completes the upload tour only when its step count has reached its total steps. A tour
     * stopped earlier stays unfinished.
     */
    public final void finishUploadTooltip() {
        if (!reviewMode) {
            if (uploadTooltipStatus != null && !uploadTooltipStatus.isFinished() && uploadTooltipStatus.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
                uploadTooltipStatus.setFinished(true);
                MyApplication.instance.tooltipViewModel.uploadTooltip.setValue(uploadTooltipStatus);
                try {
                    TooltipHelper.getInstance().finish(requireActivity(), TooltipType.UPLOAD);
                } catch (Exception e) {
                    Log.d("TooltipHelper.getInstance().finish()", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the question to unanswered and shows the upload area again. showExtractionDialog is
     * called partly for its onSubmitTest host call, and the sheet it opens is dismissed a few
     * lines below. Both image lists are cleared. For very short answers the empty typed field is
     * restored.
     */
    public final void resetAnswer() {
        answerEditText.setEnabled(true);
        questionDto.setAnswerState(AnswerState.UNANSWERED);
        updateMarkedState(questionDto.isMarked());
        showExtractionDialog();
        contentLayout.setVisibility(View.VISIBLE);
        answerContainer.setVisibility(View.GONE);
        if (extractionDialog != null) {
            extractionDialog.dismissAllowingStateLoss();
        }
        isSubmitted = false;
        if (StringUtils.isEmpty(questionDto.getUserAnswer())) {
            uploadButtonCard.setVisibility(View.GONE);
            nextCard.setVisibility(View.INVISIBLE);
        }
        submitText.setText(getResources().getString(2132019376));
        uploadedFiles.clear();
        selectedImageUris.clear();
        uploadLayout.setVisibility(View.VISIBLE);
        if (contentDto.getLectureContentType().equals(LectureContentType.VERY_SHORT_ANSWERS)) {
            subjectiveHintText.setText(getString(2132017407));
            typedAnswerLayout.setVisibility(View.VISIBLE);
            answerInputCard.setStrokeColor(getResources().getColor(2131101168));
            answerHintText2.setText(getString(2132017406));
            typedAnswerInput.setEnabled(true);
            typedAnswerInput.setText("");
            wordCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the size column for a content URI. For example, 5,242,880 bytes gives 5,120 KB after
     * integer division and then 5.0 MB. It returns 0 when there is no context, no row or no
     * cursor, so such images pass the 15 MB check.
     */
    public final float getFileSizeMb(Uri uri) {
        if (getContext() == null) {
            return 0.0F;
        }
        String[] projection = {OpenableColumns.SIZE};
        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            cursor.close();
            return size / 1024L / 1024.0F;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0.0F;
    }

    @Override
    public final void onHelpClick() {
        advanceTooltipStep();
    }

    /**
     * Dismisses the current tooltip and moves the review tour forward. From step 5 it ends the
     * tour. Otherwise it increments the step, posts TooltipScrollTask with code 0, 1 or 2 for new
     * steps 1 to 3, and then shows that step through showStepTooltip.
     */
    public final void advanceTooltipStep() {
        TooltipHelper.getInstance().dismissTooltip();
        if (reviewTooltipStatus != null && reviewTooltipStatus.getStepCount() == 5) {
            finishReviewTooltip(false);
        } else {
            int nextStep = reviewTooltipStatus.getStepCount() + 1;
            reviewTooltipStatus.setStepCount(nextStep);
            switch (nextStep) {
                case 1:
                    mainScroll.post(new TooltipScrollTask(this, 0));
                    break;
                case 2:
                    mainScroll.post(new TooltipScrollTask(this, 1));
                    break;
                case 3:
                    mainScroll.post(new TooltipScrollTask(this, 2));
                    break;
            }
            showStepTooltip(nextStep);
        }
    }

    /**
     * Called with a flag to clear the current selection before the image picker opens again.
     * Clearing resets both image lists and shows the upload area again. textExtracted is reset so
     * the next close counts as unfinished.
     */
    @Override
    public final void onStateChanged(boolean clearSelection) {
        Log.d("issue", "onGallery: " + clearSelection);
        textExtracted = false;
        if (getContext() != null) {
            if (extractionDialog != null) {
                extractionDialog.dismissAllowingStateLoss();
            }
        }
        if (clearSelection) {
            selectedImageUris.clear();
            uploadedFiles.clear();
            uploadImagesAdapter.notifyDataSetChanged();
            uploadLayout.setVisibility(View.VISIBLE);
            uploadImagesRecycler.setVisibility(View.GONE);
            uploadCountText.setVisibility(View.GONE);
        }
        openImagePicker();
    }

    /**
     * Replaces any open processing sheet with a new one that starts with no error, the current
     * extraction flag and empty text. The sheet cannot be cancelled by the user. The host's
     * onSubmitTest is called each time.
     */
    public final void showExtractionDialog() {
        if (extractionDialog != null) {
            extractionDialog.dismissAllowingStateLoss();
        }
        extractionDialog = new DoubtProcessingBottomSheet(TestSeriesQuestionFragment.this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("error", false);
        bundle.putBoolean("textExtracted", textExtracted);
        bundle.putString("finalText", "");
        extractionDialog.setArguments(bundle);
        extractionDialog.show(getParentFragmentManager(), "");
        extractionDialog.setCancelable(false);
        activityCallback.onSubmitTest();
    }

    /**
     * The upload tour's Next button. On the last step it completes the tour. Otherwise it shows
     * the next step, with three total steps when the upload hint is visible and two when it is
     * not.
     */
    @Override
    public final void onSecondaryClick() {
        try {
            TooltipHelper.getInstance().dismissTooltip();
            if (uploadTooltipStatus != null && uploadTooltipStatus.getStepCount() == uploadTooltipStatus.getTotalSteps()) {
                finishUploadTooltip();
            } else {
                if (uploadTooltipStatus != null) {
                    int totalSteps = uploadHintText.getVisibility() == View.VISIBLE ? 3 : 2;
                    showUploadStepTooltip(uploadTooltipStatus.getStepCount() + 1, totalSteps);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("microLectureContentDto", "WORD LIMIT" + contentDto.getWordLimit());
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            uploadButtonCard.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
            typedAnswerLayout.setVisibility(View.GONE);
            File file = null;
            // A multi-select result arrives as ClipData. Each URI is copied to a temp file before
            // any check; a copy failure skips that image.
            if (data != null && data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    Log.d("IMAGEURI", "Image uri forloop :: " + uri);
                    float sizeMb = getFileSizeMb(uri);
                    File imageFile;
                    try {
                        imageFile = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(getContext(), uri);
                    } catch (IOException e) {
                        Log.e("Error in subscription", e.getMessage(), e);
                        continue;
                    }
                    // Images over 15 MB, measured through the content resolver, are rejected.
                    // Short answers stop at 2 images and long answers at 3. Any other type reaches
                    // the "limit is 2" toast for every image.
                    if (sizeMb <= 15.0F) {
                        if (contentDto.getLectureContentType().equals(LectureContentType.SHORT_ANSWERS) && selectedImageUris.size() < 2) {
                            Log.d("IMAGEURI", "SHORT ANSER" + selectedImageUris.size());
                            selectedImageUris.add(uri);
                            uploadedFiles.add(imageFile);
                            if (uploadImagesAdapter != null) {
                                uploadImagesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            LectureContentType longType = LectureContentType.LONG_ANSWERS;
                            if (contentDto.getLectureContentType().equals(longType) && selectedImageUris.size() < 3) {
                                selectedImageUris.add(uri);
                                uploadedFiles.add(imageFile);
                                if (uploadImagesAdapter != null) {
                                    uploadImagesAdapter.notifyDataSetChanged();
                                }
                            } else if (contentDto.getLectureContentType().equals(longType)) {
                                Toast.makeText(getContext(), "Maximum selection limit is 3", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Maximum selection limit is 2", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                    }
                    if (selectedImageUris.size() > 0) {
                        uploadCountText.setVisibility(View.VISIBLE);
                        uploadImagesRecycler.setVisibility(View.VISIBLE);
                        uploadButtonCard.setVisibility(View.VISIBLE);
                        submitText.setText(2132019376);
                    }
                }
            } else if (data != null) {
                Uri imageUri = data.getData();
                Log.d("IMAGEURI", "Image uri:: " + imageUri);
                try {
                    file = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(getContext(), imageUri);
                } catch (IOException e) {
                    Log.e("Error ", e.getMessage(), e);
                    return;
                }
                // For a single image, the size comes from the copied file, and no count cap
                // applies.
                float sizeMb = file.length() / 1024L / 1024.0F;
                Log.d("IMAGEURI", "Image size d:: " + file.length());
                if (sizeMb <= 15.0F) {
                    selectedImageUris.add(imageUri);
                    uploadedFiles.add(file);
                    if (uploadImagesAdapter != null) {
                        uploadImagesAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                }
                if (selectedImageUris.size() > 0) {
                    uploadCountText.setVisibility(View.VISIBLE);
                    uploadImagesRecycler.setVisibility(View.VISIBLE);
                    uploadButtonCard.setVisibility(View.VISIBLE);
                    submitText.setText(2132019376);
                    if (extractionDialog != null) {
                        extractionDialog.dismissAllowingStateLoss();
                    }
                }
            }
        }
        try {
            if (requestCode == 19 && resultCode == Activity.RESULT_OK && cameraImageUri != null) {
                // A new camera photo is appended after cropping, not used to replace an earlier
                // image, hence -1.
                croppingIndex = -1;
                Intent cropIntent = new Intent(requireActivity(), CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", cameraImageUri);
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(cropIntent, 203);
            }
        } catch (Exception e) {
            Log.d("onActivityResult:", e.getMessage());
        }
        Log.d("CROPPINGINDEX :: ", "RESULTCODE: " + resultCode);
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            uploadButtonCard.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
            typedAnswerLayout.setVisibility(View.GONE);
            // The cropper's result carries the cropped file's URI. A null result ends the method
            // after the upload views have already been switched.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Log.d("CROPPINGINDEX :: ", "INDEX ON OK: ");
            uploadLayout.setVisibility(View.GONE);
            try {
                if (result == null) {
                    Log.d("CROPPINGINDEX :: ", "NULL RESULT: ");
                    return;
                }
                croppedImageUri = result.getUri();
                // The cropped URI is treated as a file path, so its size is read directly from
                // disk.
                File file = new File(croppedImageUri.getPath());
                if (file.length() / 1024L / 1024.0F <= 15.0F) {
                    Log.d("IMAGEURI", "FILE URI CROP :: " + croppedImageUri);
                    int index = croppingIndex;
                    if (index != -1) {
                        // Replace the image that was re-cropped
                        selectedImageUris.remove(index);
                        selectedImageUris.add(croppingIndex, croppedImageUri);
                        uploadedFiles.remove(croppingIndex);
                        uploadedFiles.add(croppingIndex, file);
                    } else {
                        selectedImageUris.add(croppedImageUri);
                        uploadedFiles.add(file);
                    }
                    // A newly cropped image is the point where the submit tooltip may be offered.
                    showSubmitTooltip();
                    Log.d("CROPPINGINDEX :: ", "INDEX ON CROPRESULT: " + selectedImageUris.toString());
                    if (uploadImagesAdapter != null) {
                        uploadImagesAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                }
                if (selectedImageUris.size() > 0) {
                    uploadCountText.setVisibility(View.VISIBLE);
                    uploadImagesRecycler.setVisibility(View.VISIBLE);
                    uploadButtonCard.setVisibility(View.VISIBLE);
                    submitText.setText(2132019376);
                }
            } catch (Exception e) {
                Log.e("resultUri", e.getMessage(), e);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement these interfaces leaves the callbacks null, because
            // the ClassCastException is swallowed.
            activityCallback = (TestSeriesListener) context;
        } catch (ClassCastException castException) {
        }
        try {
            secondaryCallback = (MockSubmitListener) context;
        } catch (ClassCastException castException) {
        }
    }

    /**
     * Closing the processing sheet before text arrives opens a confirmation dialog with an
     * animation and a sound. The MediaPlayer releases itself when playback completes. After
     * extraction, the sheet is dismissed and any in-flight extraction request is cancelled. The
     * host's onFinish is called in both cases.
     */
    @Override
    public final void onCloseClick() {
        if (!textExtracted) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(2131558429);
            dialog.getWindow().getAttributes().windowAnimations = 2132083025;
            dialog.getWindow().setBackgroundDrawable(getContext().getDrawable(2131230964));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            ImageView closeImage = (ImageView) dialog.findViewById(2131362395);
            TextView titleText = (TextView) dialog.findViewById(2131364770);
            TextView messageText = (TextView) dialog.findViewById(2131364612);
            TextView positiveText = (TextView) dialog.findViewById(2131362191);
            TextView negativeText = (TextView) dialog.findViewById(2131362193);
            CardView positiveCard = (CardView) dialog.findViewById(2131362190);
            CardView negativeCard = (CardView) dialog.findViewById(2131362192);
            ((LottieAnimationView) dialog.findViewById(2131362048)).setAnimation(2131951617);
            closeImage.setOnClickListener(new DialogDismissListener(dialog, 0));
            // The positive button is handled by DialogActionListener with code 1; the close icon
            // and the negative button only dismiss the dialog.
            positiveCard.setOnClickListener(new DialogActionListener(this, dialog, 1));
            negativeCard.setOnClickListener(new DialogDismissListener(dialog, 1));
            titleText.setText(getResources().getString(2132018025));
            messageText.setText(getString(2132017350));
            positiveText.setText(getResources().getString(2132018424));
            negativeText.setText(getResources().getString(2132017234));
            dialog.show();
            MediaPlayer sound = MediaPlayer.create(requireContext(), 2131951802);
            sound.setOnCompletionListener(MediaPlayer::release);
            sound.start();
        } else {
            if (getContext() != null) {
                if (extractionDialog != null) {
                    extractionDialog.dismissAllowingStateLoss();
                }
            }
            Request request = extractionRequest;
            if (request != null) {
                request.cancel();
            }
        }
        activityCallback.onFinish();
    }

    /**
     * Reads the question, flags and ids from the arguments, using the same keys that
     * onSaveInstanceState writes. The answer timer starts here, not when the view is shown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionDto = (TestSeriesQuestionDto) getArguments().getSerializable("question");
            questionListener = (TestSeriesQuestionDto) getArguments().getSerializable("listener");
            extrasMap = (Map) getArguments().getSerializable("map");
            fragmentNumber = getArguments().getInt("qNo");
            isCurrentFragment = getArguments().getBoolean("isCurrentFragment");
            startTime = System.currentTimeMillis();
            reviewMode = getArguments().getBoolean("isReviewMode");
            testSeriesId = getArguments().getString("testSeriesId");
        }
    }

    /**
     * Builds the whole screen from questionDto and shows the parts for its type. Match questions
     * go through setupMatchColumn, while the three subjective types get the image list, a dialog
     * and restored answers. Review mode then adds scores and solution views. Tooltip observers are
     * attached only while some tooltip is still unfinished.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558747, container, false);
        responseType = MyApplication.getString2("RESPONSE");
        BoardQuestionActivity.isQuestionOpen = false;
        Log.d("QUestionDto", "" + questionDto);
        contentDto = new MicroLectureContentDto();
        contentDto.setAnswer(questionDto.getAnswer());
        contentDto.setAnswerEx(questionDto.getExplanation());
        contentDto.setAnswerImage(questionDto.getExplanationImage());
        LectureContentType contentType = null;
        // The raw question type is matched to a content type ignoring case. When nothing matches,
        // contentType stays null.
        for (LectureContentType type : LectureContentType.values()) {
            if (type.name().equalsIgnoreCase(questionDto.getQuestionType())) {
                contentType = type;
                break;
            }
        }
        contentDto.setLectureContentType(contentType);
        contentDto.setQuestion(questionDto.getQuestionText());
        contentDto.setQuestionImage(questionDto.getQuestionImage());
        contentDto.setOptions(questionDto.getOptions());
        contentDto.setAnswers(questionDto.getAnswers());
        // Word limit precedence: the question's own value, then the remote config key
        // "<TYPE>_word_limit" when it is non-zero, then "350". For example, SHORT_ANSWERS reads
        // "SHORT_ANSWERS_word_limit".
        long defaultWordLimit = FirebaseRemoteConfig.getInstance().getLong(contentType.name() + "_word_limit");
        contentDto.setWordLimit(questionDto.getWordLimit() != null ? questionDto.getWordLimit() : defaultWordLimit != 0L ? String.valueOf(defaultWordLimit) : "350");
        contentDto.setWordLimitApplicable(questionDto.isWordLimitApplicable());
        answerEditText = (EditText) rootView.findViewById(2131362961);
        answerContainer = rootView.findViewById(2131362857);
        toggleLabel = (TextView) rootView.findViewById(dorvalio.technologies.doubtbuzzter2.R.id.answer_toggle_label);
        ImageView answerImage = (ImageView) rootView.findViewById(2131362960);
        languageHintText = (TextView) rootView.findViewById(2131365094);
        LectureContentType veryShortType = LectureContentType.VERY_SHORT_ANSWERS;

        SpannableString ss;

        if (contentDto.getLectureContentType() == veryShortType) {
            String text = getString(2132017170);
            ss = new SpannableString(text);
        } else {
            String text = getString(2132019377);
            ss = new SpannableString(text);
        }
        String language = MyApplication.getString2("My_Lang");

        // The span length is fixed per language: the first 16 characters of the Hindi hint and the
        // first 14 otherwise get the colour #1D919E. The span would fail if the localized string
        // were shorter.
        if ("hi".equals(language) || "hi-rIN".equals(language)) {
            int color = Color.parseColor("#1D919E");
            ss.setSpan(new ForegroundColorSpan(color), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int color = Color.parseColor("#1D919E");
            ss.setSpan(new ForegroundColorSpan(color), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        languageHintText.setText(ss);
        uploadButtonText = (TextView) rootView.findViewById(2131362221);
        LinearLayout answerLayout = (LinearLayout) rootView.findViewById(2131362966);
        contentLayout = (ConstraintLayout) rootView.findViewById(2131363205);
        uploadButtonCard = (CardView) rootView.findViewById(2131362220);
        uploadButtonCard.setVisibility(View.GONE);
        uploadOptionsCard = (CardView) rootView.findViewById(2131365096);
        uploadOptionsLayout = (RelativeLayout) rootView.findViewById(2131365092);
        uploadImagesRecycler = (RecyclerView) rootView.findViewById(2131365098);
        submitText = (TextView) rootView.findViewById(2131362211);
        TextView headerTitleText = (TextView) rootView.findViewById(2131361807);
        nextCard = (CardView) rootView.findViewById(2131362226);
        TextView topicText = (TextView) rootView.findViewById(2131365227);
        subjectiveHintText = (TextView) rootView.findViewById(2131364540);
        uploadLayout = (LinearLayout) rootView.findViewById(2131365093);
        mainScroll = (ScrollView) rootView.findViewById(2131364323);
        yearText = (TextView) rootView.findViewById(2131364655);
        yearCard = (CardView) rootView.findViewById(2131364647);
        leftOptionsList = (RecyclerView) rootView.findViewById(2131364269);
        rightOptionsList = (RecyclerView) rootView.findViewById(2131364275);
        matchBottomLayout = (LinearLayout) rootView.findViewById(2131363586);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(2131364021);
        questionFooterLayout = (RelativeLayout) rootView.findViewById(2131361887);
        optionsRecycler = (RecyclerView) rootView.findViewById(2131363836);
        CardView optionsCard = (CardView) rootView.findViewById(2131363741);
        TextView optionsTitleText = (TextView) rootView.findViewById(2131363743);
        TextView optionsSubtitleText = (TextView) rootView.findViewById(2131363744);
        TextView appNameText = (TextView) rootView.findViewById(2131361935);
        LinearLayout expandLayout = (LinearLayout) rootView.findViewById(2131363567);
        expandLabel = (TextView) rootView.findViewById(2131363569);
        expandToggle = (ToggleButton) rootView.findViewById(2131363570);
        galleryLayout = (LinearLayout) rootView.findViewById(2131363568);
        ImageView captureImage = (ImageView) rootView.findViewById(2131362159);
        matchScroll = (ScrollView) rootView.findViewById(2131364320);
        ImageView closeImage = (ImageView) rootView.findViewById(2131362109);
        ImageView galleryImage = (ImageView) rootView.findViewById(2131362160);
        imageRelativeLayout = (RelativeLayout) rootView.findViewById(2131364156);
        FrameLayout topFrame = (FrameLayout) rootView.findViewById(2131361831);
        FrameLayout bottomFrame = (FrameLayout) rootView.findViewById(2131361832);
        questionImage = (ImageView) rootView.findViewById(2131364073);
        questionText = (TextView) rootView.findViewById(2131364068);
        questionTypeText = (TextView) rootView.findViewById(2131364070);
        reviewLayout = (RelativeLayout) rootView.findViewById(2131362077);
        caseStudyRelativeLayout = (RelativeLayout) rootView.findViewById(2131362294);
        caseStudyCard = (MaterialCardView) rootView.findViewById(2131362295);
        caseStudyText = (TextView) rootView.findViewById(2131362296);
        caseStudyNumberCard = (CardView) rootView.findViewById(2131362299);
        caseStudyNumberText = (TextView) rootView.findViewById(2131362300);
        scoreCard = (CardView) rootView.findViewById(2131363100);
        scoreText = (TextView) rootView.findViewById(2131363101);
        reviewHeaderLayout = (LinearLayout) rootView.findViewById(2131364638);
        reviewInfoLayout = (LinearLayout) rootView.findViewById(2131362772);
        userAnswerTab = (LinearLayout) rootView.findViewById(2131363693);
        correctAnswerTab = (LinearLayout) rootView.findViewById(2131362484);
        userAnswerTabText = (TextView) rootView.findViewById(2131363694);
        correctAnswerTabText = (TextView) rootView.findViewById(2131362485);
        userAnswerTabIndicator = (LinearLayout) rootView.findViewById(2131363695);
        correctAnswerTabIndicator = (LinearLayout) rootView.findViewById(2131362486);
        explanationLayout = (LinearLayout) rootView.findViewById(2131364473);
        explanationBody = (TextView) rootView.findViewById(2131364475);
        explanationThumb = (ImageLoaderUtil) rootView.findViewById(2131364471);
        explanationVideoCard = (CardView) rootView.findViewById(2131364470);
        difficultyCard = (CardView) rootView.findViewById(2131362751);
        difficultyText = (TextView) rootView.findViewById(2131362752);
        matchHintText = (TextView) rootView.findViewById(2131363585);
        editIcon = (ImageView) rootView.findViewById(2131364165);
        extractedAnswerCard = (MaterialCardView) rootView.findViewById(2131364718);
        answerBackgroundLayout = (ConstraintLayout) rootView.findViewById(2131364719);
        answerHintText = (TextView) rootView.findViewById(2131362715);
        reviewAnswerCard = (CardView) rootView.findViewById(2131362717);
        answerStatusText = (TextView) rootView.findViewById(2131362493);
        uploadHintText = (TextView) rootView.findViewById(2131364092);
        extractionCard = (CardView) rootView.findViewById(2131362855);
        scoreDetailText = (TextView) rootView.findViewById(2131363577);
        scoreDetailCard = (CardView) rootView.findViewById(2131363574);
        answerPlaceholderView = rootView.findViewById(2131364478);
        explanationText = (TextView) rootView.findViewById(2131362036);
        correctAnswerText = (TextView) rootView.findViewById(2131364476);
        explanationImage = (ImageLoaderUtil) rootView.findViewById(2131364472);
        difficultyCard = (CardView) rootView.findViewById(2131362751);
        difficultyDetailText = (TextView) rootView.findViewById(2131362752);
        explanationCard = (MaterialCardView) rootView.findViewById(2131362034);
        correctAnswerCard = (MaterialCardView) rootView.findViewById(2131363178);
        // Both of these views start hidden here.
        rootView.findViewById(2131364474).setVisibility(View.GONE);
        rootView.findViewById(2131364477).setVisibility(View.GONE);
        typedAnswerLayout = (LinearLayout) rootView.findViewById(2131365067);
        answerHintText2 = (TextView) rootView.findViewById(2131365068);
        answerInputCard = (MaterialCardView) rootView.findViewById(2131365066);
        typedAnswerInput = (EditText) rootView.findViewById(2131365065);
        wordCountText = (TextView) rootView.findViewById(2131365071);
        viewSolutionCard = (CardView) rootView.findViewById(2131365167);
        viewSolutionText = (TextView) rootView.findViewById(2131365169);
        reviewTooltipAnchorText = (TextView) rootView.findViewById(2131362037);
        uploadTooltipAnchorText = (TextView) rootView.findViewById(2131363179);
        uploadTooltipAnchorCard = (CardView) rootView.findViewById(2131362076);
        uploadCountText = (TextView) rootView.findViewById(2131365099);
        userAnswerTab.setOnClickListener(new MockQuestionClickListener(this, 0));
        correctAnswerTab.setOnClickListener(new MockQuestionClickListener(this, 6));
        reviewLayout.setOnClickListener(new MockQuestionClickListener(this, 7));
        caseStudyRelativeLayout.setOnClickListener(new MockQuestionClickListener(this, 12));
        // The case-study banner needs a group number plus either case-study text or an image.
        if (StringUtils.isNotEmpty(questionDto.getComprehensiveQuesNo())
                && (StringUtils.isNotEmpty(questionDto.getComprehensiveCaseStudyText())
                || StringUtils.isNotEmpty(questionDto.getComprehensiveCaseStudyImage()))) {
            caseStudyNumberCard.setVisibility(View.VISIBLE);
            caseStudyNumberText.setText(questionDto.getComprehensiveQuesNo());
            caseStudyRelativeLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(questionDto.getYear())) {
            yearCard.setVisibility(View.VISIBLE);
            yearText.setText(questionDto.getYear());
        } else {
            yearCard.setVisibility(View.GONE);
        }
        galleryLayout.setOnClickListener(new MockQuestionClickListener(this, 13));
        optionList = contentDto.getOptions();
        String answerExplanation = StringUtils.isNotEmpty(contentDto.getAnswerEx()) ? contentDto.getAnswerEx() : getString(2132018731);
        if (StringUtils.isNotEmpty(questionDto.getQuestionImage())) {
            // Glide loads the question image into the view, bound to this fragment's lifecycle.
            com.bumptech.glide.Glide.with(this).load(questionDto.getQuestionImage()).into(questionImage);
            questionImage.setVisibility(View.VISIBLE);
        }
        questionDto.getQuestionType();
        if (!StringUtils.isEmpty(questionDto.getQuestionText())) {
            questionText.setText(questionDto.getQuestionText());
        } else {
            questionText.setVisibility(View.GONE);
        }
        nextCard.setOnClickListener(new MockQuestionClickListener(this, 15));
        questionImage.setOnClickListener(new MockQuestionClickListener(this, 16));
        rightOptionsList.addOnScrollListener(new ScrollListener(this, 6));
        uploadButtonCard.setOnClickListener(new MockQuestionClickListener(this, 17));
        LectureContentType matchType = LectureContentType.MATCH_THE_COLUMN;
        // setupMatchColumn runs before these visibility changes and before any parse, because it
        // creates the adapters and lists they use.
        if (contentDto.getLectureContentType() == matchType) {
            setupMatchColumn(rootView);
            typedAnswerLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            rootView.findViewById(2131362715).setVisibility(View.VISIBLE);
            matchScroll.setVisibility(View.VISIBLE);
            optionsRecycler.setVisibility(View.GONE);
            matchBottomLayout.setVisibility(View.VISIBLE);
            if (reviewMode) {
                uploadButtonText.setText(getString(2132018717));
                matchColumnMode = true;
                reviewHeaderLayout.setVisibility(View.VISIBLE);
                // In review mode with no user answer, the user tab is hidden and the columns show
                // the key itself. parseUserMatchAnswers then marks every row correct.
                if (StringUtils.isEmpty(questionDto.getUserAnswer())) {
                    userAnswerTab.setVisibility(View.GONE);
                    correctAnswerTabText.setTextColor(getContext().getResources().getColor(2131101137));
                    correctAnswerTabIndicator.setBackgroundColor(getContext().getResources().getColor(2131101137));
                    parseUserMatchAnswers(questionDto.getAnswer(), questionDto.getAnswer());
                    leftOptionsAdapter.notifyDataSetChanged();
                    rightOptionsAdapter.notifyDataSetChanged();
                }
                mainScroll.setVisibility(View.VISIBLE);
                answerContainer.setVisibility(View.GONE);
                reviewInfoLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(2131362715).setVisibility(View.GONE);
                explanationLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(questionDto.getDifficultyLevel())) {
                    difficultyCard.setVisibility(View.VISIBLE);
                    if (questionDto.getDifficultyLevel().equals(QuestionLevel.EASY.name())) {
                        difficultyText.setText(getString(2132018048));
                    } else if (questionDto.getDifficultyLevel().equals(QuestionLevel.MEDIUM.name())) {
                        difficultyText.setText(getString(2132018598));
                    } else if (questionDto.getDifficultyLevel().equals(QuestionLevel.HARD.name())) {
                        difficultyText.setText(getString(2132018340));
                    }
                }
                if (questionDto.getVideoUrl() != null) {
                    explanationVideoCard.setVisibility(View.VISIBLE);
                    explanationVideoCard.setOnClickListener(new MockQuestionClickListener(this, 8));
                }
                if (StringUtils.isNotEmpty(questionDto.getExplanation())) {
                    explanationBody.setText(androidx.core.text.HtmlCompat.fromHtml(questionDto.getExplanation().trim(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
                if (questionDto.getExplanationImage() != null) {
                    explanationThumb.setVisibility(View.VISIBLE);
                    explanationThumb.loadImage(questionDto.getExplanationImage());
                    explanationThumb.setOnClickListener(new MockQuestionClickListener(this, 9));
                }
            } else {
                matchColumnMode = false;
                matchHintText.setVisibility(View.VISIBLE);
                // Default pairing "1-1,2-2,..." in the original order
                defaultMatchAnswer = "1-1";
                int pairNumber = 1;
                while (pairNumber < leftItems.size()) {
                    pairNumber++;
                    defaultMatchAnswer = defaultMatchAnswer + "," + pairNumber + "-" + pairNumber;
                }
            }
        } else if (contentDto.getLectureContentType() == veryShortType
                || contentDto.getLectureContentType() == LectureContentType.LONG_ANSWERS
                || contentDto.getLectureContentType() == LectureContentType.SHORT_ANSWERS) {
            if (StringUtils.isEmpty(questionDto.getUserAnswer())) {
                uploadLayout.setVisibility(View.VISIBLE);
                Log.d("Y", "UserAnswer empty \u2192 showing uploadImageLayoutContainer");
            }
            matchColumnMode = false;
            matchScroll.setVisibility(View.GONE);
            // A fresh list for each view creation. It is seeded from the saved URIs only when a
            // user answer exists, so the adapter shows those images again.
            selectedImageUris = new ArrayList<>();
            if (StringUtils.isNotEmpty(questionDto.getUserAnswer()) && !CollectionUtils.isEmpty(questionDto.getUriList())) {
                selectedImageUris.addAll(questionDto.uriList);
            }
            uploadImagesAdapter = new MultiTypeAdapter(getContext(), selectedImageUris, this, contentDto.getLectureContentType(), 5);
            uploadImagesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            uploadImagesRecycler.setAdapter(uploadImagesAdapter);
            submitText.setText(getResources().getString(2132019376));
            // The dialog is built here and shown by showLoadingDialog. Its close, positive and
            // negative buttons go to the listeners set below.
            loadingDialog = new Dialog(getContext());
            loadingDialog.setContentView(2131558429);
            loadingDialog.getWindow().getAttributes().windowAnimations = 2132083025;
            loadingDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(2131230964));
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingDialog.setCancelable(false);
            ((LottieAnimationView) loadingDialog.findViewById(2131362048)).setVisibility(View.GONE);
            ((ImageView) loadingDialog.findViewById(2131364386)).setVisibility(View.VISIBLE);
            ((TextView) loadingDialog.findViewById(2131364770)).setText(getString(2132019090));
            ((TextView) loadingDialog.findViewById(2131364612)).setVisibility(View.GONE);
            CardView positiveCard = (CardView) loadingDialog.findViewById(2131362190);
            CardView negativeCard = (CardView) loadingDialog.findViewById(2131362192);
            ((TextView) loadingDialog.findViewById(2131362191)).setText(getString(2132017851));
            ((TextView) loadingDialog.findViewById(2131362193)).setText(getString(2132017865));
            loadingDialog.findViewById(2131362395).setOnClickListener(new MockQuestionClickListener(this, 1));
            loadingDialog.findViewById(2131362190).setOnClickListener(new MockQuestionClickListener(this, 2));
            loadingDialog.findViewById(2131362192).setOnClickListener(new ButtonClickListener(this, 9));
            uploadOptionsCard.setOnClickListener(new MockQuestionClickListener(this, 3));
            uploadOptionsLayout.setOnClickListener(new MockQuestionClickListener(this, 4));
            if (reviewMode && (StringUtils.isNotEmpty(questionDto.getComprehensiveCaseStudyText())
                    || StringUtils.isNotEmpty(questionDto.getComprehensiveCaseStudyImage()))) {
                caseStudyRelativeLayout.setVisibility(View.VISIBLE);
                caseStudyCard.setCardBackgroundColor(requireContext().getColor(2131100665));
                caseStudyText.setTextColor(requireContext().getColor(2131101145));
            }
            extractionCard.setOnClickListener(new MockQuestionClickListener(this, 5));
            if (contentDto.getLectureContentType() == LectureContentType.LONG_ANSWERS
                    || contentDto.getLectureContentType() == LectureContentType.SHORT_ANSWERS
                    || contentDto.getLectureContentType() == veryShortType) {
                if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                    uploadLayout.setVisibility(View.GONE);
                    // A typed answer goes back into the short field. An extracted answer goes
                    // through setExtractedText, which also re-saves it through
                    // submitAnswer(false).
                    if (questionDto.isTypedAnswer()) {
                        typedAnswerLayout.setVisibility(View.VISIBLE);
                        typedAnswerInput.setText(questionDto.getUserAnswer());
                        answerInputCard.setStrokeColor(getResources().getColor(2131101145));
                    } else {
                        typedAnswerLayout.setVisibility(View.GONE);
                        ImageTextExtractionResponse response = new ImageTextExtractionResponse();
                        response.setMessage(questionDto.getUserAnswer());
                        setExtractedText(response);
                    }
                } else if (reviewMode) {
                    uploadLayout.setVisibility(View.GONE);
                    typedAnswerLayout.setVisibility(View.GONE);
                    ImageTextExtractionResponse response = new ImageTextExtractionResponse();
                    // A single space gives review mode a non-empty answer box; setUpAnswerDetail
                    // then decides whether the container stays visible.
                    response.setMessage(" ");
                    setExtractedText(response);
                }
            }
            // Registered on every view creation of a subjective question; picker results go to
            // UploadPickerListener with code 0.
            imagePickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new UploadPickerListener(this, 0));
            Log.d("Y", "Subjective layout set for answer type: " + contentDto.getLectureContentType());
            if (reviewMode) {
                setUpAnswerDetail();
                Log.d("Y", "ReviewMode: subjective answer detail set");
            }
            if (contentDto.getLectureContentType() == veryShortType && StringUtils.isEmpty(questionDto.getUserAnswer())) {
                Log.d("Y", "condition: subjective answer detail set oncreate");
                subjectiveHintText.setText(getString(2132017407));
                typedAnswerLayout.setVisibility(View.VISIBLE);
                answerInputCard.setStrokeColor(getResources().getColor(2131101168));
                answerHintText2.setText(getString(2132017406));
                typedAnswerInput.setEnabled(true);
                typedAnswerInput.setText("");
                wordCountText.setVisibility(View.GONE);
            }
            // The watcher with code 0 follows the short typed field; setExtractedText adds the
            // code 1 watcher to the long answer box.
            typedAnswerInput.addTextChangedListener(new AnswerTextWatcher(this, 0));
            Log.d("Y", "Handled subjective EditText input");
        }
        if (reviewMode) {
            uploadButtonText.setText(getString(2132018716));
            reviewLayout.setVisibility(View.VISIBLE);
            expandToggle.setVisibility(View.INVISIBLE);
            typedAnswerLayout.setVisibility(View.GONE);
            expandLabel.setVisibility(View.INVISIBLE);
            uploadLayout.setVisibility(View.GONE);
            uploadButtonCard.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(questionDto.getUserAnswer()) && contentDto.getLectureContentType() == veryShortType) {
            typedAnswerLayout.setVisibility(View.VISIBLE);
            subjectiveHintText.setText(getString(2132017407));
        }
        if (StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
            uploadButtonCard.setVisibility(View.VISIBLE);
        }
        if (reviewMode) {
            scoreText.setText("+" + questionDto.getScore());
            scoreText.setTextColor(getContext().getResources().getColor(2131099861));
            scoreCard.setCardBackgroundColor(getContext().getResources().getColor(2131099858));
            uploadLayout.setVisibility(View.GONE);
            if (contentDto.getLectureContentType() == matchType && StringUtils.isNotEmpty(questionDto.getUserAnswer())) {
                showUserScore();
            }
        } else {
            scoreText.setText("+" + questionDto.getScore());
        }
        // The label follows the raw question type string, compared exactly with QuestionType
        // names. Unmatched types keep the layout's default text.
        if (questionDto.getQuestionType().equals(QuestionType.SHORT_ANSWERS.name())) {
            questionTypeText.setText(2132017485);
        } else if (questionDto.getQuestionType().equals(QuestionType.LONG_ANSWERS.name())) {
            questionTypeText.setText(2132017358);
        } else if (questionDto.getQuestionType().equals(QuestionType.MATCH_THE_COLUMN.name())) {
            questionTypeText.setText(2132017364);
        } else if (questionDto.getQuestionType().equals(QuestionType.VERY_SHORT_ANSWERS.name())) {
            questionTypeText.setText(2132017574);
        }
        mainScroll.setOnScrollChangeListener(new ScrollChangeListener(this, 0));
        if (reviewMode) {
            // In review mode, a layout listener checks the view-solution card once measurements
            // are known.
            mainScroll.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 0));
            if (contentDto.getLectureContentType() == LectureContentType.MATCH_THE_COLUMN && !questionDto.isHideViewSolution()) {
                viewSolutionCard.setVisibility(View.VISIBLE);
            }
        }
        viewSolutionCard.setOnClickListener(new MockQuestionClickListener(this, 11));
        View root = rootView;
        try {
            // hasFinishedAll throwing, for example without an activity, skips tooltip setup
            // silently.
            if (!TooltipHelper.getInstance().hasFinishedAll(requireActivity(), true)) {
                observeTooltipStatus();
                View anchorView = root.findViewById(2131361887);
                // Watches layout changes on the question footer; KeyboardVisibilityListener with
                // code 0 receives that view.
                anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, anchorView, 0));
            }
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // The processing sheet belongs to the parent fragment manager, so it is dismissed
        // explicitly here.
        super.onDestroy();
        if (extractionDialog != null) {
            extractionDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onDismiss() {
        activityCallback.onFinish();
    }

    /**
     * Only the runnable stored in tooltipRunnable is removed; other messages on the handler stay
     * queued.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Handler handler = tooltipHandler;
        if (handler != null) {
            Runnable runnable = tooltipRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Handles only request code 100. The launcher-based permission request in dispatchTakeCamera
     * reports to its own callback instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        }
    }

    @Override
    public final void onResume() {
        // Clears focus from the answer box and tags crash reports with the question number and id.
        // Outside review mode, a visible case study whose key is not yet in the stored list for
        // this test triggers a check after 2 seconds. The key is the test id followed by the
        // case-study group, for example "42" and "3" give "423".
        Log.d("Y", "onResume: ");
        super.onResume();
        answerEditText.clearFocus();
        try {
            FirebaseCrashlytics crashLogger = MyApplication.getCrashlytics();
            crashLogger.setCustomKey("fragNumber", "" + fragmentNumber);
            if (questionDto == null) {
                MyApplication.getCrashlytics().log("DTO is null");
            } else {
                crashLogger.setCustomKey("QuestionId", "" + questionDto.getQuestionId());
            }
        } catch (Exception e) {
            Log.d("Error", "Error");
        }
        if (!reviewMode) {
            View caseStudyView = caseStudyRelativeLayout;
            if (caseStudyView != null && caseStudyView.getVisibility() == View.VISIBLE) {
                List list = MyApplication.getStringList(testSeriesId);
                if (CollectionUtils.isEmpty(list)) {
                    // A missing stored list is treated as empty, so the check is scheduled.
                    list = new ArrayList<>();
                }
                String key = testSeriesId + questionDto.getCaseStudyGroup();
                Log.d("LAFragmenet", "key check " + key);
                if (!list.contains(key)) {
                    tooltipHandler = new Handler();
                    tooltipRunnable = new DelayedCheckRunnable(this, list, key, 17);
                    tooltipHandler.postDelayed(tooltipRunnable, 2000L);
                }
            }
        }
        if (reviewMode && questionDto.isHideViewSolution()) {
            viewSolutionCard.setVisibility(View.GONE);
        }
        // If extraction finished while the fragment was paused, the processing sheet is closed on
        // return.
        if (textExtracted) {
            if (extractionDialog != null) {
                extractionDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("question", questionDto);
        outState.putSerializable("listener", questionListener);
        outState.putSerializable("map", (Serializable) extrasMap);
        outState.putBoolean("isCurrentFragment", isCurrentFragment);
        outState.putInt("qNo", fragmentNumber);
        outState.putBoolean("isReviewMode", reviewMode);
        outState.putString("testSeriesId", testSeriesId);
    }

    /**
     * Camera counterpart of onStateChanged: it optionally clears the selection, then checks the
     * camera permission and opens the camera.
     */
    @Override
    public final void onSubmit(boolean clearSelection) {
        Log.d("issue", "onPictureClick: " + clearSelection);
        textExtracted = false;
        if (getContext() != null) {
            if (extractionDialog != null) {
                extractionDialog.dismissAllowingStateLoss();
            }
        }
        if (clearSelection) {
            selectedImageUris.clear();
            uploadedFiles.clear();
            uploadImagesAdapter.notifyDataSetChanged();
            uploadLayout.setVisibility(View.VISIBLE);
            uploadImagesRecycler.setVisibility(View.GONE);
            uploadCountText.setVisibility(View.GONE);
        }
        dispatchTakeCamera();
    }

    /**
     * A tooltip status applies here when its fragment is -1 (any fragment) or this question's
     * number, and the view model's current fragment is this one. TooltipHelper must also still
     * allow that type. Any exception makes it ineligible.
     */
    public final boolean isTooltipEligible(TooltipStatusDto tooltipStatusDto) {
        boolean eligible = false;
        if (tooltipStatusDto != null) {
            try {
                if ((tooltipStatusDto.getFragment() == -1 || tooltipStatusDto.getFragment() == fragmentNumber) && tooltipStatusDto.getCurrentFragment() == fragmentNumber
                        && TooltipHelper.getInstance().canShow(tooltipStatusDto.getTooltipType(), getActivity())) {
                    eligible = true;
                }
            } catch (Exception e) {
            }
        }
        return eligible;
    }

    /**
     * True in review mode while the review tour is unfinished, eligible for this fragment, and its
     * anchor text is on screen.
     */
    public final boolean isReviewTooltipActive() {
        boolean active = false;
        if (reviewTooltipStatus != null && isTooltipEligible(reviewTooltipStatus) && !reviewTooltipStatus.isFinished() && reviewMode) {
            View anchorView = reviewTooltipAnchorText;
            if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
                active = true;
            }
        }
        return active;
    }

    /**
     * Removes the image at an index from both lists. The file list is touched only when non-empty,
     * because restored answers have URIs without files. Removing the last image resets the answer
     * and shows the upload area again. For very short answers, the typed field comes back as well.
     */
    @Override
    public final void onImageRemoved(int index) {
        if (!CollectionUtils.isEmpty(uploadedFiles)) {
            uploadedFiles.remove(index);
        }
        selectedImageUris.remove(index);
        if (selectedImageUris.size() == 0) {
            uploadCountText.setVisibility(View.GONE);
            // resetAnswer also clears both lists and restores the submit label; the block below
            // then hides the next card entirely.
            resetAnswer();
        }

        if (uploadImagesAdapter != null) {
            uploadImagesAdapter.notifyDataSetChanged();
        }
        if (selectedImageUris.size() == 0) {
            uploadLayout.setVisibility(View.VISIBLE);
            nextCard.setVisibility(View.GONE);

            if (extractionDialog != null) {
                extractionDialog.dismissAllowingStateLoss();
            }
            submitText.setText(getResources().getString(2132019376));
            if (contentDto.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS) {
                typedAnswerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
