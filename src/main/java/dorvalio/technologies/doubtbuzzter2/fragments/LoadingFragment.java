/*
 * Shows an animated loading screen and schedules a delayed task while it is resumed. Creating the
 * view inflates the layout, attaches the card click listener, starts the looping Lottie animation
 * with slide-in and blink animations, and sets the user routine status reference to null. Each
 * resume restarts the loop and posts a DelayedDismissRunnable on a new Handler after 4000 ms. Each
 * pause cancels the animation and removes every pending handler callback, so the task only runs if
 * the fragment stays resumed for the full delay.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.dispatch.CardClickListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingFragment extends Fragment {

    public CardView card;
    public HostCallback callback;
    public Handler handler;
    public LottieAnimationView lav;
    public TextView textView2;
    public TextView topText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement HostCallback.
        this.callback = (HostCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_loading, container, false);
        this.card = inflate.findViewById(R.id.twoFourTeenCard);
        this.textView2 = inflate.findViewById(R.id.textView2);
        this.topText = inflate.findViewById(R.id.topText);

        // CardClickListener is built with mode 11 and a reference to this fragment.
        this.card.setOnClickListener(new CardClickListener(this, 11));
        this.lav = inflate.findViewById(R.id.lav);
        this.lav.playAnimation();
        this.lav.loop(true);
        // One Animation instance is shared by three views, so they slide in together.
        Animation slideIn = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_top);
        this.topText.startAnimation(slideIn);
        this.textView2.startAnimation(slideIn);
        this.lav.startAnimation(slideIn);
        this.card.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.blink_animation));
        // Runs every time the view is created, not once per fragment instance.
        MyApplication.getUserRoutineStatusRef().setValue(null);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lav.cancelAnimation();
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes all pending callbacks and messages, including the runnable
            // posted in onResume.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lav.playAnimation();
        this.lav.loop(true);
        // A fresh Handler per resume; onPause clears it before the next one is created.
        this.handler = new Handler();
        this.handler.postDelayed(new DelayedDismissRunnable(this, 5), 4000);
    }
}
