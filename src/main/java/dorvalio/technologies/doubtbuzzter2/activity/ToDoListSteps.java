package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.listeners2.BackPressCallback;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.todo.ExamDateFragment;
import app.todo.SubjectSelectionFragment;
import app.todo.SubjectSelectionListener;
import app.todo.TodoCallback;
import app.todo.TodoStepsFragment;
import app.todo.TodoStepsHost;
import app.todo.ValueListener;
import todocallbacks.CheckListCallback;
import todocallbacks.ExamDateCallback;
import todocallbacks.StepNavigationCallback;
import todocallbacks.StepStateCallback;
import todocallbacks.SubjectUpdateCallback;
import ui.ViewUtils2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.FragmentCallbacks;
import dorvalio.technologies.doubtbuzzter2.fragments.HostCallback;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationHost;
import dorvalio.technologies.doubtbuzzter2.model.ToDoStateUser;
import dorvalio.technologies.doubtbuzzter2.model.ToDoSubjectSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * ToDoListSteps
 *
 * Hosts the multi-step flow for ToDo List.
 * Steps: 1) Subject selection -> 2) Exam date -> 3..N) ToDo steps per selected subject.
 */

public class ToDoListSteps extends BasePopUpActivity implements SubjectSelectionListener, ValueListener, TodoCallback, FragmentCallbacks, AnimationHost, HostCallback, SubjectUpdateCallback, ExamDateCallback, CheckListCallback, StepNavigationCallback, StepStateCallback, TodoStepsHost {
    public static final int serialVersion = 0;

    /* --------------------------------------------------------
       Core Data Models & Listeners
       -------------------------------------------------------- */
    public final ArrayList<Boolean> stepStates = new ArrayList<>();   // Tracks which steps are active (for UI)
    public final Gson gson = new Gson();                              // Shared Gson instance
    /**
     * Copied from userState by computeStepIndexes.
     */
    public int stepNumber;
    public Bundle savedState;
    public int stepCount;
    /**
     * -1 means no subject has been shown yet. showStep advances this by one before scanning, so -1
     * starts the scan at index 0.
     */
    public int currentIndex = -1;                                     // Current selected subject index
    public int selectedCount;
    public int remainingCount;                                        // Selected subjects after the current one
    public ToDoStateUser userState;
    public FirebaseValueListener updateListener;
    public boolean isExamMode;
    public FrameLayout fragmentContainer;
    public Fragment currentFragment;
    public ShimmerFrameLayout shimmerLayout;
    public boolean isLoading, isFinished;

    /* --------------------------------------------------------
       Views
       -------------------------------------------------------- */
    public LinearLayout backButton,contentLayout;
    public MultiTypeAdapter4 stepAdapter;
    public RecyclerView stepsRecycler;
    public CardView submitCard, nextCard;
    public Dialog stepDialog;
    public MediaPlayer mediaPlayer;
    public ProgressDialog progressDialog;
    public LinearProgressIndicator progressIndicator;
    public ConstraintLayout stepsRoot;
    public LinearLayout stepContainer;

    /**
     * Parses "MM/dd/yyyy" to "dd-MM-yyyy".
     */
    public static String convertDateFormat(String dateString) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");           // Incoming
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");          // Desired
            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callback from the exam-date picker. Stores selected value back in state.
     */
    @Override
    public final void onValueChanged(String value) {
        // Requires userState to be set before the picker reports a value.
        userState.setExamDate(value);
    }

    /**
     * Requests the user's data from the server while showing a progress dialog.
     */
    public final void fetchUserState() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Outside taps don't dismiss the dialog, but the back key still can, since setCancelable
        // is left at its default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Build request data
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", MyApplication.getString2("number"));
        params.put("key", "VWt4M9ghA5QeIl9uBGMjnw==");
        params.put("board", MyApplication.getBoolean("boardSwitch"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", params), null,
                new ToDoResponseCallback(this, 1),
                new ToDoListErrorCallback(this, this, 1));
        // The tag marks this screen's requests in the shared queue.
        request.setTag("ToDoListSteps");
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Updates progress bar based on current step index and total step count.
     * Prefers animated progress on API 24+.
     */
    public final void updateProgress(int i) {
        // Integer percentage of steps reached. stepCount must already be set by
        // computeStepIndexes, because a count of zero would divide by zero. For example, i = 1
        // with 4 steps gives 50.
        int target = ((i + 1) * 100) / stepCount;                            // +1 because index starts at 0
        // The animated helper is used only on API 24+. Older devices jump straight to the target
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewUtils2.setLinearProgressAnimated(progressIndicator, target);
        } else {
            progressIndicator.setProgress(target);
        }
    }

