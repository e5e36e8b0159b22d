package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Lottie "processing" loader shown while a practice answer is evaluated; the submit error path
 * stops it (VolleyResponseHandler kind 2).
 */
public class LoaderView extends LottieAnimationView {

    public LoaderView(Context context) {
        super(context);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the loader and plays its animation in a loop. */
    public void start() {
        setVisibility(View.VISIBLE);
        setRepeatCount(-1);
        playAnimation();
    }

    /** Stops the animation and hides the loader. */
    public void stop() {
        cancelAnimation();
        setVisibility(View.GONE);
    }
}
