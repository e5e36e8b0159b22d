package dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet;

import K1.E_2;
import K1.J_2;
import K1.K_2;
import K1.L_2;
import K1.M_2;
import K1.N_2;
import K1.Z_2;
import K1.b0_2;
import K1.f0_2;
import K1.z_2;

import M1.c_2;

import Q3.e_2;

import U1.C_2;
import U1.m_2;
import U1.p_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;

import b2.l;

import config.RemoteConfig2;

import app.network.NetworkMonitor;

import org.apache.commons.lang3.StringUtils;

/**
 * Full-screen HLS video screen. It registers itself on the player in startPlayback; of the
 * listener callbacks only U0 does anything.
 */
public class FullScreenVideoActivity extends AppCompatActivity implements M_2 {

    /**
     * Written in onPause and on state 1 in U0, then passed to the player by every startPlayback.
     * It starts at 0, so the first playback passes 0.
     */
    public long playbackPosition = 0;
    public String videoUrl;
    public C_2 player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView thumbnail;
    /**
     * Defaults to true when the extra is absent. Only false makes openTopicSelectionAndFinish
     * launch the topic selection screen.
     */
    public boolean closeOnExit;

    public String category;
    public boolean pendingFlag;

    public CardView topicCard;
    public CardView backButtonCard;

    public static final int ZERO_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        // System back exits the same way as reaching state 4 in U0.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openTopicSelectionAndFinish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        videoUrl = getIntent().getStringExtra("videoUrl");
        closeOnExit = getIntent().getBooleanExtra("close", true);

        Log.d("MockDemoActivity", "videoUrl: " + videoUrl);
        // Falls back to the remote config key when the extra is null or empty. If videoUrl is
        // still null, initializePlayer binds a player but loads nothing.
        if (StringUtils.isEmpty(videoUrl)) {
            videoUrl = RemoteConfig2.getInstance().getString("neet_weak_topic_selection_video_url");
        }
        playerView = findViewById(R.id.player_view);

        progressBar = findViewById(R.id.progressBar);

        CardView btNoted = findViewById(R.id.btn_no);
        btNoted.setOnClickListener(view -> finish());

        backButtonCard = findViewById(R.id.back_card);
        thumbnail = findViewById(R.id.thumbnail);

        // The back card, btn_no and the topic card just finish, without the topic selection launch
        // that system back and state 4 perform.
        backButtonCard.setOnClickListener(view -> finish());
        topicCard = findViewById(R.id.topic_card);
        topicCard.setVisibility(View.VISIBLE);
        getIntent().getStringExtra("Id");
        category = getIntent().getStringExtra("category");
        getIntent().getBooleanExtra("isAttempted", false);
        topicCard.setOnClickListener(view -> {
            finish();
        });

        playerView.setKeepScreenOn(true);

        // Shows the topic card only when pendingFlag is set and the network is available, then
        // clears the flag so it happens once per setting.
        new NetworkMonitor(this).observe(this, isNetworkAvailable -> {
            if (pendingFlag && isNetworkAvailable) {
                topicCard.setVisibility(View.VISIBLE);
                pendingFlag = false;
            }
        });
        // Runs last, so every view and listener that startPlayback and U0 use is already bound.
        initializePlayer();
    }


    /**
     * Creates and binds the player only once; later calls reuse it.
     */
    public final void initializePlayer() {
        if (player == null) {
            player = new p_2(this).a();
            playerView.setPlayer(player);
        }

        if (videoUrl == null) {
            return;
        }

        Uri uri = Uri.parse(videoUrl);
        startPlayback(uri);
    }

    public final void startPlayback(Uri uri) {
        e_2 dataSourceFactory = new e_2((Context) this);
        l mediaSource = new HlsMediaSource.Factory(dataSourceFactory).d(z_2.a(uri));
        player.C0(mediaSource);
        player.u0();
        player.F0(true);
        player.K.a(this);
        player.G(5, playbackPosition);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        } else {
            // Restart playback when the player has ended (4) or is idle (1)
            if (player.m0() == 4 || player.m0() == 1) {
                Uri uri = Uri.parse(videoUrl);
                startPlayback(uri);
            }
            player.F0(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // The position is saved here so a restart from onResume hands it back to
            // startPlayback.
            playbackPosition = player.e0();
            player.F0(false);
        }
    }

    /**
     * Branches on m0 rather than on playWhenReady; states other than 1, 3 and 4 are ignored.
     */
    @Override
    public final void U0(boolean playWhenReady) {
        int state = player.m0();
        switch (state) {
            case 1: { // idle
                playbackPosition = player.e0();
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 3: { // ready
                playerView.setVisibility(View.VISIBLE);
                // The card is already visible from onCreate; this repeats it only when a category
                // extra was given.
                if (category != null) topicCard.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case 4: { // ended
                openTopicSelectionAndFinish();
                break;
            }
        }
    }

    /**
     * Always finishes. Only when closeOnExit is false does it first start the topic selection
     * screen, with NEW_TASK added.
     */
    public final void openTopicSelectionAndFinish() {
        if (!closeOnExit) {
            Intent intent = new Intent(FullScreenVideoActivity.this, WebViewNeetWeakTopicSelectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    // Remaining player listener callbacks are not used here.

    @Override
    public final void A(int value) {}

    @Override
    public final void A0(z_2 mediaItem, int value) {}

    @Override
    public final void C(K1.C_2 value) {}

    @Override
    public final void F(boolean flag) {}

    @Override
    public final void F0(int first, int second) {}

    @Override
    public final void K0(m_2 value) {}

    @Override
    public final void O0(J_2 value) {}

    @Override
    public final void T0(Z_2 value) {}

    @Override
    public final void U(int value, N_2 first, N_2 second) {}

    @Override
    public final void Z(int value) {}

    @Override
    public final void a0(b0_2 value) {}

    @Override
    public final void b(f0_2 value) {}

    @Override
    public final void c(int value) {}

    @Override
    public final void d(E_2 value) {}

    @Override
    public final void e(o9.f0_2 value) {}

    @Override
    public final void f(boolean flag) {}

    @Override
    public final void g(c_2 value) {}

    @Override
    public final void i(int value) {}

    @Override
    public final void i0(int value) {}

    @Override
    public final void j(K_2 value) {}

    @Override
    public final void l0() {}

    @Override
    public final void p0(int value, boolean flag) {}

    @Override
    public final void s(boolean flag) {}

    @Override
    public final void w(int value, boolean flag) {}

    @Override
    public final void x(L_2 value) {}

    @Override
    public final void y(float value) {}

    @Override
    public final void z0(m_2 value) {}
}
