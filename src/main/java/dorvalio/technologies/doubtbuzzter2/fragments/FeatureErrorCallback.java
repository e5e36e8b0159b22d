/*
 * Handles failed HomeFragment feature requests. The mode chosen at construction decides which home
 * section is collapsed. A section is collapsed only when the list supplied with the callback is
 * empty, so content that is already shown stays visible after a later failure.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;
import util.CollectionUtils;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class FeatureErrorCallback extends PlayerBase {

    public final int mode;
    public final HomeFragment fragment;
    public final List items;

    public FeatureErrorCallback(HomeFragment fragment, FragmentActivity activity, List items, int mode) {
        super(activity,3);
        this.mode = mode;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onErrorMessage(VolleyError error) {
        // Mode 0 covers the feature section and any other mode covers the toppers section.
        switch (mode) {
            case 0:
                if (CollectionUtils.isEmpty(this.items)) {
                    Log.e("FEATURE_SECTION_LOG", "API error: " + error.toString());

                    fragment.featureLayout.setVisibility(View.GONE);
                    fragment.isFeatureLoading = false;
                }
                return;
            default:
                if (items == null || items.isEmpty()) {
                    fragment.toppersShimmer.stopShimmer();
                    fragment.toppersLayout.setVisibility(View.GONE);
                    fragment.toppersHeader.setVisibility(View.GONE);
                    Log.d("toppersExtraction", "API error: " + error.getMessage());
                }
        }
    }
}
