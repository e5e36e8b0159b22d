/*
 * Plays a Lottie animation on an onboarding screen. Each resume starts the animation and posts a
 * dismiss task four seconds later on a fresh handler, and each pause clears that handler's pending
 * callbacks and cancels the animation. onAttach casts the host context to AnimationHost. Clicks on
 * the root layout and the animation's events go to listener objects that are built with this
 * fragment.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.AnimatorStateListener;
import app.dispatch.CardClickListener;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationFragment extends Fragment {

    /**
     * A new handler is created on every resume, and the field stays null until the first resume,
     * so onPause checks it before clearing.
     */
    public Handler handler;
    public AnimationHost host;
    public LottieAnimationView animationView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the attaching context does not implement AnimationHost, this cast throws
        // ClassCastException.
        host = (AnimationHost) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instance) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_animation, container, false);
        ConstraintLayout root = rootView.findViewById(R.id.root);
        root.setOnClickListener(new CardClickListener(this, 10));

        animationView = rootView.findViewById(R.id.animationView);
        animationView.addAnimatorListener(new AnimatorStateListener(this, 1));
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        animationView.cancelAnimation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        animationView.playAnimation();
        handler = new Handler();
        handler.postDelayed(new DelayedDismissRunnable(this, 3), 4000L);
    }
}
