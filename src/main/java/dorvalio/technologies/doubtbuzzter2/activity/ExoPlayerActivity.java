package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import app.network.NetworkMonitor;
import network.ApiJsonRequest;
import app.bridge.BridgeHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static dorvalio.technologies.doubtbuzzter2.common.UrlUtils.buildUrlWithParams;

/**
 * Full-screen player for the "video_uri" extra. It can start at "video_starting" and returns the
 * playback position as its result. Every player callback below is empty except U0.
 */
public class ExoPlayerActivity extends BaseAuthActivity implements K1.M_2 {

    public U1.C_2 player;
    public String videoUri;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public long lastBackPressTime;
    public ImageView backButton;
    public Handler handler;
    public Runnable hideControlsTask;
    public boolean fromChapterDetail;
    public String doubtId;
    public String doubtText;
    public long resumePosition = 0;
    public long videoEndPosition;
    public ConstraintLayout rootLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hides top bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);
        rootLayout = findViewById(R.id.root_layout);
        if (getIntent() != null)
            fromChapterDetail = getIntent().getBooleanExtra("isFromChapterDetail", false);
        // Landscape is forced only when the screen is opened from chapter detail.
        if (fromChapterDetail) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerView = findViewById(R.id.player_view);
        playerView.setKeepScreenOn(true);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.iv_back_btn);
        handler=new Handler();
        backButton.setOnClickListener(v -> onBackPressed());
        if (getIntent().hasExtra("video_uri")) {
            videoUri = getIntent().getStringExtra("video_uri");
        }
        if (getIntent().hasExtra("doubt")) {
            doubtText = getIntent().getStringExtra("doubt");
        }
        if (getIntent().hasExtra("doubtId")) {
            doubtId = getIntent().getStringExtra("doubtId");
        }
        if (getIntent().hasExtra("video_starting")) {
            resumePosition = getIntent().getLongExtra("video_starting", 0);
            Log.i("VDIEORESPONSEOPTION", "RESUMTTIME :: " + resumePosition);

        }
        if (getIntent().hasExtra("video_ending")) {
            videoEndPosition = getIntent().getLongExtra("video_ending", 0);
        }
        NetworkMonitor check = new NetworkMonitor(this);
        // Each time the network comes back, setupPlayer runs again after 100 ms. The existing
        // player is kept, but the click listeners and media item are set up again.
        check.observe(this, onNetwork -> {
            if (onNetwork) {
                new Handler().postDelayed(this::setupPlayer, 100);
            }
        });
        setupPlayer();
        hideControlsTask = () -> playerView.hideController();
        // Controls are hidden 200 ms after start. onDestroy removes this task if it is still
        // pending.
        handler.postDelayed(hideControlsTask, 200);
    }

    public final void setupPlayer() {

        final ImageButton shareButton = findViewById(R.id.bt_share);
        final ImageButton whatsappButton = findViewById(R.id.bt_whatsapp);
        final RelativeLayout feedbackLayout = findViewById(R.id.rl_feedback_response);

        // Without doubt text there is nothing to share, so share, WhatsApp and feedback are all
        // hidden.
        if (StringUtils.isEmpty(doubtText)) {
            shareButton.setVisibility(View.GONE);
            whatsappButton.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, doubtText);
            startActivity(shareIntent);
        });

        // Both values are read once per setupPlayer call and captured by the click listener below.
        String whatsappNumber = wb.b_2.e().g("whatsapp_number");
        String messageTemplate = wb.b_2.e().g("whatsapp_message_template");


        whatsappButton.setOnClickListener(v -> {
            // Starting the intent fails when no app can handle it, for example when WhatsApp is
            // not installed. A toast is shown instead.
            try {


                String phoneNumberWithCountryCode = whatsappNumber;
                String message = messageTemplate + "\n" + doubtText;

                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumberWithCountryCode) + "@s.whatsapp.net");
                startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(this, getText(R.string.whatsapp_toast), Toast.LENGTH_LONG).show();
            }
        });

        // Feedback from this button is always sent with liked set to true.
        feedbackLayout.setOnClickListener(v -> sendFeedback(doubtId, true));


        // The player is created only once. Later setupPlayer calls reuse it.
        if (player == null) {
            // Create the player.
            player = new U1.p_2(this).a();

            // Bind the player to the view.
            playerView.setPlayer(player);
        }
        // Without a video URI the player stays bound to the view but gets no media.
        if (videoUri == null) {
            return;
        }
        Uri uri = Uri.parse(videoUri);
        D9.h_2 clippingBuilder = new D9.h_2(1);
        o9.G_2 defaultList = o9.J_2.b;
        o9.f0_2 emptyList = o9.f0_2.e;
        List subtitles = Collections.emptyList();
        o9.f0_2 emptyImmutableList = o9.f0_2.e;
        K1.u_2 liveBuilder = new K1.u_2();
        K1.x_2 requestMetadata = K1.x_2.a;
        K1.w_2 localConfig = uri != null ? new K1.w_2(uri, null, null, subtitles, null, emptyImmutableList, -9223372036854775807L) : null;
        K1.z_2 mediaItem = new K1.z_2("", new K1.t_2(clippingBuilder), localConfig, new K1.v_2(liveBuilder), K1.C_2.B, requestMetadata);
        player.O(mediaItem);
        player.u0();
        player.F0(true);

        // Listen for player events.
        player.K.a(this);
    }

    /**
     * GET request whose response is ignored. Errors are shown as a snackbar. doubtId is null when
     * the "doubtId" extra was absent.
     */
    public final void sendFeedback(String doubtId, boolean liked) {
        HashMap map = new HashMap<>();
        map.put("doubtId", doubtId);
        map.put("liked", liked);
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, buildUrlWithParams("/secure/pseudoLive/solution/user/feedback", map), null, response -> {
        }, error -> new AppUtils(this).showSnackBar(rootLayout, error));
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Paired with onRestart, which makes the same calls but passes true where this passes
        // false.
        if (player != null) {
            player.F0(false);
            player.m0();
        }
    }


    @Override
    public final void onRestart() {
        super.onRestart();
        if (player != null) {
            player.F0(true);
            player.m0();
        }
    }


    public static final int REQUEST_CODE_DEFAULT = 0;

    @Override
    public final void A(int value) {}

    @Override
    public final void A0(K1.z_2 mediaItem, int reason) {}

    @Override
    public final void C(K1.C_2 metadata) {}

    @Override
    public final void F(boolean enabled) {}

    @Override
    public final void F0(int width, int height) {}

    @Override
    public final void K0(U1.m_2 error) {}

    @Override
    public final void O0(K1.J_2 parameters) {}

    @Override
    public final void T0(K1.Z_2 tracks) {}

    @Override
    public final void U(int reason, K1.N_2 oldPosition, K1.N_2 newPosition) {}

    @Override
    public final void U0(boolean changed) {
        int playbackState = player.m0();
        switch (playbackState) {
            // The value stored here is what the next ready state seeks to, if it is positive.
            case 1:
                // Handle when the player is in idle state (stopped)
                resumePosition = player.e0();
                break;

            case 2:
                // buffering
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 3:
                // ready
                progressBar.setVisibility(View.GONE);
                // Seek back to the stored position only when resuming playback
                if (resumePosition > 0) {
                    // The seek runs only for a positive stored position, so a start at 0 plays
                    // from the beginning.
                    player.G(5, resumePosition);
                    // Setting -1 stops later ready states from seeking again after buffering.
                    resumePosition = -1;
                }
                break;

            case 4:
                // ended
                if (getIntent().getBooleanExtra("gotoToDoListCreation", false)) {
                    // This branch calls neither setResult nor finish.
                    MyApplication.openToDoList(ExoPlayerActivity.this);
                } else {
                    // The result carries the position from player.e0() and video_ended set to
                    // true.
                    Intent data = new Intent();
                    data.putExtra("video_starting", player.e0());
                    data.putExtra("video_ended", true);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void Z(int value) {}

    @Override
    public final void a0(K1.b0_2 value) {}

    @Override
    public final void b(K1.f0_2 value) {}

    @Override
    public final void c(int value) {}

    @Override
    public final void d(K1.E_2 value) {}

    @Override
    public final void e(o9.f0_2 list) {}

    @Override
    public final void f(boolean enabled) {}

    @Override
    public final void g(M1.c_2 cues) {}

    @Override
    public final void i(int value) {}

    @Override
    public final void i0(int value) {}

    @Override
    public final void j(K1.K_2 value) {}

    @Override
    public final void l0() {}

    @Override
    public final void p0(int value, boolean enabled) {}

    @Override
    public final void s(boolean enabled) {}

    @Override
    public final void w(int value, boolean enabled) {}

    @Override
    public final void x(K1.L_2 value) {}

    @Override
    public final void y(float volume) {}

    @Override
    public final void z0(U1.m_2 error) {}


    @Override
    public final void onBackPressed() {

        // Exit needs two presses within 2000 ms, and every press resets the window. For example,
        // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the toast again.
        // The first press never exits because lastBackPressTime starts at 0.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            Intent data = new Intent();
            data.putExtra("video_starting", player.e0());
            MyApplication.saveData(player.e0(), "video_starting");
            setResult(RESULT_OK, data);
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the pending hide task so it cannot touch the view after destruction.
        if (hideControlsTask != null) {
            handler.removeCallbacks(hideControlsTask);
        }
        if (player != null) {
            // Nulling player after v0 makes the null checks in onPause and onRestart skip it.
            player.v0();
            player = null;
        }

    }

}
