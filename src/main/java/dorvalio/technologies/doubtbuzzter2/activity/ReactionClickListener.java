/*
 * Click handler for the like and dislike buttons of the video player: mode 0 selects like, any
 * other mode selects dislike. The current choice lives in the AtomicReference passed in, which
 * holds a Vote value. A like listener and a dislike listener built with the same reference
 * therefore see each other's choice. Selecting a reaction first resets both Lottie animations and
 * both card colors, then tints and animates only the chosen side.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import app.model.Vote;

import java.util.concurrent.atomic.AtomicReference;

public final class ReactionClickListener implements View.OnClickListener {
    // 0: like clicked, otherwise dislike clicked
    public final int mode;
    public final VideoPlayerActivity activity;
    /**
     * Holds the selected Vote. It is read to ignore repeat clicks and written after the views are
     * reset.
     */
    public final AtomicReference reaction;
    public final LottieAnimationView likeLottie;
    public final CardView likeCard;
    public final LottieAnimationView dislikeLottie;
    public final CardView dislikeCard;

    public ReactionClickListener(VideoPlayerActivity videoPlayerActivity, AtomicReference atomicReference, LottieAnimationView lottieAnimationView, CardView cardView, LottieAnimationView lottieAnimationView2, CardView cardView2, int i) {
        this.mode = i;
        this.activity = videoPlayerActivity;
        this.reaction = atomicReference;
        this.likeLottie = lottieAnimationView;
        this.likeCard = cardView;
        this.dislikeLottie = lottieAnimationView2;
        this.dislikeCard = cardView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoPlayerActivity videoPlayerActivity = this.activity;
                AtomicReference atomicReference = this.reaction;
                // Clicking like while like is already selected does nothing, so a second click
                // cannot undo the choice; only switching to dislike changes it.
                if (atomicReference.get() != Vote.LIKE) {
                    LottieAnimationView lottieAnimationView = this.likeLottie;
                    // Both animations are stopped and rewound to frame 0, and both cards get the
                    // same base color, which clears whichever side was active before.
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setProgress(0.0f);
                    int color = androidx.core.content.ContextCompat.getColor(videoPlayerActivity, 2131099732);
                    CardView cardView = this.likeCard;
                    cardView.setCardBackgroundColor(color);
                    LottieAnimationView lottieAnimationView2 = this.dislikeLottie;
                    lottieAnimationView2.cancelAnimation();
                    lottieAnimationView2.setProgress(0.0f);
                    CardView cardView2 = this.dislikeCard;
                    cardView2.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(videoPlayerActivity, 2131099732));
                    // The like card then gets its own light tint over the base color set just
                    // above.
                    cardView.setCardBackgroundColor(Color.parseColor("#E9FBFC"));
                    // The state is written before playAnimation, so it already reads LIKE while
                    // the animation runs.
                    atomicReference.set(Vote.LIKE);
                    lottieAnimationView.playAnimation();
                    return;
                }
                return;
            default:
                VideoPlayerActivity videoPlayerActivity2 = this.activity;
                AtomicReference atomicReference2 = this.reaction;
                // Mirrors the like branch: a repeat dislike click is ignored, and a switch clears
                // both sides first.
                if (atomicReference2.get() != Vote.DISLIKE) {
                    LottieAnimationView lottieAnimationView3 = this.likeLottie;
                    lottieAnimationView3.cancelAnimation();
                    lottieAnimationView3.setProgress(0.0f);
                    this.likeCard.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(videoPlayerActivity2, 2131099732));
                    LottieAnimationView lottieAnimationView4 = this.dislikeLottie;
                    lottieAnimationView4.cancelAnimation();
                    lottieAnimationView4.setProgress(0.0f);
                    CardView cardView3 = this.dislikeCard;
                    cardView3.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(videoPlayerActivity2, 2131099732));
                    // The dislike card's base color is replaced at once by its own light tint.
                    cardView3.setCardBackgroundColor(Color.parseColor("#FFE1E5"));
                    atomicReference2.set(Vote.DISLIKE);
                    lottieAnimationView4.playAnimation();
                    return;
                }
                return;
        }
    }
}
