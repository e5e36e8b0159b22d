/*
 * Handles a failed request on the competitive home screen by tearing down the loading UI that
 * errorType selects: 0 for the feature-section recycler, any other value for the toppers shimmer
 * and campaign card. The list captured at construction decides whether the handler acts at all.
 * When it does act, it logs the error and hides the affected views.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.playback.PlayerBase;

import util.CollectionUtils;

import java.util.List;

public final class HomeSectionErrorHandler extends PlayerBase {
    public final int errorType;
    public final CompetitiveHomeFragment fragment;
    public final List items;

    public HomeSectionErrorHandler(CompetitiveHomeFragment fragment, FragmentActivity activity, List items, int errorType) {
        super(activity, 3);
        this.errorType = errorType;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (errorType) {
            case 0:
                // Acts only when isEmptyList reports the captured list empty; with a non-empty
                // list the error is ignored and the recycler keeps its current visibility.
                if (CollectionUtils.isEmptyList(this.items)) {
                    Log.e("FEATURE_SECTION_LOG", "API error: " + error.toString());
                    CompetitiveHomeFragment competitiveHomeFragment = this.fragment;
                    competitiveHomeFragment.featureSectionRecycler.setVisibility(View.GONE);
                    competitiveHomeFragment.featureSectionsLoading = false;
                    return;
                }
                return;
            default:
                // Unlike case 0, this checks for null rather than emptiness, so an empty but
                // non-null list also leaves the toppers shimmer running and the campaign card as
                // it was.
                if (this.items == null) {
                    CompetitiveHomeFragment competitiveHomeFragment2 = this.fragment;
                    competitiveHomeFragment2.toppersCardShimmer.stopShimmer();
                    competitiveHomeFragment2.toppersShimmer.setVisibility(View.GONE);
                    competitiveHomeFragment2.campaignCard.setVisibility(View.GONE);
                    Log.d("toppersExtraction", "API error: " + error.getMessage());
                    return;
                }
                return;
        }
    }
}
