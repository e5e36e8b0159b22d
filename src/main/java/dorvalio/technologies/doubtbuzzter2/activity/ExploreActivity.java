/*
 * Shows a five-step walkthrough whose content comes from a Firebase Remote Config string chosen by
 * stored language and course values. onCreate wires the views and click listeners, parses the
 * config into the step list and end data, binds step 0 and seeds the step indicator models.
 * showStep then moves between steps by rebinding content, recomputing each StepViewModel's
 * current, next and done flags, refreshing the five step views and progress bar, and updating the
 * first and last cards. Requests are tagged with logTag so onDestroy can cancel any still pending.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.CustomStepView;
import dorvalio.technologies.doubtbuzzter2.model.ExploreData;
import dorvalio.technologies.doubtbuzzter2.model.ExploreModel;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.StepViewModel;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ViewUtils2;

public class ExploreActivity extends BasePopUpActivity {

    /**
     * Index into exploreModels of the step on screen; within this class only showStep changes it,
     * after a successful bind.
     */
    public int currentStep = initialStep;  // Track the current step
    /**
     * Indicator state for the five step views; refreshStepViews reads indices 0 to 4, so the list
     * must hold five entries before it runs.
     */
    public ArrayList<StepViewModel> stepViewModels;
    /**
     * Step content parsed from the "list" array of the config JSON; it stays empty when the config
     * string is empty.
     */
    public List<ExploreModel> exploreModels;

    public CustomStepView stepView1, stepView2, stepView3, stepView4, stepView5;
    public LinearProgressIndicator progressIndicator;
    public LinearLayout footerLayout;
    public ImageView gifImage, firstStepIcon, lastStepIcon, backButton;
    public View progressContainer;
    public ExploreData currentData;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout contentLayout;
    /**
     * Index of the first step; currentStep starts here and updateStepIndicators compares against
     * it.
     */
    public final static int initialStep = 0;
    public FirebaseValueListener cachedResponse;
    public TextView titleText, boldTitleText, stepText, subtitleText, subtitleQuoteText, actionButtonText;
    public Gson gson;
    /**
     * loadingDialog closes on an outside tap; dismissibleDialog cannot be cancelled by the user
     * and is closed in onResume.
     */
    public ProgressDialog loadingDialog, dismissibleDialog;
    public boolean isDataLoaded;
    public String requestTag;
    /**
     * Tag set on each request built here and used by onDestroy to cancel them all.
     */
    public final String logTag = "ExploreActivity";
    public MicroLectureContentDto microLectureContent;
    public ProgressBar gifProgressBar;
    /**
     * Content for the end screen, parsed from the config's "end" object.
     */
    public ExploreData endData;
    public MaterialCardView firstStepCard, lastStepCard;
    /** Shown past the last step, with the end data bound */
    public View endScreenLayout;

    // Runs the default back handling of the superclass for the given activity
    public static void callSuperOnBackPressed(ExploreActivity activity) {
        // superOnBackPressed is private, so code outside this class reaches the superclass back
        // handling through this static method.
        activity.superOnBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        backButton = findViewById(R.id.backButton);
        stepText = findViewById(R.id.step_text);
        titleText = findViewById(R.id.title_text);
        boldTitleText = findViewById(R.id.bold_title_text);
        gifImage = findViewById(R.id.gif);
        subtitleText = findViewById(R.id.subtitle_text);
        subtitleQuoteText = findViewById(R.id.subtitle_quote_text);
        actionButtonText = findViewById(R.id.tv_button_text);
        stepViewModels = new ArrayList<>();
        exploreModels = new ArrayList<>();
        firstStepCard = findViewById(R.id.step_one_card);
        lastStepCard = findViewById(R.id.explore_last_step_);
        firstStepIcon = findViewById(R.id.step_one_icon);
        lastStepIcon = findViewById(R.id.explore_last_step_icon);

        MaterialCardView nextStepCard = findViewById(R.id.next_step_card);
        // Each clickable view gets its own ExploreClickListener code: 0 next card, 1 last card, 2
        // first card, 3 back button, and 4 to 8 for step views one to five.
        nextStepCard.setOnClickListener(new ExploreClickListener(this, 0));
        lastStepCard.setOnClickListener(new ExploreClickListener(this, 1));
        firstStepCard.setOnClickListener(new ExploreClickListener(this, 2));
        backButton.setOnClickListener(new ExploreClickListener(this, 3));

        progressContainer = findViewById(R.id.progressContainer);
        stepView1 = findViewById(R.id.step_1);
        stepView2 = findViewById(R.id.step_2);
        stepView3 = findViewById(R.id.step_3);
        stepView4 = findViewById(R.id.step_4);
        stepView5 = findViewById(R.id.step_5);
        progressIndicator = findViewById(R.id.line_continuous);
        stepView1.setOnClickListener(new ExploreClickListener(this, 4));
        stepView2.setOnClickListener(new ExploreClickListener(this, 5));
        stepView3.setOnClickListener(new ExploreClickListener(this, 6));
        stepView4.setOnClickListener(new ExploreClickListener(this, 7));
        stepView5.setOnClickListener(new ExploreClickListener(this, 8));

        shimmerLayout = findViewById(R.id.shimmer_layout);
        // The shimmer is hidden only when a config string is found below.
        shimmerLayout.startShimmer();
        contentLayout = findViewById(R.id.explore_layout);
        footerLayout = findViewById(R.id.footer_explore);
        endScreenLayout = findViewById(R.id.end_screen_layout);

        gifProgressBar = findViewById(R.id.gif_loader);

        // This dialog ignores the back key and outside taps, so only code can close it.
        dismissibleDialog = new ProgressDialog(this);
        dismissibleDialog.setCancelable(false);
        dismissibleDialog.setCanceledOnTouchOutside(false);

        // Initialize loading dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCanceledOnTouchOutside(true);

        NetworkMonitor networkMonitor = new NetworkMonitor(this);
        networkMonitor.observe(this, new ConnectionStateObserver(this, 15));
        gson = new Gson();
        // The config key joins "explore_", the stored "My_Lang" value, "_" and the stored
        // "courseId" value, giving each pair its own walkthrough.
        var json = FirebaseRemoteConfig.getInstance().getString("explore_" + MyApplication.getString2("My_Lang") + "_" + MyApplication.getString2("courseId"));

        // Parse the explore steps JSON
        if (StringUtils.isNotEmpty(json)) {
            // Content is revealed before parsing, so a JSONException leaves the views visible but
            // not bound to any step.
            shimmerLayout.setVisibility(View.GONE);
            findViewById(R.id.backButton).setVisibility(View.VISIBLE);

            progressContainer.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            try {
                JSONObject rootobj = new JSONObject(json);
                Type exploreListType = new TypeToken<List<ExploreModel>>() {
                }.getType();
                // The config must carry a "list" array and an "end" object; a missing key raises
                // JSONException, which is printed and skips the rest of setup.
                exploreModels = gson.fromJson(rootobj.getJSONArray("list").toString(), exploreListType);
                Type exploreDataType = new TypeToken<ExploreData>() {
                }.getType();
                endData = gson.fromJson(rootobj.getJSONObject("end").toString(), exploreDataType);

                currentData = exploreModels.get(currentStep).getData();
                for(var model:exploreModels){
                    Log.d("GIFStepWise",model.getData().getGif());
                }
                bindExploreData(currentData);
                int maxSteps = exploreModels.size(); // Get the max steps available
                addInitialSteps();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Queues a GET for one micro-lecture by id; success goes to ResponseDispatcher with the id and
     * code 3, errors to ExploreErrorListener with code 1.
     */
    public final void fetchMicroLectureById(String lectureId) {
        HashMap params = new HashMap();
        params.put("microLectureId", lectureId);

        Log.d(logTag, "getMicrolectureById: " + params.toString());
        String url = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/microlecture/by/id", params);
        JsonObjectRequest lectureRequest = new JsonObjectRequest(
                Request.Method.GET, // GET
                url,
                null,
                new ResponseDispatcher(this, lectureId, 3),
                new ExploreErrorListener(
                        this,
                        this,
                        1
                )
        );
        // The tag lets onDestroy cancel this request if it is still pending.
        lectureRequest.setTag(logTag);
        BridgeHost.getInstance(this).addToRequestQueue(lectureRequest);
    }

    @Override
    public final void onDestroy() {
        // Cancels every request tagged logTag before teardown, so Volley delivers no response to a
        // destroyed activity.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(logTag);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Closes the non-cancellable dialog whenever the activity comes back to the foreground.
        if (dismissibleDialog != null) {
            dismissibleDialog.dismiss();
        }
    }

    public final void bindExploreData(ExploreData exploreData) {
        // The GIF spinner is shown first; both bundled-image branches hide it at once, while the
        // remote-GIF branch hands loading events to ImageLoadCallback.
        gifProgressBar.setVisibility(View.VISIBLE);

        // Each text view is replaced only when the new value is non-empty, so an empty or null
        // field keeps the previous step's text.
        if (StringUtils.isNotEmpty(exploreData.getStep_text()))
            stepText.setText(androidx.core.text.HtmlCompat.fromHtml(exploreData.getStep_text(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (StringUtils.isNotEmpty(exploreData.getTitle())) {
            // On API 24 and above ViewUtils2 builds the title; older versions use the one-argument
            // Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleText.setText(ViewUtils2.toSpannedHtmlCompact(exploreData.getTitle()));
            } else {
                // Fallback for older Android versions
                titleText.setText(Html.fromHtml(exploreData.getTitle()));
            }

        }
        if (StringUtils.isNotEmpty(exploreData.getBold_title()))
            boldTitleText.setText(androidx.core.text.HtmlCompat.fromHtml(exploreData.getBold_title(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (StringUtils.isNotEmpty(exploreData.getSubtitle()))
            subtitleText.setText(androidx.core.text.HtmlCompat.fromHtml(exploreData.getSubtitle(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (StringUtils.isNotEmpty(exploreData.getButton_text()))
            actionButtonText.setText(androidx.core.text.HtmlCompat.fromHtml(exploreData.getButton_text(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (StringUtils.isNotEmpty(exploreData.getSubtitle_quote()))
            subtitleQuoteText.setText(androidx.core.text.HtmlCompat.fromHtml(exploreData.getSubtitle_quote(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Check if the GIF URL is for static images and load them directly
        if(exploreData.getGif().equals("https://media.example/do_not_delete/explore_gifs/Step+1.gif")){
            gifProgressBar.setVisibility(View.GONE);
            Glide.with(this)
                    .load(ContextCompat.getDrawable(this, R.drawable.step_1))
                    .into(gifImage);
        } else if(exploreData.getGif().equals("https://media.example/do_not_delete/explore_gifs/Step+2.gif")){
            gifProgressBar.setVisibility(View.GONE);
            Glide.with(this)
                    .load(ContextCompat.getDrawable(this, R.drawable.step_2))
                    .into(gifImage);
        } else {
            // Load the GIF using Glide
            com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> requestBuilder = Glide.with(this)
                    .asGif()
                    .load(exploreData.getGif())
                    .listener(new ImageLoadCallback(this, 0));

            requestBuilder
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(gifImage);
        }

    }

    /**
     * Seeds five indicator models: the first current, the second next, the other three default.
     * Step 0's flags therefore exist before any showStep call.
     */
    public final void addInitialSteps() {
        stepViewModels.add(StepViewModel.builder().current(true).build());
        stepViewModels.add(StepViewModel.builder().current(false).next(true).build());
        for (var i = 2; i < 5; i++) {
            stepViewModels.add(new StepViewModel());
        }
        refreshStepViews();
    }

    /**
     * currentStep and currentData are assigned only after the step is bound. An out-of-range
     * stepNumber therefore leaves the previous step in place, and the exception is logged.
     */
    public final void showStep(int stepNumber) {
        try {
            ExploreData stepData = exploreModels.get(stepNumber).getData();
            bindExploreData(stepData);
            currentData = stepData;
            this.currentStep = stepNumber;
            // Update the current, next, and done status of each step view model
            updateStepStates(stepNumber);
            // Refresh step views based on the updated status
            refreshStepViews();
            updateStepIndicators();
            // Reaching index 4, the fifth step, stores a visit count of 10 and the completed flag.
            if (stepNumber == 4) {
                MyApplication.saveData(10, "exploreScreenVisitCount");
                MyApplication.saveData(true, "exploreScreenCompleted");
            }
        } catch (Exception e) {
            Log.e(logTag, "showStep: could not show step " + stepNumber, e);
        }

    }

    // Updates the stroke colour and icon of the first and last step cards
    public final void updateStepIndicators() {
        // Update the first step card and icon
        if (currentStep == initialStep) {
            firstStepCard.setStrokeColor(getResources().getColor(R.color.md_theme_primary));
            firstStepIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_explore_step_current));
        } else if (currentStep == stepViewModels.size()) {
            lastStepCard.setStrokeColor(getResources().getColor(R.color.md_theme_primary));
            lastStepIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_explore_check));
        } else {
            firstStepCard.setStrokeColor(getResources().getColor(R.color.card_brown));
            firstStepIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_explore_step_filled));

            // Update the last step card and icon
            lastStepCard.setStrokeColor(getResources().getColor(R.color.card_brown));
            lastStepIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_explore_step_empty));
        }

        if (currentStep == 4) {
            MyApplication.saveData(10, "exploreScreenVisitCount");
            MyApplication.saveData(true, "exploreScreenCompleted");
        }
    }

    public final void refreshStepViews() {
        // Update all step views with their respective models
        stepView1.bindStep(stepViewModels.get(0));
        stepView2.bindStep(stepViewModels.get(1));
        stepView3.bindStep(stepViewModels.get(2));
        stepView4.bindStep(stepViewModels.get(3));
        stepView5.bindStep(stepViewModels.get(4));
        // Integer progress over four transitions: steps 0 to 4 give 0, 25, 50, 75 and 100.
        int progressPercent = (currentStep) * 100 / 4;  // Assuming there are 4 step transitions
        progressIndicator.setProgress(progressPercent);
    }

    /**
     * Rewrites flags for one step index: earlier steps done, that step current, the following one
     * next, the rest cleared. Example, stepNumber 2: indices 0 and 1 done, 2 current, 3 next, 4
     * cleared.
     */
    public final void updateStepStates(int stepNumber) {
        // Mark the steps before the current one as done
        for (int i = 0; i < stepNumber; i++) {
            stepViewModels.get(i).setDone(true);
        }

        // Reset the current and subsequent steps
        for (int i = stepNumber; i < stepViewModels.size(); i++) {
            stepViewModels.get(i).setDone(false);
            stepViewModels.get(i).setNext(false);
            stepViewModels.get(i).setCurrent(false);
        }

        // Mark the current step as active
        if (stepNumber < stepViewModels.size()) {
            stepViewModels.get(stepNumber).setCurrent(true);
        }

        // Mark the step after the current one as next
        if (stepNumber < stepViewModels.size() - 1) {
            stepViewModels.get(stepNumber + 1).setNext(true);
        }
    }

    /**
     * Wraps super.onBackPressed so that the static helper above can reach it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
