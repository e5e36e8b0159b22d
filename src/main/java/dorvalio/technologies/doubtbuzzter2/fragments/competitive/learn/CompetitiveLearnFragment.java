/*
 * Builds the competitive learn screen from three network-backed sections (continue learning,
 * one-shot lectures and test series) plus an adaptive-practice card configured through Firebase
 * Remote Config. onCreateView binds every view into public fields, hides all containers and
 * shimmers, then starts three requests. Each request carries a LearnResponseListener and a
 * LearnErrorListener, and both write straight back into those fields. The adaptive card is filled
 * only after the one-shot lecture response arrives, because that listener calls loadAdaptivePath.
 * All requests share the tag "e", which onStop uses to cancel whatever is still pending.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.competitive.adaptive.CompetitiveAdaptivePractiseDataDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

public class CompetitiveLearnFragment extends Fragment {
    /**
     * Set only by loadAdaptivePath, so it stays null until the one-shot lecture response has
     * triggered that method; AdaptivePracticeClickListener ignores clicks while it is null.
     */
    public CompetitiveAdaptivePractiseDataDto adaptiveData;
    public CardView adaptiveCard;
    public ImageView adaptiveImage;
    public LinearLayout adaptiveSection;
    public TextView adaptiveTitle;
    public FrameLayout rootFrame;
    public RecyclerView oneShotList;
    public ShimmerFrameLayout oneShotShimmer;
    public LinearLayout oneShotSection;
    public LinearLayout oneShotContainer;
    public TextView subjectTitle;
    public ShimmerFrameLayout subjectsShimmer;
    public RecyclerView continueLearningList;
    public TextView continueLearningTitle;
    public LinearLayout continueLearningSection;
    public ShimmerFrameLayout continueLearningShimmer;
    public RecyclerView testSeriesList;
    public ShimmerFrameLayout testSeriesShimmer;
    public LinearLayout testSeriesSection;
    public LinearLayout testSeriesContainer;
    public TextView testSeriesTitle;
    public RelativeLayout continueLearningContainer;
    public LinearLayout continueLearningEmpty;
    /**
     * Passed as the first JsonObjectRequest argument by all three loaders.
     */
    public static final int DEFAULT_KIND = 0;

    /**
     * Field binding must finish before the get* calls below, because those methods, and the
     * listeners they register, dereference the fields at once or when a response arrives.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("e", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_competitive_learn, container, false);
        this.rootFrame = (FrameLayout) view.findViewById(R.id.container);
        this.continueLearningSection = (LinearLayout) view.findViewById(R.id.continue_learning_only_section);
        this.oneShotSection = (LinearLayout) view.findViewById(R.id.one_shot_lecture_only_section);
        this.oneShotContainer = (LinearLayout) view.findViewById(R.id.one_shot_lecture_container);
        this.testSeriesSection = (LinearLayout) view.findViewById(R.id.test_siries_only_section);
        this.continueLearningContainer = (RelativeLayout) view.findViewById(R.id.continue_learning_container);
        this.continueLearningEmpty = (LinearLayout) view.findViewById(R.id.continue_learning_empty_state);
        this.adaptiveSection = (LinearLayout) view.findViewById(R.id.adaptive_section);
        this.testSeriesContainer = (LinearLayout) view.findViewById(R.id.test_series_container);
        this.continueLearningTitle = (TextView) view.findViewById(R.id.continue_learning_title);
        this.subjectTitle = (TextView) view.findViewById(R.id.one_shot_lecture_title);
        this.adaptiveTitle = (TextView) view.findViewById(R.id.adaptive_title);
        this.testSeriesTitle = (TextView) view.findViewById(R.id.test_series_title);
        this.continueLearningList = (RecyclerView) view.findViewById(R.id.continue_learning_list);
        this.oneShotList = (RecyclerView) view.findViewById(R.id.one_shot_lecture_list);
        this.testSeriesList = (RecyclerView) view.findViewById(R.id.test_series_list);
        this.continueLearningShimmer = (ShimmerFrameLayout) view.findViewById(R.id.loading_shimmer_continue_learning);
        this.oneShotShimmer = (ShimmerFrameLayout) view.findViewById(R.id.loading_shimmer_one_shot_lecture);
        this.subjectsShimmer = (ShimmerFrameLayout) view.findViewById(R.id.loading_shimmer_subjects);
        this.testSeriesShimmer = (ShimmerFrameLayout) view.findViewById(R.id.loading_shimmer_test_series);
        this.adaptiveCard = (CardView) view.findViewById(R.id.card_adaptive_main);
        this.adaptiveImage = (ImageView) view.findViewById(R.id.img_adaptive);
        // Starts from a blank state: every content container and shimmer is hidden here, and each
        // loader then re-shows only its own section and shimmer.
        this.adaptiveSection.setVisibility(View.GONE);
        this.testSeriesContainer.setVisibility(View.GONE);
        this.continueLearningEmpty.setVisibility(View.GONE);
        this.continueLearningContainer.setVisibility(View.GONE);
        this.subjectsShimmer.setVisibility(View.GONE);
        this.testSeriesShimmer.setVisibility(View.GONE);
        this.oneShotShimmer.setVisibility(View.GONE);
        this.continueLearningShimmer.setVisibility(View.GONE);
        // Clicks read adaptiveData, which is still null at this point; until it is loaded, the
        // listener does nothing.
        this.adaptiveCard.setOnClickListener(new AdaptivePracticeClickListener(this));
        try {
            // Queued with post so the width is read after layout. While the adaptive section is
            // GONE the width it sees may be 0, so loadAdaptivePath posts the runnable again once
            // the section is shown.
            this.adaptiveCard.post(new AdjustCardHeightRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three requests are enqueued back to back without waiting, so their responses can
        // arrive in any order. Each listener touches only its own section's views, except that the
        // one-shot response also loads the adaptive card.
        getContinueLearningData();
        getOneShotLectureData();
        getTestSeriesData();
        return view;
    }

    /**
     * Reads a JSON value from Remote Config, keyed per selected course, into adaptiveData, and
     * shows the card only when it has both a title and an image URL. Every failure is caught and
     * printed. A missing or malformed value therefore leaves the section in its current state,
     * which after getOneShotLectureData is GONE.
     */
    public final void loadAdaptivePath() {
        try {
            // Key example: a selectedCourseId of 12 yields "competitive_adaptive_path_data_12_v2".
            String json = FirebaseRemoteConfig.getInstance().getString("competitive_adaptive_path_data_" + MyApplication.getString2("selectedCourseId") + "_v2");
            try {
                // If Gson yields null here, the next line throws; the inner catch absorbs it and
                // adaptiveData stays null, which keeps the click listener inert.
                this.adaptiveData = new Gson().fromJson(json, CompetitiveAdaptivePractiseDataDto.class);
                // Both fields are required: a null title or a null image URL hides the section,
                // even if the rest of the payload is present.
                if (this.adaptiveData.getTitle() == null || this.adaptiveData.getImageUrl() == null) {
                    this.adaptiveSection.setVisibility(View.GONE);
                } else {
                    this.adaptiveTitle.setText(this.adaptiveData.getTitle());
                    ((RequestBuilder) Glide.with(requireContext()).load(this.adaptiveData.getImageUrl()).placeholder(R.drawable.placeholder_neet_avatar)).into(this.adaptiveImage);
                    this.adaptiveSection.setVisibility(View.VISIBLE);
                    // Recomputes the card height now that the section is visible and the card can
                    // be laid out with a real width.
                    try {
                        this.adaptiveCard.post(new AdjustCardHeightRunnable(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        Log.d("e", "onDestroyCalled: ");
        super.onDestroy();
    }

    /**
     * Cancels pending requests when the fragment stops, so their listeners do not update the views
     * after the stop.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Log.d("e", "onStopCalled");
        // requireActivity throws when the fragment is not attached, hence the isAdded guard.
        if (isAdded()) {
            BridgeHost.getInstance(requireActivity().getApplication()).getRequestQueue().cancelAll("e");
        }
    }

    /**
     * Shows the one-shot section with both its shimmers running, hides the adaptive section until
     * loadAdaptivePath decides, and requests the one-shot lecture list. Response listener code 2
     * and error listener code 1 both select the one-shot branches, because the two listener
     * classes number their branches differently.
     */
    private void getOneShotLectureData() {
        Log.d("e", "getOneShotLectureData: ");
        this.oneShotSection.setVisibility(View.VISIBLE);
        this.continueLearningEmpty.setVisibility(View.GONE);
        this.oneShotShimmer.startShimmer();
        this.oneShotShimmer.setVisibility(View.VISIBLE);
        this.oneShotContainer.setVisibility(View.VISIBLE);
        this.adaptiveSection.setVisibility(View.GONE);
        this.subjectsShimmer.startShimmer();
        this.subjectsShimmer.setVisibility(View.VISIBLE);
        // No extra query parameters are supplied for any of the three endpoints.
        HashMap hashMap = new HashMap();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DEFAULT_KIND, AppUtils.buildUrlWithParams("/secure/neet/learn/one-shot-lecture", hashMap), null, new LearnResponseListener(this, 2), new LearnErrorListener(this, requireContext(), 1));
        // The shared tag "e" is what onStop cancels by.
        jsonObjectRequest.setTag("e");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Keeps the section visible with its shimmer but hides the list container until the response
     * supplies items. Response code 0 and error code 2, which reaches the error listener's default
     * branch, handle this endpoint.
     */
    private void getTestSeriesData() {
        this.testSeriesSection.setVisibility(View.VISIBLE);
        this.testSeriesContainer.setVisibility(View.GONE);
        this.testSeriesShimmer.startShimmer();
        this.testSeriesShimmer.setVisibility(View.VISIBLE);
        HashMap hashMap = new HashMap();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DEFAULT_KIND, AppUtils.buildUrlWithParams("/secure/neet/learn/test-series", hashMap), null, new LearnResponseListener(this, 0), new LearnErrorListener(this, requireContext(), 2));
        jsonObjectRequest.setTag("e");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same pattern for continue learning: response code 1 and error code 0 route to its branches,
     * and the container stays hidden until a non-empty item list arrives.
     */
    private void getContinueLearningData() {
        Log.d("e", "getContinueLearningData: ");
        this.continueLearningSection.setVisibility(View.VISIBLE);
        this.continueLearningContainer.setVisibility(View.GONE);
        this.continueLearningShimmer.startShimmer();
        this.continueLearningShimmer.setVisibility(View.VISIBLE);
        HashMap hashMap = new HashMap();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DEFAULT_KIND, AppUtils.buildUrlWithParams("/secure/neet/learn/continue-learning", hashMap), null, new LearnResponseListener(this, 1), new LearnErrorListener(this, requireContext(), 0));
        jsonObjectRequest.setTag("e");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
    }
}
