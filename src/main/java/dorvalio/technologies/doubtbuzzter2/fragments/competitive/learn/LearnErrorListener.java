/*
 * Reacts to a failed learn-screen request by stopping the matching shimmer, hiding that section
 * and showing the error message in a long snackbar on rootFrame. errorType picks the section and
 * is numbered independently of LearnResponseListener: 0 is continue learning, 1 is one-shot
 * lectures together with the subjects shimmer and container, and any other value is test series.
 * The fragment passes one instance per request as that request's error listener.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class LearnErrorListener extends PlayerBase {
    public final CompetitiveLearnFragment fragment;
    public final int errorType;

    public LearnErrorListener(CompetitiveLearnFragment fragment, Context context, int errorType) {
        super(context, 3);
        this.errorType = errorType;
        this.fragment = fragment;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        int i = errorType;
        CompetitiveLearnFragment competitiveLearnFragment = this.fragment;
        switch (i) {
            case 0:
                // Only this branch checks isAdded() first; when the fragment is not added, it
                // returns without touching views or showing a snackbar.
                if (competitiveLearnFragment.isAdded()) {
                    Log.d("e", "postError: ");
                    competitiveLearnFragment.continueLearningShimmer.stopShimmer();
                    competitiveLearnFragment.continueLearningShimmer.setVisibility(View.GONE);
                    competitiveLearnFragment.continueLearningSection.setVisibility(View.GONE);
                    AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, error.getMessage());
                    break;
                }
                break;
            // Hides both one-shot containers and the subjects shimmer, undoing what
            // getOneShotLectureData made visible. The adaptive section stays hidden, because
            // loadAdaptivePath never runs on this path.
            case 1:
                Log.d("e", "postError: ");
                competitiveLearnFragment.oneShotShimmer.stopShimmer();
                competitiveLearnFragment.oneShotShimmer.setVisibility(View.GONE);
                competitiveLearnFragment.oneShotSection.setVisibility(View.GONE);
                competitiveLearnFragment.subjectsShimmer.stopShimmer();
                competitiveLearnFragment.subjectsShimmer.setVisibility(View.GONE);
                competitiveLearnFragment.oneShotContainer.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, error.getMessage());
                break;
            // Reached for errorType 2, which getTestSeriesData passes, and for any other unlisted
            // value.
            default:
                competitiveLearnFragment.testSeriesShimmer.stopShimmer();
                competitiveLearnFragment.testSeriesShimmer.setVisibility(View.GONE);
                competitiveLearnFragment.testSeriesSection.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, error.getMessage());
                break;
        }
    }
}
