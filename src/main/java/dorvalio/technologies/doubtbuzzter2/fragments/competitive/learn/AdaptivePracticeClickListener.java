/*
 * Opens the adaptive-practice activity when the card is clicked, using the class name and
 * parameters that loadAdaptivePath read into the fragment, then logs a Firebase analytics event.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import android.content.Context;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import org.apache.commons.lang3.StringUtils;

public final class AdaptivePracticeClickListener implements View.OnClickListener {
    public final CompetitiveLearnFragment fragment;

    public AdaptivePracticeClickListener(CompetitiveLearnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CompetitiveLearnFragment competitiveLearnFragment = this.fragment;
        // Does nothing until Remote Config data has been loaded and names a class; isNotEmpty
        // rejects both a null and an empty class name.
        if (competitiveLearnFragment.adaptiveData == null || !StringUtils.isNotEmpty(competitiveLearnFragment.adaptiveData.getClassName())) {
            return;
        }
        Context requireContext = competitiveLearnFragment.requireContext();
        MyApplication.openActivityByName(this.fragment.adaptiveData.getClassName(), this.fragment.adaptiveData.getActivityParams(), requireContext);
        MyApplication.logFirebaseEvent("clicked_adaptive_practice_section");
    }
}