    /**
     * Highlights the active step in the horizontal recycler.
     */
    public final void highlightStep(int currentIndex) {
        // Rebuilt with exactly stepCount entries and at most one true. An index outside
        // 0..stepCount-1 leaves every step inactive. Adding at i is an append, since the list was
        // just cleared.
        stepStates.clear();
        for (int i = 0; i < stepCount; i++) {
            if (i == currentIndex) {
                stepStates.add(i, true);
            } else {
                stepStates.add(i, false);
            }
        }
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views, builds the step-completed dialog and the step indicators,
     * and registers the update and back-press listeners.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_list_steps);
        // Kept for openStep, which makes no transaction on recreation, because the FragmentManager
        // restores the previous fragment itself.
        savedState = savedInstanceState;
        stepsRoot = findViewById(R.id.stepsRoot);
        stepContainer = findViewById(R.id.stepContainer);
        contentLayout = findViewById(R.id.contentLayout);
        // Fragment container
        fragmentContainer = findViewById(R.id.fragment_container);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        backButton = findViewById(R.id.backButton);
        progressIndicator = findViewById(R.id.progressIndicator);
        stepsRecycler = findViewById(R.id.stepsRecycler);
        submitCard = findViewById(R.id.submitCard);
        nextCard = findViewById(R.id.nextCard);
        backButton.setOnClickListener(new ToDoStepClickListener(this,0));
        nextCard.setOnClickListener(new ToDoStepClickListener(this,1));
        submitCard.setOnClickListener(new ToDoStepClickListener(this,2));

