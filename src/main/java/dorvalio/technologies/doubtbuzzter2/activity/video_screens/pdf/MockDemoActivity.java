package dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf;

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
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;

import b2.l;

import config.RemoteConfig2;

import app.network.NetworkMonitor;

/**
 * Plays the notes instructions video, then opens PdfViewerActivity with the PDF extras this screen
 * was started with. Only U0 acts among the listener callbacks.
 */
public class MockDemoActivity extends AppCompatActivity implements M_2 {

    public long playbackPosition = 0;
    /**
     * videoUrl comes only from the notes_instructions_video remote config key, never from the
     * intent.
     */
    public String pdfPath, videoUrl;
    /**
     * Read from the intent in onCreate only so openPdfViewer can forward them unchanged.
     */
    public String pdfTitle, pdfUrl, pdfUrlForOffline, notesType, subjectName;
    public C_2 player;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView thumbnail;

    public String category;
    public boolean pendingFlag;

    public CardView topicCard;
    public CardView backButtonCard;

    public static final int ZERO_INDEX = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_demo);

        // Back through the dispatcher opens the PDF viewer, the same exit as state 4 in U0.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openPdfViewer();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        videoUrl = RemoteConfig2.getInstance().getString("notes_instructions_video");

        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfUrlForOffline = getIntent().getStringExtra("pdfUrlForOffline");
        pdfPath = getIntent().getStringExtra("pdfPath");

        pdfTitle = getIntent().getStringExtra("pdfTitle");
        notesType = getIntent().getStringExtra("notesType");
        subjectName = getIntent().getStringExtra("subjectName");

        Log.d(TAG, "videoUrl: " + videoUrl);
        Log.d(TAG, "pdfUrl: " + pdfUrl);
        Log.d(TAG, "pdfPath: " + pdfPath);
        Log.d(TAG, "title: " + pdfTitle);

        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progressBar);
        CardView btNoted = findViewById(R.id.btn_no);
        btNoted.setOnClickListener(view -> finish());
        backButtonCard = findViewById(R.id.back_card);
        thumbnail = findViewById(R.id.thumbnail);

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

        new NetworkMonitor(this).observe(this, isNetworkAvailable -> {
            if (pendingFlag && isNetworkAvailable) {
                topicCard.setVisibility(View.VISIBLE);
                pendingFlag = false;
            }
        });

        initializePlayer();
    }

    /**
     * With the startTest extra set, opens the PDF viewer directly; otherwise it defers to the
     * default back handling.
     */
    @Override
    public final void onBackPressed() {


            if (getIntent() != null && getIntent().getBooleanExtra("startTest", false)) {
                openPdfViewer();
            } else {
                super.onBackPressed();
            }

    }

    /**
     * The player is created and bound once. A null remote config value leaves it bound with no
     * media.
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

    /**
     * Called from initializePlayer and again from onResume on state 4 or 1. Each call rebuilds the
     * HLS source from the same videoUrl and passes the saved playbackPosition.
     */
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
            // Saved before the F0 call so the next startPlayback passes it on.
            playbackPosition = player.e0();
            player.F0(false);
        }
    }

    @Override
    public final void U0(boolean playWhenReady) {
        // Only states 1, 3 and 4 are handled; any other value changes nothing.
        int state = player.m0();
        switch (state) {
            case 1: { // idle
                playbackPosition = player.e0();
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 3: { // ready
                playerView.setVisibility(View.VISIBLE);
                // topicCard is already visible from onCreate; this repeats it only when a category
                // extra was given.
                if (category != null)
                    topicCard.setVisibility(View.VISIBLE);


                progressBar.setVisibility(View.GONE);
                break;
            }
            case 4: { // ended
                // The end of the video leaves this screen for the PDF viewer.
                openPdfViewer();
                break;
            }
        }
    }


    private static final String TAG = "MockDemoActivity";


    /**
     * Missing extras are forwarded as null, except pdfTitle, which falls back to the R.string.pdf
     * text.
     */
    public final void openPdfViewer() {
        Intent intent = new Intent(MockDemoActivity.this, PdfViewerActivity.class)
                .putExtra("pdfUrl", pdfUrl)
                .putExtra("pdfPath", pdfPath)
                .putExtra("pdfUrlForOffline", pdfUrlForOffline)
                .putExtra("notesType", notesType)
                .putExtra("subjectName", subjectName)
                .putExtra("pdfTitle", pdfTitle != null ? pdfTitle : getString(R.string.pdf));

        // The viewer starts before finish, so back from the viewer does not return to this screen.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
