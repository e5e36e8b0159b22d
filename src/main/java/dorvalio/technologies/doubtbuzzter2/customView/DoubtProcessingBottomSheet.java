/*
 * Shows the progress or failure of processing a doubt, and onCreateView picks one of five screens
 * from the argument flags. In priority order these are a backend-error screen with two buttons, a
 * no-internet screen, a processing screen, an empty-result screen, or a default analysing screen.
 * The processing and analysing screens show the first of a list of status messages and post a
 * BannerRotator, and the analysing screen also arms a one-minute timeout. cancelCallbacks clears
 * both handlers on view destruction and on dismissal, and the optional ContactSheetCallback is
 * told of each dismissal.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.BaseBottomSheetFragment;
import app.dispatch.DispatchRunnable;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class DoubtProcessingBottomSheet extends BaseBottomSheetFragment {


    public TextView messageText;
    public LottieAnimationView animationView;
    public static final int NO_FLAGS = 0;

    public String finalText;
    public String rawTextList;
    public Handler messageHandler;
    public Runnable messageRunnable;
    public Handler timeoutHandler;

    /**
     * Copied from the arguments in onCreateView; emptyState is true only on the empty-result
     * screen.
     */
    public boolean hasError, hasBackendError, hasTextExtracted, emptyState;

    /**
     * Holds the messages split from the textList argument; onCreateView copies them into a local
     * list, or uses built-in filler strings when this list is empty.
     */
    public ArrayList messages  = new ArrayList();
    public LinearLayout bottomLayout;
    public CardView primaryButton,secondaryButton,actionCard;
    public ImageView closeButton;
    public TextView titleText;
    public TextView primaryButtonText,secondaryButtonText;


    /**
     * Null when the no-argument constructor is used, as in framework recreation of the fragment;
     * onDismiss then notifies nobody.
     */
    public ContactSheetCallback listener;

    public DoubtProcessingBottomSheet() { }

    public DoubtProcessingBottomSheet(ContactSheetCallback listener) {
        this.listener = listener;
    }

    public int messageIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.WHOfferSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_doubt_processing_sheet, container, false);
        titleText = view.findViewById(R.id.titleText);
        primaryButtonText = view.findViewById(R.id.primaryButtonText);
        secondaryButtonText = view.findViewById(R.id.secondaryButtonText);
        primaryButton = view.findViewById(R.id.primaryButton);
        secondaryButton = view.findViewById(R.id.secondaryButton);
        animationView = view.findViewById(R.id.loadingAnimation);
        messageText = view.findViewById(R.id.messageText);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        closeButton = view.findViewById(R.id.closeButton);
        // Kinds 0 to 3 go to close, primary, secondary and action card; the backend-error screen
        // later replaces the primary and secondary listeners with kinds 4 and 5.
        closeButton.setOnClickListener(new BottomSheetClickListener(this, 0));
        view.findViewById(R.id.primaryButton).setOnClickListener(new BottomSheetClickListener(this, 1));
        view.findViewById(R.id.secondaryButton).setOnClickListener(new BottomSheetClickListener(this, 2));
        actionCard = view.findViewById(R.id.actionCard);
        actionCard.setOnClickListener(new BottomSheetClickListener(this, 3));

        // Arguments must be present; a sheet shown without them throws NullPointerException here.
        hasError = getArguments().getBoolean("error", false);
        hasBackendError = getArguments().getBoolean("backendError", false);
        hasTextExtracted = getArguments().getBoolean("textExtracted", false);
        finalText = getArguments().getString("finalText", null);
        rawTextList = getArguments().getString("textList", null);
        // For example, "Reading::Checking" becomes two messages. String.split drops trailing empty
        // pieces, but an empty string yields one empty message, so the list is not empty and the
        // filler is skipped.
        if (rawTextList != null) {
            // Split the string by "::"
            String[] splitArray = rawTextList.split("::");
            // Convert the array into an ArrayList and store it in the list
            messages = new ArrayList<>(Arrays.asList(splitArray));
        } else {
            // Handle the case where the input string is null
            messages = new ArrayList<>();
        }
        Log.d("BackEndError", "onCreateView:  error" + hasError + " backendError" + hasBackendError);

        boolean error = hasError;
        boolean backendError = hasBackendError;
        boolean textExtracted = hasTextExtracted;
        String finalText = this.finalText;
        // This local list shadows the field; it is filled below and handed to BannerRotator.
        ArrayList messages = new ArrayList<>();
        messageIndex = 0;

        // backendError wins over error, which wins over textExtracted; with none set, the default
        // analysing screen is shown.
        if (backendError) {
            Log.d("BackEndError", "handleBottomSheet backend Error: ");
            emptyState = false;
            closeButton.setVisibility(View.GONE);
            cancelCallbacks();
            titleText.setText(getString(R.string.something_went_wrong));
            messageText.setText(R.string.something_went_wrong_desc);
            animationView.setAnimation(R.raw.something_went_wrong);
            bottomLayout.setVisibility(View.VISIBLE);
            primaryButtonText.setText(R.string.screenshot_my_doubt);
            secondaryButtonText.setText(getResources().getString(R.string.maybe_later));
            // Replaces the kind 1 and 2 listeners set above, since a view keeps only its last
            // click listener.
            primaryButton.setOnClickListener(new BottomSheetClickListener(this, 4));
            secondaryButton.setOnClickListener(new BottomSheetClickListener(this, 5));


        } else if (error) {

            emptyState = false;
            closeButton.setVisibility(View.GONE);
            // The no-internet screen shows actionCard and leaves bottomLayout at its layout
            // visibility.
            actionCard.setVisibility(View.VISIBLE);
            cancelCallbacks();
            titleText.setText(getString(R.string.something_went_wrong));
            messageText.setText(getString(R.string.NoInternetAvailable));
            animationView.setAnimation(R.raw.nointernet);


        } else if (textExtracted) {
            // isNotEmpty is false for both null and "", so an empty extraction lands on the
            // empty-result screen.
            if(StringUtils.isNotEmpty(finalText)){
                emptyState = false;
                closeButton.setVisibility(View.VISIBLE);

                if (this.messages.isEmpty()) {
                    messages.add(getResources().getString(R.string.doubt_processing_filler_1));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_4));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_2));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_3));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_5));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_6));
                    messages.add(getResources().getString(R.string.doubt_processing_filler_7));
                }
                else {
                    messages.addAll(this.messages);
                }
                titleText.setText(getString(R.string.image_analyse));
                animationView.setScaleX(0.8f);
                animationView.setScaleY(0.8f);
                animationView.setAnimation(R.raw.app_loading);
                actionCard.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // The first message shows at once with its animation; the BannerRotator posted
                // three seconds later receives the whole list.
                messageText.setText((CharSequence) messages.get(messageIndex));
                playMessageAnimation();
                messageHandler = new Handler();
                messageRunnable = new BannerRotator(this,messages,0);
                messageHandler.postDelayed(messageRunnable, 3000); // Run after 3 seconds
            }
            // Text was extracted but is empty
            else {
                closeButton.setVisibility(View.GONE);
                animationView.setAnimation(R.raw.no_found_animation);
                actionCard.setVisibility(View.GONE);
                titleText.setText(getString(R.string.cannot_solve_doubt));
                messageText.setText(getString(R.string.pls_capture_clearimage));
                bottomLayout.setVisibility(View.VISIBLE);
                emptyState = true;

            }
        } else {
            emptyState = false;
            closeButton.setVisibility(View.GONE);

            if (this.messages.isEmpty()) {
                messages.add(getResources().getString(R.string.doubt_analysing_filler_1));
                messages.add(getResources().getString(R.string.doubt_analysing_filler_2));
                messages.add(getResources().getString(R.string.doubt_analysing_filler_3));
                messages.add(getResources().getString(R.string.doubt_processing_filler_2));
                messages.add(getResources().getString(R.string.doubt_processing_filler_3));
            }
            else {
                    messages.addAll(this.messages);
                }

            animationView.setAnimation(R.raw.app_analyse_solution);
            actionCard.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            messageText.setText((CharSequence) messages.get(messageIndex));
            playMessageAnimation();
            messageHandler = new Handler();
            messageRunnable = new BannerRotator(this,messages,1);
            messageHandler.postDelayed( messageRunnable, 3000);
            // Only this default screen arms a timeout, a DispatchRunnable posted after 60000 ms
            // (one minute), unless cancelCallbacks removes it first.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new DispatchRunnable(this, 26), 60000);
        }


        return view;
    }


    public void playMessageAnimation() {
        // requireContext throws once the fragment is detached, so a late call returns early
        // instead.
        if (!isAdded()) return;

        Animation fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_fade_in);
        messageText.startAnimation(fadeOut);

    }
    public void cancelCallbacks(){
        try {
            if (messageHandler != null) {
                // Passing null drops every runnable and message still pending on that handler.
                messageHandler.removeCallbacksAndMessages(null);
            }

            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        } catch(Exception e ){
            Log.e("SavBottomSheet", "Error removing callbacks", e);

        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCallbacks();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Callbacks are cleared before the listener is told, so no message update or timeout is
        // still pending when it runs.
        super.onDismiss(dialog);  // Ensure the parent's dismiss logic is called
        this.dismissAllowingStateLoss();  // Safely dismiss the dialog
        cancelCallbacks();
        if (listener != null) {
            listener.onDismiss();  // Notify the listener if it's not null
        }
    }

}
