/*
 * Shows a splash screen: it inflates a layout with two text views, a clickable card and a Lottie
 * animation, then fades the texts, the animation and the card in. On attach the host context is
 * cast to FragmentCallbacks. Card clicks go to a CardClickListener built with this fragment and
 * action 8. The Lottie animation loops while the fragment is resumed and is cancelled on pause.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.CardClickListener;

import com.airbnb.lottie.LottieAnimationView;

public class AnimatedSplashFragment extends Fragment {
    public TextView titleText, subtitleText;
    public CardView card;

    public LottieAnimationView lottieView;

    public FragmentCallbacks callbacks;

    public AnimatedSplashFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement FragmentCallbacks.
        callbacks = (FragmentCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animated_splash, container, false);
        titleText = view.findViewById(R.id.title_textView6);
        subtitleText = view.findViewById(R.id.title_textView5);
        card = view.findViewById(R.id.card_layout);
        card.setOnClickListener(new CardClickListener(this, 8));
        lottieView = view.findViewById(R.id.lottie_view);
        lottieView.playAnimation();
        lottieView.loop(true);
        // Plays at three times the composition's normal speed, and loop(true) keeps it repeating
        // until onPause cancels it.
        lottieView.setSpeed(3.0f);

        Animation textAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in_from_bottom);
        subtitleText.startAnimation(textAnim);
        titleText.startAnimation(textAnim);
        lottieView.startAnimation(textAnim);

        Animation cardAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);
        card.startAnimation(cardAnim);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has run before onResume, so lottieView is set; this restarts playback that
        // onPause cancelled.
        lottieView.playAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        lottieView.cancelAnimation();
    }
}
