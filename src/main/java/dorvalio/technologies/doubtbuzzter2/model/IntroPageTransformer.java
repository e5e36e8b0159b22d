package dorvalio.technologies.doubtbuzzter2.model;

import androidx.viewpager.widget.ViewPager;

import android.view.View;

public class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // The tag must hold an Integer page index, or unboxing throws.
        int pageIndex = (int) view.getTag();

        float width = view.getWidth();
        float absPosition = Math.abs(position);
        if (!(position > -1F) || position >= 1F) {
            // Pages outside the visible range are left unchanged
        } else if (position == 0F) {
            // The centered page is left unchanged
        } else {
            // Fade and slide the first page as it scrolls
            if (pageIndex == 0) {
                // With width 400 and position -0.5, alpha is 0.5 and translationX is 300.
                view.setAlpha(1.0F - absPosition);
                view.setTranslationX(-width * position * 1.5F);
            }
        }
    }
}
