/*
 * Holds view references for chapter-style RecyclerView rows, including text, image, layout, card
 * and Lottie animation views. All fields are public and left unset by the constructor, so the
 * adapter that creates the holder must look up and assign the ones its layout has before binding
 * uses them; fields a layout lacks stay null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView statusView;
    public TextView subjectView;
    public TextView liveLabelView;
    public TextView durationView;
    public TextView countView;
    public TextView descriptionView;
    public ImageView thumbnailView;

    public ImageView lockIcon;
    public LinearLayout progressLayout;
    public LinearLayout liveLayout;

    public LinearLayout footerLayout;
    public LinearLayout actionLayout;
    public LinearLayout headerLayout;
    public LottieAnimationView animationView;
    public ConstraintLayout root;
    /**
     * Both cardView and card are MaterialCardView fields; which one a binder may use depends on
     * which one the creating adapter assigned.
     */
    public MaterialCardView cardView;
    public MaterialCardView card;
    public TextView nameText;
    public TextView durationText;
    public TextView questionsText;
    public TextView scoreText;
    public TextView userScoreText;
    public TextView statusText;
    public TextView evaluationText;
    public ImageView iconImage;
    public ImageView statusIcon;
    public LinearLayout analysisLayout;
    public LinearLayout bottomLayout;
    public LinearLayout detailsLayout;
    public LinearLayout resultLayout;
    public LinearLayout statusLayout;
    public ConstraintLayout startLayout;
    public LottieAnimationView evaluationAnimation;

    /**
     * Passes the row view to RecyclerView.ViewHolder only; no findViewById happens here, so every
     * field starts as null.
     */
    public ChapterViewHolder(@NonNull View view) {
        super(view);
    }
}
