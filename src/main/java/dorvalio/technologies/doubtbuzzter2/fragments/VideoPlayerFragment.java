package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;

import com.facebook.shimmer.ShimmerFrameLayout;

import config.RemoteConfig2;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registered on player.K at the end of prepareVideo. Of the listener callbacks, only U0 has a
 * body.
 */
public class VideoPlayerFragment extends Fragment implements K1.M_2 {

    public String thumbnailUrl;
    public String videoUrl;
    public PlayerTaskRunnable hideControlsTask;
    public U1.C_2 player;
    /**
     * Captured when playback stops. It is consumed by the one-time seek on ready, which sets it to
     * -1 so later ready states do not seek again.
     */
    public long savedPosition;
    public boolean startFromBeginning;
    public h.c_2 videoLauncher;
    public Handler hideHandler;
    public ShimmerFrameLayout shimmerLayout;
    public PlayerView playerView;
    public ImageView thumbnailView;
    public ImageView playIconView;
    public ProgressBar progressBar;
    // Set once playback has become ready
    public boolean controlsVisible = false;
    public long bufferingStartTime = -1; // Start time of buffering
    /**
     * Replaced in onCreateView by the remote value unless that value is 0. It is also used as the
     * thumbnail load timeout.
     */
    public long bufferingThresholdMs = 4000;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoPlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the ActivityResultLauncher
        videoLauncher = registerForActivityResult(
                new androidx.fragment.app.Y_2(3),
                new FragmentResultCallback(this, 4)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        // getArguments() must be non-null. Missing keys fall back to "".
        videoUrl = getArguments().getString("url", "");
        thumbnailUrl = getArguments().getString("thumbnail", "");
        getArguments().getBoolean("asat_screen_type_result", false);
        RemoteConfig2 remoteConfig = RemoteConfig2.getInstance();
        bufferingThresholdMs = remoteConfig.getLong("ASAT_VIDEO_BUFFERING_THRESHOLD_MS");
        // A missing or zero remote value becomes 4000 ms. Negative values are kept as they are.
        if(bufferingThresholdMs == 0) bufferingThresholdMs = 4000;
        // Initialize views
        progressBar = view.findViewById(R.id.loader_video_controller);
        shimmerLayout = view.findViewById(R.id.lottie_loader);
        thumbnailView = view.findViewById(R.id.imgv_profile_user);
        playIconView = view.findViewById(R.id.imgv_play3);
        playerView = view.findViewById(R.id.main_video_player);

        thumbnailView.setOnClickListener(new PlaybackClickListener(this, 0));

        playerView.setOnClickListener(new PlaybackClickListener(this, 1));

        playIconView.setOnClickListener(new PlaybackClickListener(this, 2));


        shimmerLayout.a();

        // With an empty thumbnail URL, the shimmer stays up and no delayed task is scheduled, even
        // when a video URL exists.
        if (StringUtils.isNotEmpty(thumbnailUrl)) {
            // Load thumbnail
            View target = thumbnailView;
            a6.l retriever = com.bumptech.glide.b_2.b(target.getContext());
            char[] chars = h6.n_2.a;
            com.bumptech.glide.m_2 requestManager;
            // Off the main thread the request is tied to the application context, so it is not
            // cancelled with this fragment's lifecycle.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                requestManager = retriever.c(target.getContext().getApplicationContext());
            } else {
                h6.g_2.c(target.getContext(), "Unable to obtain a request manager for a view without a Context");
                Activity activity = a6.l.a(target.getContext());
                if (activity == null) {
                    requestManager = retriever.c(target.getContext().getApplicationContext());
                } else if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    v.e_2 fragmentsByView = retriever.b;
                    // The view-to-fragment index is cleared before and after use, so it holds no
                    // references between calls.
                    fragmentsByView.clear();
                    a6.l.b((List) fragmentActivity.getSupportFragmentManager().c.f(), fragmentsByView);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment owningFragment = null;
                    // Walk up from the view to find the fragment that hosts it
                    for (; !target.equals(content); target = (View) target.getParent()) {
                        owningFragment = (Fragment) fragmentsByView.get(target);
                        if (owningFragment != null || !(target.getParent() instanceof View)) {
                            break;
                        }
                    }
                    fragmentsByView.clear();
                    requestManager = owningFragment != null ? retriever.d(owningFragment) : retriever.e(fragmentActivity);
                } else {
                    requestManager = retriever.c(target.getContext().getApplicationContext());
                }
            }
            d6.a_2 request = (com.bumptech.glide.j_2) requestManager.v(thumbnailUrl)
                    .f(R.drawable.default_user_image);
            // The buffering threshold doubles as the thumbnail timeout in ms and is narrowed to
            // int.
            int timeout = (int) bufferingThresholdMs;
            ((com.bumptech.glide.j_2) request.s(S5.a_2.b, timeout)).H(thumbnailView);
            shimmerLayout.b();
            // Show thumbnail
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(videoUrl)) {
                // Schedule the delayed task after 2 seconds
                hideHandler = new Handler();
                // Created on the current thread's looper. onPause clears everything pending on it.
                hideHandler.postDelayed(new PlayerTaskRunnable(this, 1), 2000);
            }
        }
        return view;
    }

    @Override
    public void A(int playbackState) {

    }

    @Override
    public void A0(K1.z_2 mediaItem, int reason) {

    }

    @Override
    public void C(K1.C_2 commands) {

    }

    @Override
    public void F(boolean isPlaying) {

    }

    @Override
    public void F0(int oldPosition, int newPosition) {

    }

    @Override
    public void K0(U1.m_2 error) {

    }

    @Override
    public void O0(K1.J_2 mediaMetadata) {

    }

    @Override
    public void T0(K1.Z_2 trackSelections) {

    }

    @Override
    public void U(int reason, K1.N_2 oldPosition, K1.N_2 newPosition) {

    }

    @Override
    public void U0(boolean isPlaying) {
        switch (player.m0()) {
            case 1:
                // Kept so the next ready state can seek back to this position.
                savedPosition = player.e0();
                bufferingStartTime = -1;
                cancelHideControls();
                break;

            case 3:
                controlsVisible = true;
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playIconView.setVisibility(View.VISIBLE);

                // Resume from saved position
                if (savedPosition > 0) {
                    player.G(5, savedPosition);
                    savedPosition = -1;
                }

                bufferingStartTime = -1;
                cancelHideControls();
                break;

            case 2:
                // Before the first ready state, buffering shows the thumbnail. After it, the
                // player stays visible under the spinner.
                if (!controlsVisible) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                    playIconView.setVisibility(View.GONE);
                } else {
                    thumbnailView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    playIconView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);

                bufferingStartTime = System.currentTimeMillis();
                // Cancelled first so that only one threshold check is ever pending. Each new
                // buffering period restarts the timer.
                cancelHideControls();

                // Schedule a check after the buffering threshold
                hideControlsTask = new PlayerTaskRunnable(this, 0);

                // Fires on the main looper, e.g. 4000 ms after buffering began, unless a later
                // state change cancels it.
                mainHandler.postDelayed(hideControlsTask, bufferingThresholdMs);
                break;

            case 4:
                if (player != null) {
                    // The player is released and nulled here, so the next prepareVideo builds a
                    // new one.
                    player.v0();
                    player = null;
                }
                playerView.setVisibility(View.GONE);
                playIconView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                bufferingStartTime = -1;
                cancelHideControls();
                break;

        }
    }

    @Override
    public void Z(int reason) {

    }

    @Override
    public void a0(K1.b0_2 tracks) {

    }

    @Override
    public void b(K1.f0_2 videoSize) {

    }

    @Override
    public void c(int state) {

    }

    @Override
    public void d(K1.E_2 metadata) {

    }

    @Override
    public void e(o9.f0_2 cues) {

    }

    @Override
    public void f(boolean isLoading) {

    }

    @Override
    public void g(M1.c_2 cues) {

    }

    @Override
    public void i(int reason) {

    }

    @Override
    public void i0(int state) {

    }

    @Override
    public void j(K1.K_2 mediaMetadata) {

    }

    @Override
    public void l0() {

    }

    @Override
    public void p0(int state, boolean playWhenReady) {

    }

    @Override
    public void s(boolean shuffleModeEnabled) {

    }

    @Override
    public void w(int repeatMode, boolean shuffleModeEnabled) {

    }

    @Override
    public void x(K1.L_2 params) {

    }

    @Override
    public void y(float volume) {

    }

    /**
     * Removes only the task held in hideControlsTask. Tasks posted on hideHandler are not
     * affected.
     */
    public final void cancelHideControls() {
        if (hideControlsTask != null) {
            mainHandler.removeCallbacks(hideControlsTask);
            hideControlsTask = null;
        }
    }

    @Override
    public void z0(U1.m_2 error) {

    }

    public final void launchFullScreen() {
        if (StringUtils.isNotEmpty(videoUrl)) {
            Intent intent = new Intent(requireContext(), ExoPlayerActivity.class);
            intent.putExtra("video_uri", videoUrl);

            // The start position comes from the live player first. Without a player it is 0 when
            // startFromBeginning is set, otherwise savedPosition.
            if (player != null) {
                intent.putExtra("video_starting", player.e0());
            } else {
                if (startFromBeginning) {
                    intent.putExtra("video_starting", 0);
                } else {
                    intent.putExtra("video_starting", savedPosition);
                }
            }

            videoLauncher.a(intent);

            // Logged only when an intent was actually launched.
            MyApplication.logFirebaseEvent("asat_video_click");
        }
    }

    public final void prepareVideo(Uri uri){
        try {
            D9.h_2 mediaSourceFactory = new D9.h_2(1);
            o9.G_2 immutableList = o9.J_2.b;
            o9.f0_2 immutableMap = o9.f0_2.e;
            List emptyList = Collections.emptyList();
            o9.f0_2 immutableMap2 = o9.f0_2.e;
            K1.u_2 mediaItemBuilder = new K1.u_2();
            K1.x_2 mediaItemProperties = K1.x_2.a;
            K1.w_2 localConfiguration = null;
            if(uri != null) {
                localConfiguration = new K1.w_2(
                        uri,
                        null,
                        null,
                        emptyList,
                        null,
                        immutableMap2,
                        -9223372036854775807L
                );
            }
            K1.z_2 mediaItem = new K1.z_2(
                    "",
                    new K1.t_2(mediaSourceFactory),
                    localConfiguration,
                    new K1.v_2(mediaItemBuilder),
                    K1.C_2.B,
                    mediaItemProperties
            );

            if(player == null && player == null){
                player = new U1.p_2(requireContext()).a();
                playerView.setPlayer(player);
            }
            player.O(mediaItem);
            player.u0();
            player.F0(true);
            player.K.a(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view so the player does not outlive its PlayerView.
        if (player != null) {
            player.v0();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.F0(true);
            player.m0();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending callback on hideHandler, including the delayed task posted in
        // onCreateView.
        if(hideHandler != null)
            hideHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.F0(false);
            player.m0();
        }
    }
}
