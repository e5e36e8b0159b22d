/*
 * Screen where the user picks an exam date before reaching HalfYearlyActivity. onCreate reads
 * examId and examName and binds the views. It then sends the exam-date check, whose listeners
 * choose between showing the picker fragment and moving on, and builds a pop-up dialog. The public
 * fields are state shared with the click, response and error listeners, which rely on onCreate
 * having filled them. onValueChanged records the picked date, the submit click POSTs it, and
 * handleBack shows the dialog or returns a result according to examDateShown.
 */
package dorvalio.technologies.doubtbuzzter2.activity.todo;

import androidx.core.content.ContextCompat;

import dorvalio.technologies.doubtbuzzter2.activity.BaseActivity;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.listeners2.BackPressCallback;
import app.todo.ValueListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class TodoExamDateSelectionActivity extends BaseActivity implements ValueListener {

    public static final int DEFAULT_VALUE = 0;
    public FrameLayout fragmentContainer;
    /**
     * True only while the response listener has shown the picker fragment; it decides handleBack's
     * branch.
     */
    public boolean examDateShown;
    public LinearLayout examDateLayout;
    public ConstraintLayout rootLayout;
    public ImageView backButton;
    public ShimmerFrameLayout shimmerLayout;
    public String examId;
    public String examName;
    public String submittedExamDate;
    public CardView submitCard;
    public ProgressBar progressBar;
    public TextView statusText;
    public Dialog dialog;
    public MediaPlayer mediaPlayer;
    /**
     * Kept so the response listener can skip adding the fragment on recreation.
     */
    public Bundle savedState;

    @Override
    public void onValueChanged(String value) {

        // Null or empty values are ignored, so the last picked date survives.
        if(StringUtils.isNotEmpty(value)){
            submittedExamDate = value;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_view_sample);

        savedState = savedInstanceState;
        Uri uri = getIntent().getData();
        // A deep-link URI takes priority over extras. If the URI lacks a parameter, that field
        // becomes null with no fallback to extras.
        if (uri != null) {
            examId = uri.getQueryParameter("examId");
            examName = uri.getQueryParameter("examName");
        } else {
            examId = getIntent().getStringExtra("examId");
            examName = getIntent().getStringExtra("examName");
        }

        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.back_button);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        fragmentContainer = findViewById(R.id.fragment_container);
        submitCard = findViewById(R.id.submit_card);
        examDateLayout = findViewById(R.id.exam_date_layout);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.status_text);

        examDateLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        backButton.setOnClickListener(new TodoExamDateClickListener(this, DEFAULT_VALUE));
        submitCard.setOnClickListener(new TodoExamDateClickListener(this, DEFAULT_VALUE+1));


        // The shimmer shows until the check's response or error listener stops it.
        shimmerLayout.setVisibility(View.VISIBLE);
        examDateLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
        shimmerLayout.startShimmer();
        HashMap<String, Object> params = new HashMap<>();


        // Response offset 1 reaches the listener's check branch, and error offset 0 reaches the
        // error listener's case 0.
        var jsonRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/toDoList/exam-date/check", params), null
        , new TodoExamDateResponseListener(this, DEFAULT_VALUE+1), new TodoExamDateErrorListener(this, this, DEFAULT_VALUE));

        BridgeHost.getInstance(TodoExamDateSelectionActivity.this).addToRequestQueue(jsonRequest);


        try{

            // Dismisses any dialog already shown before replacing the reference.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }

            dialog = new Dialog(this);
            dialog.setContentView(R.layout.todo_exam_date_pop_up);

            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.AppTheme_Slide; // Animation for dialog

            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_corner_background));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // Makes it cover the full width
            // With outside taps ignored, only the dialog's own buttons close it.
            dialog.setCancelable(false); // Prevent outside tap dismissal

            ImageView cancelButton = dialog.findViewById(R.id.button_x);
            CardView rescheduleDoubtSessionButton = dialog.findViewById(R.id.reschedule_doubt_session);
            CardView takeDoubtSessionButton = dialog.findViewById(R.id.take_doubt_session);

            LottieAnimationView lottieAnimationView = dialog.findViewById(R.id.animation_view);
            lottieAnimationView.setAnimation(R.raw.pop_sound_3);

            // Offset 2 dismisses and 3 opens the home screen. Offset 4 has no case of its own, so
            // the listener's default branch dismisses the dialog.
            cancelButton.setOnClickListener(new TodoExamDateClickListener(this, DEFAULT_VALUE+2));

            rescheduleDoubtSessionButton.setOnClickListener(new TodoExamDateClickListener(this, DEFAULT_VALUE+3));

            takeDoubtSessionButton.setOnClickListener(new TodoExamDateClickListener(this, DEFAULT_VALUE+4));
        }catch (Exception ex){

        }

        BackPressCallback cb = new BackPressCallback(this, 21);
        // Registering with this activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, cb);
    }



    @Override
    public final void onDestroy() {
        // Dismissing before super.onDestroy avoids leaking the dialog's window past the activity.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The player is released and cleared on every pause; handleBack creates a new one on its
        // next use.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    public final void handleBack() {

        // When the picker is shown, back plays a sound and opens the pop-up instead of leaving.
        if(examDateShown){
            if (mediaPlayer != null) {
                // Any earlier player is released before being replaced so its resources are not
                // held twice.
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.popsound);
            mediaPlayer.start();
            dialog.show();
        }else{

            Intent upDate = new Intent();
            upDate.putExtra("todo_update", true);
            setResult(Activity.RESULT_OK, upDate);
            finish();
        }
    }
}
