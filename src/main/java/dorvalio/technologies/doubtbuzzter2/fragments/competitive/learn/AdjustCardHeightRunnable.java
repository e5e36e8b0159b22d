/*
 * Resizes the adaptive card so its height tracks its current width; CompetitiveLearnFragment posts
 * it so it runs after layout.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import android.view.ViewGroup;

public final class AdjustCardHeightRunnable implements Runnable {
    public final CompetitiveLearnFragment fragment;

    public AdjustCardHeightRunnable(CompetitiveLearnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CompetitiveLearnFragment competitiveLearnFragment = this.fragment;
        // Card height follows its width at a 13:29 ratio
        int width = (int) (((float) competitiveLearnFragment.adaptiveCard.getWidth()) * 13.0f);
        float f = 29.0f;
        ViewGroup.LayoutParams layoutParams = competitiveLearnFragment.adaptiveCard.getLayoutParams();
        // Integer truncation happens after the division: a 290 px width gives 3770 / 29 = 130, and
        // a 100 px width gives 1300 / 29 ≈ 44.8, stored as 44.
        int i = (int) (((float) width) / f);
        layoutParams.height = i;
        competitiveLearnFragment.adaptiveCard.setLayoutParams(layoutParams);
    }
}
