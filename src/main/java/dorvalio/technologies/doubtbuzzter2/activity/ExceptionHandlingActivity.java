/*
 * Shows an error screen built from activity_exception_handling, with a go-back button and a
 * tappable card. It keeps the intent's "body" extra and a prepared pop-up dialog as fields for the
 * card's click listener to use. onDestroy clears any callbacks left on the handler.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

/**
 * Error screen. It stores the "body" extra; tapping the card mails it as a bug report, and the
 * pop-up titled with bug_mail_title_2 confirms it.
 */
public class ExceptionHandlingActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public ConstraintLayout rootLayout;

    public Dialog popUpDialog;
    public String body;
    public Gson gson;
    public ProgressDialog progressDialog;
    public Handler handler;
    public MaterialCardView actionCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        setContentView(R.layout.activity_exception_handling);
        // Calls onBackPressed and then finish(), so the screen closes even if onBackPressed were
        // changed not to finish it.
        findViewById(R.id.btn_go_back).setOnClickListener(v -> {onBackPressed(); finish();});
        rootLayout = findViewById(R.id.root_layout);
        progressDialog = new ProgressDialog(this);
        actionCard = findViewById(R.id.cv_card);
        // body is null when the starting intent has no "body" extra.
        body = getIntent().getStringExtra("body");
        popUpDialog = new Dialog(this);
        popUpDialog.setContentView(R.layout.pop_up_new_bug_mail);
        popUpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popUpDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpDialog.setCancelable(true);
        TextView title = popUpDialog.findViewById(R.id.tv_title);
        title.setText(getString(R.string.bug_mail_title_2));
        // The listener receives this activity and the code 1; it reads body and popUpDialog from
        // the fields set above.
        actionCard.setOnClickListener(new ExceptionHandlingClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // the handler, so nothing runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
