package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.TextView;

import app.adapter.UnlockTimer;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;

/**
 * Base of the screens that can show the subscription poster: an offer a mentor raises for the
 * user, written to the Realtime Database under users/subscriptionPopUp/{userId}. While the screen
 * is in front it listens to that node (FirebaseValueListener kind 0) and shows the offer with a
 * countdown to its expiry.
 */
public class BasePopUpActivity extends BaseActivity {
    public static int defaultFlag;

    public Dialog popUpDialog;
    public CountDownTimer popUpTimer;
    public DatabaseReference posterRef;
    public FirebaseValueListener posterListener;

    public static DatabaseReference getPosterRef() {
        return FirebaseDatabase.getInstance().getReference("users/subscriptionPopUp/" + MyApplication.getString2("userId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        posterRef = getPosterRef();
        posterListener = new FirebaseValueListener(this, 0);
        posterRef.addValueEventListener(posterListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (posterListener != null) {
            posterRef.removeEventListener(posterListener);
            posterListener = null;
        }
    }

    /**
     * Screens showing tests or paid content keep them out of screenshots and recents.
     */
    public void applyScreenSecurityFlag() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Builds the poster dialog once.
     */
    public void initBaseViews() {
        if (popUpDialog != null) {
            return;
        }
        popUpDialog = new Dialog(this);
        popUpDialog.setContentView(R.layout.base_subscription_popup);
        popUpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popUpDialog.setCancelable(false);
    }

    /**
     * The poster has been answered or has expired: it is removed, so no screen shows it again.
     */
    public void observeSubscription() {
        if (popUpTimer != null) {
            popUpTimer.cancel();
            popUpTimer = null;
        }
        getPosterRef().removeValue();
    }

    /**
     * Shows the offer; model's expiry is the absolute deadline in milliseconds.
     */
    public void showSubscriptionPopUp(SubscriptionPopUpModel model) {
        if (isFinishing()) {
            return;
        }
        initBaseViews();
        ((TextView) popUpDialog.findViewById(R.id.poster_title)).setText(model.getTitle());
        ((TextView) popUpDialog.findViewById(R.id.poster_plan_name)).setText(model.getPlanName());
        ((TextView) popUpDialog.findViewById(R.id.poster_price)).setText(getString(R.string.poster_amount, model.getPrice()));
        ((TextView) popUpDialog.findViewById(R.id.poster_final_price)).setText(getString(R.string.poster_amount, model.getFinalAmount()));
        TextView timerText = popUpDialog.findViewById(R.id.poster_timer);
        if (popUpTimer != null) {
            popUpTimer.cancel();
        }
        popUpTimer = new UnlockTimer(this, model.getExpiryDuration() - System.currentTimeMillis(), timerText, 1).start();
        popUpDialog.findViewById(R.id.poster_close).setOnClickListener(new SubscriptionPopUpClickListener(this, model, 0));
        popUpDialog.findViewById(R.id.poster_decline).setOnClickListener(new SubscriptionPopUpClickListener(this, model, 1));
        popUpDialog.findViewById(R.id.poster_accept).setOnClickListener(new SubscriptionPopUpClickListener(this, model, 2));
        if (!popUpDialog.isShowing()) {
            popUpDialog.show();
        }
    }
}
