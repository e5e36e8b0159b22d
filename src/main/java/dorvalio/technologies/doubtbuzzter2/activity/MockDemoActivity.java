package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Plays the video whose URL is stored under "notes_instructions_video", then passes the PDF extras
 * it received on to PdfViewerActivity. The handoff happens on a card tap, on back when "startTest"
 * is set, or when the listener sees value 4.
 */
public class MockDemoActivity extends j.o_2 implements K0.O {
    public U0.D_2 player;
    public boolean isPlayerReady;

    // UI Components
    public PlayerView playerView;
    public CardView categoryCard, pdfCard;
    public ProgressBar progressBar;
    public ImageView thumbnailView;

    public static final int DEFAULT_INT = 0;

    // Player state
    public long playbackPosition = 0;

    // Data variables
    public String videoUrl, pdfUrl, category, pdfPath, pdfTitle, notesType, subjectName;

    public String pdfUrlForOffline;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_demo);


        U2.a_2 callback1 = new U2.a_2(this, 4);
        getOnBackPressedDispatcher().a(this, callback1);


        // If this lookup gives null, initializePlayer creates the player but never loads media.
        videoUrl = L9.b_2.e().g("notes_instructions_video");
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfUrlForOffline = getIntent().getStringExtra("pdfUrlForOffline");
        pdfPath = getIntent().getStringExtra("pdfPath");
        pdfTitle = getIntent().getStringExtra("pdfTitle");
        notesType = getIntent().getStringExtra("notesType");
        subjectName = getIntent().getStringExtra("subjectName");


        Log.d("MockDemoActivity", "videoUrl: " + videoUrl);
        Log.d("MockDemoActivity", "pdfUrl: " + pdfUrl);
        Log.d("MockDemoActivity", "pdfPath: " + pdfPath);
        Log.d("MockDemoActivity", "title: " + pdfTitle);

        // Initialize views
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        CardView ivBackArrow = findViewById(R.id.iv_back_arrow);
        ivBackArrow.setOnClickListener(view -> {
            finish();
        });

        pdfCard = findViewById(R.id.pdfCard);
        thumbnailView = findViewById(R.id.thumbnailView);

        pdfCard.setOnClickListener(v -> {
            openPdfViewer();
        });

        categoryCard = findViewById(R.id.categoryCard);
        categoryCard.setVisibility(View.VISIBLE);
        String chapterId = getIntent().getStringExtra("Id");
        category = getIntent().getStringExtra("category");
        boolean startTest = getIntent().getBooleanExtra("isAttempted", false);
        categoryCard.setOnClickListener(v -> {
        });

        // Enable screen on state
        playerView.setKeepScreenOn(true);

        new z3.a_2(this).e(this, isAvailable -> {
        });


        initializePlayer();
    }


    /**
     * The player is created only once per activity. Later calls reuse it and only reload the
     * media.
     */
    public final void initializePlayer() {
        if (player == null) {
            player = new U0.q_2(this).a();
            playerView.setPlayer(player);
        }


        if (videoUrl == null) {
            return;
        }


        playVideo(Uri.parse(videoUrl));

    }


    /**
     * The source is built with the HLS factory, so videoUrl must point to an HLS playlist.
     */
    public final void playVideo(Uri uri) {
        q3.i_2 dataSourceFactory = new q3.i_2(this);

        // Create HLS media source
        b1.l_2 mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .c(K0.B_2.a(uri));

        player.C0(mediaSource);
        player.u0();
        player.F0(true);
        player.F.a(this);

        // Passes the last saved position so that a reload from onResume goes back to where the
        // user paused.
        player.G(5, playbackPosition);
    }


    // Player listener callbacks
    @Override
    public final void M0(boolean playWhenReady) {
        // Only values 1, 3 and 4 change the UI. Any other value leaves it as it was.
        int playbackState = player.m0();
        switch (playbackState) {
            case 1:
                playbackPosition = player.e0();

                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                playerView.setVisibility(View.VISIBLE);
                // The category card is kept as it is when no "category" extra was passed.
                if (category != null) {
                    categoryCard.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                break;
            case 4:
                // Reaching value 4 leaves this screen for the PDF viewer, so the video plays at
                // most once per visit.
                openPdfViewer();
                break;
        }
    }


    public final void openPdfViewer() {


        // Extras that were never passed are forwarded as null. Only the title gets a fallback.
        Intent intent = new Intent(this, PdfViewerActivity.class)
                .putExtra("pdfUrl", pdfUrl)
                .putExtra("pdfPath", pdfPath)
                .putExtra("pdfUrlForOffline", pdfUrlForOffline)
                .putExtra("notesType", notesType)
                .putExtra("subjectName", subjectName)
                .putExtra("pdfTitle", pdfTitle != null ? pdfTitle : getString(R.string.untitled))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        // Finishing here keeps back navigation from the PDF viewer from returning to this video.
        finish();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        } else {
            // A player showing 1 or 4 is reloaded from videoUrl. Otherwise playback just resumes.
            if (videoUrl != null && (player.m0() == 4 ||
                    player.m0() == 1)) {
                playVideo(Uri.parse(videoUrl));
            }

            player.F0(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // The position is saved before pausing so that onResume or a reload can continue from
            // it.
            playbackPosition = player.e0();
            player.F0(false);
        }
    }


    @Override
    public final void onBackPressed() {
        // With "startTest" true, back opens the PDF instead of closing the screen.
        if (getIntent() != null && getIntent().getBooleanExtra("startTest", false)) {
            openPdfViewer();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * The remaining callbacks are required by K0.O and are ignored here.
     */
    @Override
    public final void A0(K0.d0_2 error) {
    }

    @Override
    public final void B0(K0.E_2 eventTime) {
    }

    @Override
    public final void D(boolean isLoading) {
    }

    @Override
    public final void E0(int reason, K0.P_2 oldPosition, K0.P_2 newPosition) {
    }

    @Override
    public final void F0(K0.L_2 playbackParameters) {
    }

    @Override
    public final void N(K0.B_2 mediaItem, int mediaItemTransitionReason) {
    }

    @Override
    public final void T(int repeatMode) {
    }

    @Override
    public final void b(K0.h0_2 newTrackSelection) {
    }

    @Override
    public final void b0(int shuffleModeEnabled) {
    }

    @Override
    public final void c(D7.h0_2 cueGroup) {
    }

    @Override
    public final void d(int state) {
    }

    @Override
    public final void e(K0.G_2 metadata) {
    }

    @Override
    public final void e0() {
    }

    @Override
    public final void f0(U0.o_2 audioSessionId) {
    }

    @Override
    public final void g(M0.c_2 cueGroup) {
    }

    @Override
    public final void h(boolean manifest) {
    }

    @Override
    public final void h0(K0.M_2 mediaMetadata) {
    }

    @Override
    public final void i(int position) {
    }

    @Override
    public final void i0(K0.N_2 playbackParameters) {
    }

    @Override
    public final void k0(int duration, boolean groups) {
    }

    @Override
    public final void r(boolean shuffleModeEnabled) {
    }

    @Override
    public final void u(int shuffleMode, boolean groups) {
    }

    @Override
    public final void v(float playbackParameters) {
    }

    @Override
    public final void x(U0.o_2 videoSize) {
    }

    @Override
    public final void x0(int width, int height) {
    }

    @Override
    public final void y(K0.b0_2 trackGroup) {
    }

    @Override
    public final void z(int error) {
    }

}