        // ---- Step Dialog (shows animation + CTAs) ----
        stepDialog = new Dialog(this);
        stepDialog.setContentView(R.layout.dialog_layout);
        stepDialog.getWindow().getAttributes().windowAnimations = R.style.ExtendedPauseDialogAnimation;
        stepDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.bg_layout1));
        stepDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so only the dialog's own close and CTA buttons dismiss it.
        stepDialog.setCancelable(false);

        // Dialog views
        ImageView close1  = stepDialog.findViewById(R.id.close1);
        // These locals shadow the nextCard and submitCard fields. The fields keep the screen's own
        // buttons bound above.
        CardView nextCard = stepDialog.findViewById(R.id.nextCard1);
        CardView submitCard = stepDialog.findViewById(R.id.submitCard1);
        LottieAnimationView lottie = stepDialog.findViewById(R.id.lottieStep);
        lottie.setAnimation(R.raw.step_done_mascot);
        close1.setOnClickListener(new ToDoStepClickListener(this,3));
        nextCard.setOnClickListener(new ToDoStepClickListener(this,4));
        submitCard.setOnClickListener(new ToDoStepClickListener(this,5));

        // ---- RecyclerView for step chips/indicators ----
        stepAdapter = new MultiTypeAdapter4(this, stepStates,6);
        stepsRecycler.setLayoutManager(new LinearLayoutManager(stepsRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        stepsRecycler.setAdapter(stepAdapter);

        // ---- Listener for routine status updates ----
        updateListener = new FirebaseValueListener(this, 3);
        // onDestroy passes this same instance, so the field must not be reassigned while
        // registered.
        MyApplication.getUserRoutineStatusRef().addValueEventListener(updateListener);

        // Back press (use OnBackPressedDispatcher like other activities)
        BackPressCallback callback = new BackPressCallback(this,11);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Removes the update listener.
     */
    @Override
    public final void onDestroy() {
        if (updateListener != null) {
            MyApplication.getUserRoutineStatusRef().removeEventListener(updateListener);
        }
        super.onDestroy();
    }

    /**
     * Saves the ToDo state while the content is visible and releases the media player.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // State is saved only while contentLayout is visible. Nothing is written while it is
        // hidden.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            MyApplication.updateToDoState(userState);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so a released player is never reused. onNextClicked creates a fresh one.
            mediaPlayer = null;
        }
    }

    /**
     * Draws the status bar background in the toolbar colour.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.bg_toolbar));

    }

    /**
     * Recalculates:
     * - selectedCount: number of selected subjects
     * - stepCount: 2 + number of selected subjects (subjects and exam date steps first, as in showStep)
     * - currentIndex: subject index before the one whose step matches stepNumber
     * - remainingCount: number of selected subjects after the current subject
     */
    public final void computeStepIndexes() {
        // All values are recounted from userState on each call. The k-th selected subject is step
        // k + 1, counting from 1. For example, with subjects 0, 2 and 3 selected, stepCount becomes 5,
        // and stepNumber 3 matches index 2 and sets currentIndex to 1.
        currentIndex = -1;
        selectedCount = 0;
        remainingCount = 0;
        stepCount = 2; // Start with the subject and exam date steps
        stepNumber = userState.getStepNumber();

        // Count selected subjects and find index for current step
        for (int i = 0; i < userState.getSubjectModelList().size(); i++) {
            if (userState.getSubjectModelList().get(i).isSelected()) {
                selectedCount++;
                int step = stepCount++;
                if (stepNumber == step) {
                    // Set one before the match, because showStep advances currentIndex by one and
                    // scans forward to the next selected subject, landing on i. A match at index 0
                    // therefore also yields -1.
                    currentIndex = i - 1;
                }
            }
        }

        // Count how many selected subjects remain after current index
        if (currentIndex >= 0) {
            // Starts at currentIndex + 2, the position just after the matched subject.
            for (int i = currentIndex + 2; i < userState.getSubjectModelList().size(); i++) {
                if (userState.getSubjectModelList().get(i).isSelected()) {
                    remainingCount++;
                }
            }
        } else {
            // If no current index follow with 1st selected subject.
            remainingCount =  selectedCount-1;
        }
    }

    /**
     * Replaces the fragment in the container with animations, unless the activity is being restored.
     */
    public final void openStep(Fragment current) {
        // On recreation the FragmentManager has already restored the shown fragment, so a new
        // transaction would add a second one.
        if (savedState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,R.anim.slide_out_right);
            transaction.replace(R.id.fragment_container, current, null);
            if (stepNumber > 0) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
        // Only the first step shown after recreation is skipped.
        savedState = null;
    }

    /**
     * Controls the primary CTA:
     * - If neither loading nor finished: with a valid step, play a sound and show the "step completed" dialog,
     *   otherwise close without an update.
     * - Else: close and report an update.
     */
    public final void onNextClicked() {
        if (!isFinished && !isLoading) {
            if (stepNumber >= 0) {
                // The player is released in onPause, or here before a new one is created.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(ToDoListSteps.this, R.raw.completed_one);
                mediaPlayer.start();
                stepDialog.show();
            } else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("todo_update", false);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("todo_update", true);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * The routine is created and its loading step is over (LoadingFragment after 4 s or a tap on its
     * card): opens the to-do list, as the finished plan's card does.
     */
    public final void onLoadingFinished() {
        Intent intent = new Intent(this, ToDoListMain.class);
        intent.putExtra("redirect_to_home", true);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the fragment for the given step, updates the indicators and shows it.
     */
    public final void showStep(int pos) {
        try {
            // Positions 2 to 7 are subject steps. Any other value builds nothing new, so
            // currentFragment keeps its previous fragment, which is then opened again.
            switch (pos) {
                case 0: // Subject selection
                    ArrayList<ToDoSubjectSelectionModel> subjectList = userState.getSubjectModelList();
                    MiniVideoPlayerConfig subVideo = null;
                    if(userState.getMiniVideoList()!=null){
                        subVideo = userState.getMiniVideoList().get("SUBJECT");
                    }
                    Fragment subjectFragment = new SubjectSelectionFragment();
                    Bundle subjectBundle = new Bundle();
                    subjectBundle.putParcelableArrayList("subjectModelList", subjectList);
                    subjectBundle.putParcelable("miniVideo",subVideo);
                    subjectFragment.setArguments(subjectBundle);
                    currentFragment = subjectFragment;
                    highlightStep(pos);
                    updateProgress(pos);
                    break;

                case 1: // Exam date
                    MiniVideoPlayerConfig examVideo = null;
                    if(userState.getMiniVideoList()!=null){
                        examVideo = userState.getMiniVideoList().get("EXAM");
                    }
                    currentFragment = ExamDateFragment.newInstance("08/01/2025", "08/20/2025", 2, "08/05/2025", false,examVideo);
                    highlightStep(pos);
                    updateProgress(pos);
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    MiniVideoPlayerConfig miniVideo = null;
                    // Move past the last shown subject, then scan to the next selected one. ci
                    // stays -1 when none remains.
                    currentIndex = currentIndex + 1;
                    int ci = -1;
                    for (int i = currentIndex; i < userState.getList().size();i++){
                        if(userState.getSubjectModelList().get(i).isSelected()){
                            currentIndex = i;
                            ci = i;
                            break;
                        }
                    }
                    if(ci>=0){
                        if(userState.getMiniVideoList()!=null){
                            miniVideo = userState.getMiniVideoList().get(userState.getSubjectModelList().get(ci).getSubjectCode());
                        }
                        // pos + 1 is passed as the one-based step number, with stepCount as the
                        // total.
                        currentFragment = TodoStepsFragment.newInstance(userState.getList().get(ci),userState.getSubjectModelList().get(ci).getSubjectName(),pos+1,stepCount,miniVideo);
                    }
                    highlightStep(pos);
                    updateProgress(pos);
                    break;
            }

            if (currentFragment != null) openStep(currentFragment);
            stepContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
