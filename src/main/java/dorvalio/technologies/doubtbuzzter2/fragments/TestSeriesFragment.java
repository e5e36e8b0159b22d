/*
 * Lists test series sets and routes taps on them. onCreateView shows the list, or an empty view,
 * then builds a loading dialog and a subscription popup and requests the subscription status.
 * populateDialog later fills the popup from a SubscriptionCheckDto. Clicking or selecting a set
 * saves its id under a key built from the series, the first type's subject, and the stored class,
 * course and language. The chosen set then opens the intro screen, the analysis screen, or, for
 * "adaptive" series, a web view. onResume reads those saved ids back to scroll to the last opened
 * set. The public fields seriesListId, subject, testTitle, testSeriesType and testSeriesSets are
 * read here but never assigned.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.core.content.ContextCompat;

import app.adapter.TestSeriesListener;
import app.adapter.FeedAdapter;
import app.core.UiTask;
import app.ui.Tag;
import subscription.SubscriptionStatusCallback;

import util.CollectionUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TestSeriesFragment extends Fragment implements TestSeriesListener {
    /**
     * Null or empty shows the empty view in onCreateView and makes onResume return early.
     */
    public List<TestSeriesSetDto> testSeriesSets;
    public Dialog loadingDialog;
    public TextView dialogText, positiveButton, dialogTitle;
    public MaterialCardView confirmCard;
    public Dialog popupDialog;
    public LottieAnimationView loadingAnimation;
    /**
     * Start index of the onResume scans, and the set whose key the fallback scan reads.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Filled from the dto in populateDialog. Only its "navigate_to" entry is examined here.
     */
    public Map<String, Object> activityParams;

    public String seriesListId, subject, testTitle, testSeriesType;
    public RecyclerView testSeriesRecycler;
    public LinearLayout emptyView;

    public TestSeriesFragment() {
    }

    public TestSeriesFragment(int i) {
    }

    @Override
    public void onSetClicked(TestSeriesSetDto testSeriesSetDto, int position) {
        Log.d("test_clicked", "onItemClicked fragment: " + testSeriesSetDto);
        // The id is saved before navigation under the same key onResume builds, so returning to
        // the list scrolls back to this set. getTestSeriesTypes().get(0) requires at least one
        // type.
        String key = String.format(getString(R.string.test_series_format), seriesListId, testSeriesSetDto.getTestSeriesTypes().get(0).getSubject(), MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));
        MyApplication.saveData(testSeriesSetDto.getTestSeriesId(), key);

        Intent intent = new Intent(requireActivity(), ActivityTestIntro.class);
        intent.putExtra("Id", seriesListId);
        intent.putExtra("testId", testSeriesSetDto.getTestSeriesId());
        intent.putExtra("subject", subject);
        intent.putExtra("combined", true);
        intent.putExtra("position", position);
        intent.putExtra("startTest", true);
        // An attempted set reopens as "REATTEMPT". Otherwise "ATTEMPT" is also saved under the
        // stored key "Type".
        if (testSeriesSetDto.isAttempted()) {
            intent.putExtra("Type", "REATTEMPT");
        } else {
            MyApplication.saveData("ATTEMPT", "Type");
            intent.putExtra("Type", "ATTEMPT");
        }
        intent.putExtra("testSeriesListId", seriesListId);
        intent.putExtra("testTitle", testTitle);

        // Releases the how-to video before either navigation path.
        releaseHowToVideo();
        // For adaptive series the built intent is never started. Its extras become the parameters
        // of a web view at the personalised base URL plus "test-series-instructions".
        if (StringUtils.isNotEmpty(testSeriesType) && testSeriesType.equalsIgnoreCase("adaptive")) {
            Map<String, Object> params = AppUtils.intentExtrasToMap(intent);
            String url = AppUtils.getPersonalisedBaseUrl().concat("test-series-instructions");
            NavigationHelper.openWebViewByUrl(requireContext(), url, params, getString(R.string.name_test_series), false, false, null, "k1", null);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRetry() {
        try {
            Intent i = new Intent(requireContext(), CampaignSubscriptionActivity.class);
            String key = "test_series_lock_" + MyApplication.getString2("My_Lang");
            String courseId = MyApplication.getString2("selectedCourseId");
            // The popup key combines "test_series_lock_" with the stored language, and is looked
            // up together with the stored selected course id.
            SubscriptionLockPopupDto dto = CampaignSubscriptionActivity.getSubscriptionLockPopup(key, courseId);
            if (dto != null) {
                // "{0}" in the subtitle becomes testTitle, or is removed when testTitle is null.
                // For example, "Unlock {0}" with title "Set 1" becomes "Unlock Set 1". Without a
                // popup dto the activity still opens, just with no lock data.
                if (dto.getSubTitle() != null) {
                    if (testTitle != null)
                        dto.setSubTitle(dto.getSubTitle().replace("{0}", testTitle));
                    else if (dto.getSubTitle() != null)
                        dto.setSubTitle(dto.getSubTitle().replace("{0}", ""));
                }
                i.putExtra("subscription_lock_data", dto);
            }
            startActivity(i);
        } catch (Exception exception) {
            // Any failure while building or starting the activity is only printed.
            exception.printStackTrace();

        }

    }

    public void releaseHowToVideo() {
        // Any exception is swallowed, so a failed release never stops the navigation that follows.
        try {
            if (HowToVideoView.getInstance(requireActivity()) != null)
                HowToVideoView.getInstance(requireActivity()).release();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSetSelected(TestSeriesSetDto testSeriesSetDto) {
        String key = String.format(getString(R.string.test_series_format), seriesListId, testSeriesSetDto.getTestSeriesTypes().get(0).getSubject(), MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));

        // The id is saved for every selection. Unattempted sets do nothing else.
        MyApplication.saveData(testSeriesSetDto.getTestSeriesId(), key);
        if (testSeriesSetDto.isAttempted()) {
            // A new attempted test registers two single-value status listeners, modes 0 and 1,
            // before opening the analysis screen.
            if (testSeriesSetDto.isNewTest()) {
                MyApplication.getTestEvaluationStatusRef().addListenerForSingleValueEvent(new TestStatusListener(testSeriesSetDto.getTestSeriesId(), 0));
                MyApplication.getTestListEvaluationStatusRef().addListenerForSingleValueEvent(new TestStatusListener(testSeriesSetDto.getTestSeriesId(), 1));
                Intent intent = new Intent(requireActivity(), MockTestAnalysisActivity.class);
                intent.putExtra("testSeriesId", testSeriesSetDto.getTestSeriesId());
                intent.putExtra("board", testSeriesSetDto.isBoard());
                intent.putExtra("combined", true);
                intent.putExtra("Id", testSeriesSetDto.getId());
                intent.putExtra("testSeriesListId", seriesListId);
                intent.putExtra("testSeriesName", testSeriesSetDto.getTestSeriesName());
                intent.putExtra("testSeriesType", testSeriesType);
                // Clears the saved "questions" list before the analysis screen opens.
                MyApplication.saveListToPrefs("questions", null);
                releaseHowToVideo();
                startActivity(intent);
            } else {
                // An older attempted test opens the intro screen in "RESPONSE" mode, or the
                // instructions web view for adaptive series, just as onSetClicked does.
                Intent intent = new Intent(requireActivity(), ActivityTestIntro.class);
                intent.putExtra("testId", testSeriesSetDto.getTestSeriesId());
                intent.putExtra("Id", seriesListId);
                intent.putExtra("combined", true);
                intent.putExtra("Type", "RESPONSE");
                intent.putExtra("startTest", true);
                intent.putExtra("testTitle", testTitle);
                releaseHowToVideo();
                if (StringUtils.isNotEmpty(testSeriesType) && testSeriesType.equalsIgnoreCase("adaptive")) {
                    Map<String, Object> params = AppUtils.intentExtrasToMap(intent);
                    String url = AppUtils.getPersonalisedBaseUrl().concat("test-series-instructions");
                    NavigationHelper.openWebViewByUrl(requireContext(), url, params, getString(R.string.name_test_series), false, false, null, "k1", null);
                } else {
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement Tag is tolerated, because the ClassCastException is
        // caught and ignored.
        try {
            // Only checks that the host implements Tag.
            Tag listener = (Tag) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_series, container, false);
        testSeriesRecycler = view.findViewById(R.id.rv_test_series);
        emptyView = view.findViewById(R.id.img_empty_view);
        // With sets present, the RecyclerView is made visible and gets a linear layout and a
        // FeedAdapter that reports clicks back to this fragment.
        if (CollectionUtils.isNullOrEmpty(testSeriesSets)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            testSeriesRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            testSeriesRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
            FeedAdapter feedAdapter = new FeedAdapter(requireActivity(), testSeriesSets, this, seriesListId);
            testSeriesRecycler.setAdapter(feedAdapter);
        }
        // Initialize Dialog
        loadingDialog = new Dialog(requireActivity());
        loadingDialog.setContentView(R.layout.content_loader);
        // The loading dialog is configured here but not shown.
        loadingDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_x5));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LottieAnimationView lottieAnimationView = loadingDialog.findViewById(R.id.animation_view);
        lottieAnimationView.setAnimation(R.raw.animation_white_smooth);
        // populateDialog uses dialogText, positiveButton, dialogTitle, loadingAnimation and
        // confirmCard, so it relies on this block having finished. A failure here is only logged.
        try {
            popupDialog = new Dialog(requireActivity());
            popupDialog.setContentView(R.layout.subscription_logic2_dialog);
            popupDialog.getWindow().setBackgroundDrawable(requireActivity().getDrawable(R.drawable.rounded_x5));
            popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupDialog.setCancelable(false);
            dialogText = popupDialog.findViewById(R.id.dialogText);
            positiveButton = popupDialog.findViewById(R.id.positiveBtn);
            dialogTitle = popupDialog.findViewById(R.id.dialog_title);
            loadingAnimation = popupDialog.findViewById(R.id.loadingAnimation);
            confirmCard = popupDialog.findViewById(R.id.confirmCard);
            // Mode 0 handles the confirm card and mode 1 the close button. populateDialog later
            // replaces the confirm listener.
            confirmCard.setOnClickListener(new CampaignClickListener(this, 0));
            popupDialog.findViewById(R.id.close_btn).setOnClickListener(new CampaignClickListener(this, 1));
        } catch (Exception exception) {
            Log.e("Error", "setDialog: ", exception);
        }

        // The status result comes back through SubscriptionStatusCallback, mode 26, which holds
        // this fragment.
        MyApplication.checkSubscriptionStatus(requireActivity(), new SubscriptionStatusCallback(this, 26));

        return view;
    }

    public static void populateDialog(TestSeriesFragment fragment, SubscriptionCheckDto dto) {
        // A null dto keeps the popup's current texts, but the steps below still run with it. Each
        // text is replaced only when present, and the title is only ever shown, never hidden.
        if (dto != null) {
            if (dto.getDialogText() != null) {
                fragment.dialogText.setText(dto.getDialogText());
            }
            if (dto.getButtonText() != null)
                fragment.positiveButton.setText(dto.getButtonText());
            fragment.activityParams = dto.getActivityParams();
            if (StringUtils.isNotEmpty(dto.getDialogTitle())) {
                fragment.dialogTitle.setVisibility(View.VISIBLE);
                fragment.dialogTitle.setText(dto.getDialogTitle());
            }
        }
        // The "navigate_to" value is compared as text, ignoring case, so "HOME_SCREEN" also
        // switches the loader animation.
        if (fragment.activityParams != null && fragment.activityParams.containsKey("navigate_to")) {
            if ("home_screen".equalsIgnoreCase(String.valueOf(fragment.activityParams.get("navigate_to")))) {
                fragment.loadingAnimation.setAnimation(R.raw.yello_loader);
            }
        }
        // Replaces the confirm listener set in onCreateView with one that carries this dto, mode
        // 4.
        fragment.confirmCard.setOnClickListener(new ActionClickListener(fragment, dto, 4));
    }

    /**
     * Scrolls back to the last opened set. It reads the id saved under each set's key and
     * schedules the task at the first matching index. With no saved id or no match, nothing is
     * scheduled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CollectionUtils.isNullOrEmpty(testSeriesSets)) {
            Log.e("ScrollTo", "List is null or empty");
            return;
        }
        // Each set is looked up under the key built from its own first type's subject, the same
        // key the click handlers saved it under.
        for (int index = DEFAULT_INDEX; index < testSeriesSets.size(); index++) {
            // Sets with no types are skipped, because the key needs the first type's subject.
            if (CollectionUtils.isNullOrEmpty(testSeriesSets.get(index).getTestSeriesTypes())) continue;
            String key = String.format(getString(R.string.test_series_format), seriesListId, testSeriesSets.get(index).getTestSeriesTypes().get(0).getSubject(), MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));
            String testID = MyApplication.getString2(key);
            if (StringUtils.isNotEmpty(testID) && testID.equals(testSeriesSets.get(index).getTestSeriesId())) {
                // Schedules UiTask, mode 11, with the matching index after 500 ms, and stops at
                // the first match.
                new Handler().postDelayed(new UiTask(this, index, 11), 500);
                return;
            }
        }
        // Fallback when no set matches its own key: read the id saved under set 0's key and scroll
        // to whichever set has that id. For example, if set 0's key holds set 3's id, the scroll
        // goes to index 3. Set 0 needs at least one type here, because it is not checked as in the
        // loop above.
        if (!testSeriesSets.isEmpty()) {
            String key1 = String.format(getString(R.string.test_series_format), seriesListId, testSeriesSets.get(DEFAULT_INDEX).getTestSeriesTypes().get(0).getSubject(), MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang"));
            String testID1 = MyApplication.getString2(key1);
            if (StringUtils.isNotEmpty(testID1)) {
                for (int index = DEFAULT_INDEX; index < testSeriesSets.size(); index++) {
                    // Each set's id must be non-null for this comparison.
                    if (testSeriesSets.get(index).getTestSeriesId().equals(testID1)) {
                        new Handler().postDelayed(new UiTask(this, index, 11), 500);
                        return;
                    }
                }
            }
        }

    }

}
