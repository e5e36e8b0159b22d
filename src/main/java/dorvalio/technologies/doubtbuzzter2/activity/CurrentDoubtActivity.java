/*
 * Shows the signed-in user's unsolved doubts in a vertical list. onCreate reads the user id from
 * app storage, binds a FeedAdapter to the doubts list, and wires the ask button and a network
 * observer. When the device is online and no load has started, it calls loadDoubts once.
 * loadDoubts queries the Doubt collection in Firestore for documents with Solved false and AskedBy
 * equal to that id, and hands the result to DoubtsLoadListener. onCreate also writes two stored
 * connection flags.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DoubtClickListener;
import app.adapter.FeedAdapter;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;


public class CurrentDoubtActivity extends BasePopUpActivity implements DoubtClickListener {

    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Only STATE_IDLE is named. loadState becomes 1 once a load has started, and onCreate starts a
     * load only while it is still STATE_IDLE.
     */
    private final int STATE_IDLE = 0;
    public int loadState = STATE_IDLE;
    /**
     * Raw list handed to the FeedAdapter in onCreate; this class never adds items to it itself.
     */
    public final ArrayList doubts = new ArrayList<>();
    public LinearLayout askButton;
    public RelativeLayout rootLayout;
    /**
     * Read in onCreate before loadDoubts runs; the query matches AskedBy against this exact value.
     */
    public String userId;
    public RecyclerView doubtList;
    public ProgressBar progressBar;
    public LottieAnimationView loadingAnimation;

    @Override
    public final void onRetry() {

    }

    /**
     * Both equality filters must match, so only this user's unsolved doubts come back. When
     * nothing matches, the listener still gets a successful, empty result.
     */
    public final void loadDoubts() {
        Query query = firestore
                .collection("Doubt")
                // Doubt is not solved
                .whereEqualTo("Solved", Boolean.FALSE)
                // Asked by current user
                .whereEqualTo("AskedBy", userId);
        // Results are handled by DoubtsLoadListener once the read completes. That happens after
        // this method has returned.
        query.get().addOnCompleteListener(new DoubtsLoadListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backable_list);
        rootLayout = findViewById(R.id.root_layout);
        progressBar = findViewById(R.id.progress_circular);
        askButton = findViewById(R.id.info_button);
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.out_of_doubt));
        doubtList = findViewById(R.id.list);
        loadingAnimation = findViewById(R.id.loading_animation);
        // Must be set before loadDoubts below, because the query reads it.
        userId = MyApplication.getString2("userId");

        // Vertical and not reversed, so the first entry of doubts is drawn at the top.
        doubtList.setLayoutManager(new LinearLayoutManager(doubtList.getContext(), LinearLayoutManager.VERTICAL, false));
        FeedAdapter doubtListAdapter = new FeedAdapter(doubts, this, this);
        doubtList.setAdapter(doubtListAdapter);

        askButton.setOnClickListener(new ActivityClickListener(this, 3));

        NetworkMonitor networkStateHandler = new NetworkMonitor(this);
        networkStateHandler.observe(this, new ConnectionStateObserver(this, 7));

        // Only the online branch starts a load; offline, nothing here calls loadDoubts.
        if (AppUtils.isNetworkAvailable(this)) {
            // Setting loadState to 1 before calling loadDoubts means this block issues at most one
            // query per activity instance.
            if (loadState == STATE_IDLE) {
                loadState = 1;
                loadDoubts();
            }

            // Record the connection state
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        }

    }
}
