/*
 * Shows one subscription plan as a styled dialog. It binds the plan passed under the "data"
 * argument into price, saving, validity and student-count texts, plays two star animations and a
 * popup sound, and wires click listeners. Pricing appears twice, in the main card and in a bottom
 * strip, and the cost price is struck through in both. The MediaPlayer created in onCreateView is
 * stopped and released in onDestroyView. onStart stops touches outside the dialog from cancelling
 * it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BuySubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.model.CouponDiscountType;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;

import app.dispatch.BaseBottomSheetFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public class SubscriptionPlanDialogFragment extends BaseBottomSheetFragment {
    public boolean dismissOnTouchOutside;
    public TextView bottomFinalPriceText;
    public LottieAnimationView leftAnimation, rightAnimation;
    public MaterialCardView cardView;
    public TextView validityText,planNameText, savingBadgeText, perMonthPriceText,costPriceText,finalPriceText,discountText, bottomPlanNameText;
    public TextView studentsText, driveLinkText, bottomCostPriceText;
    public BuySubscriptionActivity subscriptionActivity;
    public ConstraintLayout planLayout;
    public MediaPlayer mediaPlayer;

    public SubscriptionPlanDialogFragment() {
    }

    public SubscriptionPlanDialogFragment(int unused) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run here, before the dialog is created, for the custom style to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransCustomDialog);
    }
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subscription_plan_dialog, container, false);
        validityText = view.findViewById(R.id.validity_text); planNameText = view.findViewById(R.id.plan_name); savingBadgeText = view.findViewById(R.id.saving_badge_text);
        perMonthPriceText = view.findViewById(R.id.per_month_text); costPriceText = view.findViewById(R.id.cost_price); finalPriceText = view.findViewById(R.id.final_price);
        discountText = view.findViewById(R.id.discount_text); studentsText = view.findViewById(R.id.students_text); leftAnimation = view.findViewById(R.id.star_animation_left);
        rightAnimation = view.findViewById(R.id.star_animation_right); bottomCostPriceText = view.findViewById(R.id.bottom_cost_price_text); bottomFinalPriceText = view.findViewById(R.id.bottom_final_price_text);
        bottomPlanNameText= view.findViewById(R.id.bottom_plan_name); planLayout = view.findViewById(R.id.btn_layout);
        cardView = view.findViewById(R.id.card_layout);

        leftAnimation.playAnimation();
        rightAnimation.playAnimation();

        // Kept in a field so that onDestroyView can stop and release it. A new player is created
        // each time the view is rebuilt.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.popupsound);
        mediaPlayer.start();

        LinearLayout resultLayout = view.findViewById(R.id.ac_layout);
        resultLayout.setOnClickListener(new ResultClickListener(this, 2));

        // Make the card itself non-clickable
        cardView.setClickable(false);
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);

        driveLinkText = view.findViewById(R.id.video_review_text);
        // Both video links share this ACTION_VIEW Intent and differ only by kind: 0 for the first
        // text, 1 for the second.
        Intent driveLinkIntent = new Intent(Intent.ACTION_VIEW);
        driveLinkText.setOnClickListener(new LinkClickListener(this, driveLinkIntent, 0));

        TextView driveLinkText2 = view.findViewById(R.id.video_review_text2);
        driveLinkText2.setOnClickListener(new LinkClickListener(this, driveLinkIntent, 1));
        Bundle arguments = getArguments();

        // The fragment must be created with arguments, because getArguments is dereferenced here
        // without a check.
        SubscriptionPlans subscriptionPlans =(SubscriptionPlans) arguments.getSerializable("data");


        // With no plan under "data", every text keeps its layout default and the bottom button
        // gets no listener.
        if(subscriptionPlans !=null){

            // Percentage discounts and fixed-value discounts use different format strings.
            // getExtraDiscountType must be non-null, or equals throws.
            if(subscriptionPlans.getExtraDiscountType().equals(CouponDiscountType.PERCENTAGE)){
                discountText.setText(String.format(getContext().getString(R.string.pen_discount),subscriptionPlans.getExtraDiscountValue()));
            }else{
                discountText.setText(String.format(getContext().getString(R.string.pen_discount_value), subscriptionPlans.getExtraDiscountValue()));
            }
            validityText.setText(String.format(getContext().getString(R.string.validity_),subscriptionPlans.getValidForNextTime()));
            planNameText.setText(subscriptionPlans.getName());
            savingBadgeText.setText(String.format(getContext().getString(R.string.saving_),subscriptionPlans.getSavingBadgeText()));
            perMonthPriceText.setText(String.format(getContext().getString(R.string.rs_month), subscriptionPlans.getPerMonthPrice()));

            costPriceText.setText(String.format(getContext().getString(R.string.rs_amount), subscriptionPlans.getCostPrice()));
            // OR-ing the strike-through flag into the existing paint flags keeps the other flags
            // and crosses out the original price.
            costPriceText.setPaintFlags(costPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            finalPriceText.setText(String.format(getContext().getString(R.string.rs_amount), subscriptionPlans.getFinalPrice()));

            studentsText.setText(subscriptionPlans.getStudentsRegistered()+ " ");



            //Bottom Sheet
            bottomCostPriceText.setText(String.format(getContext().getString(R.string.rs_amount), subscriptionPlans.getCostPrice()));
            bottomCostPriceText.setPaintFlags(bottomCostPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            bottomFinalPriceText.setText(String.format(getContext().getString(R.string.rs_amount), subscriptionPlans.getFinalPrice()));
            bottomPlanNameText.setText(subscriptionPlans.getName());

            // Only the bottom button receives the purchase listener, which is built with the plan
            // and kind 3.
            planLayout.setOnClickListener(new ActionClickListener(this, subscriptionPlans,3));
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // After a release the field is null, so a repeated onDestroyView skips this block. The
        // player is stopped only while it is playing, then always released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public final void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not being shown as a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false); // Disable outside touch dismissal
        }
    }

}
