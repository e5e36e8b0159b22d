/*
 * Recolours three text views whenever the watched view gains or loses focus. The first two get
 * color_one and the third gets black, and gaining and losing focus give the same result.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class FocusColorListener implements View.OnFocusChangeListener {
    public final int type; // 0 = MockQuestionFInal, otherwise PracticeProblemsActivity
    public final BasePopUpActivity host;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public FocusColorListener(BasePopUpActivity host, TextView firstText, TextView secondText, TextView thirdText, int type) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int color;
        // Both cases resolve to color_one, so the type value does not change what is displayed.
        switch (type) {
            case 0:
                color = host.getResources().getColor(R.color.color_one);
                break;
            default:
                color = host.getResources().getColor(R.color.color_one);
        }
        firstText.setTextColor(color);
        secondText.setTextColor(color);
        // The third view is set to black regardless of type or focus direction.
        thirdText.setTextColor(host.getResources().getColor(R.color.black));
    }

}
