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
import client.ClientProvider;
import dispatch.DispatchExecutors;
import executor.CallbackExecutor;
import app.network.NetworkMonitor;
import query.ActiveQuery;
import query.CoreQuery;
import query.DispatchingListener;
import query.ListenSettings;
import query.QueryClient;
import store.QueryEventListener;
import store.QueryRef;
import store.RegistrationHandle;
import store.SnapshotTaskListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import util.BitUtils;

/**
 * Lists the signed-in user's unsolved doubts. They are read through a one-shot Firestore listener
 * rather than a live list.
 */
public class CurrentDoubtActivity extends BasePopUpActivity implements DoubtClickListener {

    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final int STATE_IDLE = 0;
    public int loadState = STATE_IDLE;
    public final ArrayList doubts = new ArrayList<>();
    public LinearLayout askButton;
    public RelativeLayout rootLayout;
    public String userId;
    public RecyclerView doubtList;
    public ProgressBar progressBar;
    public LottieAnimationView loadingAnimation;

    @Override
    public final void onRetry() {

    }

    /**
     * Matches only documents where Solved is false and AskedBy equals userId. userId must be set
     * before this runs, which onCreate does.
     */
    public final void loadDoubts() {
        QueryRef query = firestore
                .a("Doubt")
                // Doubt is not solved
                .whereEquals(Boolean.FALSE, "Solved")
                // Asked by current user
                .whereEquals(userId, "AskedBy");
        CoreQuery coreQuery = query.coreQuery;
        // This throws only when BitUtils.isSame(1, 2) holds and the query has no explicit orderBy.
        if (BitUtils.isSame(1, 2) && coreQuery.explicitOrderBy.isEmpty()) {
            throw new IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause");
        }

        TaskCompletionSource resultSource = new TaskCompletionSource<>();
        TaskCompletionSource registrationSource = new TaskCompletionSource<>();

        // All three flags are set before listen() and are read when the listener registers.
        // Changing them alters which snapshots reach the listener.
        ListenSettings options = new ListenSettings();
        options.includeDocumentMetadata = true;
        options.includeQueryMetadata = true;
        options.waitForSync = true;

        CallbackExecutor executor = DispatchExecutors.DEFAULT;
        SnapshotTaskListener listener = new SnapshotTaskListener(resultSource, registrationSource, 1);
        CoreQuery listenQuery = query.coreQuery;
        if (BitUtils.isSame(1, 2) && listenQuery.explicitOrderBy.isEmpty()) {
            throw new IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause");
        }
        QueryEventListener eventListener = new QueryEventListener(query, listener, 1);
        DispatchingListener asyncListener = new DispatchingListener(executor, eventListener);

        // Register the one-shot listener on the configured client
        ClientProvider clientProvider = query.firestore.i;
        RegistrationHandle registration;
        // Configuration and listen() run under the provider's lock, so the client is configured
        // before it is read and cast.
        synchronized (clientProvider) {
            clientProvider.ensureConfigured();
            QueryClient client = (QueryClient) clientProvider.client;
            ActiveQuery activeQuery = client.listen(query.coreQuery, options, asyncListener);
            registration = new RegistrationHandle(asyncListener, client, activeQuery, 1);
        }
        // The handle is published only after listen() has returned, so it always refers to an
        // active registration.
        registrationSource.setResult(registration);

        // Results are handled by ViewEvent once resultSource completes. That happens after this
        // method has returned.
        resultSource.getTask().addOnCompleteListener(new ViewEvent(this));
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
        userId = MyApplication.getString2("userId");

        doubtList.setLayoutManager(new LinearLayoutManager(1));
        FeedAdapter doubtListAdapter = new FeedAdapter(doubts, this, this);
        doubtList.setAdapter(doubtListAdapter);

        askButton.setOnClickListener(new ActivityClickListener(this, 3));

        NetworkMonitor networkStateHandler = new NetworkMonitor(this);
        networkStateHandler.observe(this, new ConnectionStateObserver(this, 7));

        // loadState moves from 0 to 1 before loading, so passing here again does not start a
        // second load. Offline, nothing is loaded here.
        if (AppUtils.isNetworkAvailable(this)) {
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
