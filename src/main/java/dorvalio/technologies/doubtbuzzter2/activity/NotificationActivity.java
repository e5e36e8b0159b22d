/*
 * Shows the notification screen. onCreate inflates the layout, sets the header text, gives the
 * RecyclerView a vertical list layout and queues a GET request for notifications through
 * BridgeHost. The response goes to an ApiResponseHandler and any failure to an ApiFailureListener,
 * each built with this activity and its own mode number. The exit row gets an
 * ActivityClickListener, and going back stores a "GoToProfileFragment" flag before the normal back
 * handling.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BasePopUpActivity {
    public static final int DEFAULT_FLAG = 0;
    public LinearLayout exitLayout;
    public RecyclerView notificationRecyclerView;
    public LottieAnimationView loadingAnimation;
    public List notificationList = new ArrayList<>();
    public final Gson gson = new Gson();

    @Override
    public final void onBackPressed() {
        // The true flag is written before super.onBackPressed() runs, so it is already stored when
        // this activity finishes.
        MyApplication.saveData(true, "GoToProfileFragment");
        MyApplication.saveData(true, "GoToProfileFragment");
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        this.exitLayout = (LinearLayout) findViewById(R.id.exit_activity_layout);
        TextView textView = (TextView) findViewById(R.id.normal_screen_shrt_header);
        textView.setText(getResources().getString(R.string.notification));
        this.notificationRecyclerView = (RecyclerView) findViewById(R.id.notification_rv);
        this.loadingAnimation = (LottieAnimationView) findViewById(R.id.icon_hider);
        this.notificationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Log.d("fetchNotification", "start");
        try {
            Log.d("fetchNotification", "try");
            // The request has no body. If building or queuing it throws, the error is only logged
            // and no notifications are fetched.
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "/secure/fcm/fetch/notification", null, new ApiResponseHandler(this, 10), new ApiFailureListener(this, 5));
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
            Log.d("fetchNotification", e.toString());
        }
        // The listener is attached after the try block, so the exit row works even when the
        // request could not be queued.
        this.exitLayout.setOnClickListener(new ActivityClickListener(this, 7));
    }
}
