package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Bottom sheet that shows a thumbnail and then plays videoUrl inline. Playback is started two
 * seconds after the view is created, by DelayedActionRunnable with type 5, which lands in that
 * class's default branch.
 */
public class VideoBottomSheet extends A8.r implements K1.M_2 {

    public PlayerView playerView;
    public U1.C_2 player;
    public long playbackPosition = 0;

    public Context context;
    public CardView closeCard;
    public String videoUrl;

    public String imageUrl;

    public DialogHostCallback listener;

    public ImageView thumbnailView;
    public ProgressBar progressBar;
    public ShimmerFrameLayout shimmerLayout;

    public ImageView actionButton;

    public Handler handler;

    /**
     * new Handler() binds to the looper of the constructing thread. The posted start touches views
     * and the player, so this constructor is expected to run on the main thread.
     */
    public VideoBottomSheet() {
        handler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_video_layout, container, false);

        progressBar = view.findViewById(R.id.todoProgressBar);
        closeCard = view.findViewById(R.id.videoCloseCard);
        thumbnailView = view.findViewById(R.id.todoThumbnail);
        playerView = view.findViewById(R.id.todoVideoPlayer);

        closeCard.setOnClickListener(new TodoPopupClickListener(this, 0));

        actionButton = view.findViewById(R.id.videoActionButton);
        thumbnailView.setOnClickListener(new TodoPopupClickListener(this, 1));
        playerView.setOnClickListener(new TodoPopupClickListener(this, 2));
        actionButton.setOnClickListener(new TodoPopupClickListener(this, 3));

        shimmerLayout = view.findViewById(R.id.fundaShimmer);
        // With an empty imageUrl, nothing below hides the shimmer and the thumbnail keeps its
        // layout visibility.
        shimmerLayout.a();

        // Load thumbnail image
        if (StringUtils.isNotEmpty(imageUrl)) {
            // context must be assigned before the view is created, because Glide and the player
            // construction below both use it.
            Glide.with(context).load(imageUrl).into(thumbnailView);
            shimmerLayout.b();
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        // A player is built only when none exists. After releasePlayer sets it to null, the next
        // view creation builds a fresh one.
        if (player == null) {
            player = new U1.p_2(context).a();
            playerView.setPlayer(player);
        }

        // Start the video playback after a short delay
        DelayedActionRunnable startPlayback = new DelayedActionRunnable(this, 5);
        // Pending posts are cleared in releasePlayer and launchFullScreenPlayer. If the player is
        // null when this runs, the runnable does nothing.
        handler.postDelayed(startPlayback, 2000);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing always releases the player and drops the delayed start.
        releasePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Do nothing to prevent state saving.
    }

    /**
     * Leaves player null, so the null-guarded calls elsewhere become no-ops until onCreateView
     * runs again.
     */
    public void releasePlayer() {
        if (player != null) {
            player.v0();
            player = null;
        }

        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed start.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.F0(false);
            player.m0();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reads the same "video_starting" key that launchFullScreenPlayer sends as an extra. A
            // value of 0 or less means no seek. Any exception here is swallowed, so resuming
            // continues.
            playbackPosition = MyApplication.getLongData("video_starting");
            if (playbackPosition > 0) {
                player.G(5, playbackPosition);
            }

        } catch (Exception e) {

        }
        if (player != null) {
            player.F0(true);
            player.m0();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void j(K1.K_2 playbackParameters) {

    }

    @Override
    public void s(boolean isLoading) {

    }

    @Override
    public void U(int reason, K1.N_2 oldPosition, K1.N_2 newPosition) {

    }

    @Override
    public void i(int playbackState) {

    }

    @Override
    public void i0(int reason) {

    }

    @Override
    public void A(int error) {

    }

    @Override
    public void g(M1.c_2 cueGroup) {

    }

    @Override
    public void b(K1.f0_2 videoSize) {

    }

    @Override
    public void F(boolean loading) {

    }

    @Override
    public void w(int state, boolean playbackSuppressionReason) {

    }

    @Override
    public void Z(int repeatMode) {

    }

    @Override
    public void C(K1.C_2 metadata) {

    }

    @Override
    public void p0(int playbackSuppressionReason, boolean isSkipSilence) {

    }

    @Override
    public void a0(K1.b0_2 mediaMetadata) {

    }

    @Override
    public void z0(U1.m_2 error) {

    }

    @Override
    public void T0(K1.Z_2 events) {

    }

    @Override
    public void F0(int videoWidth, int videoHeight) {

    }

    @Override
    public void f(boolean shuffleModeEnabled) {

    }

    @Override
    public void A0(K1.z_2 mediaItem, int reason) {

    }

    @Override
    public void U0(boolean playWhenReady) {
        // Only states 1 to 4 are handled, and any other value leaves the views as they are.
        int state = player.m0();
        switch (state) {
            case 2: // buffering
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case 3: // ready
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case 1: // idle
                // The saved position feeds the delayed start's seek and the full-screen launch
                // extra.
                playbackPosition = player.e0();
                break;
            case 4: // ended
                pausePlayback();
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                // Dismissing goes through onDismiss, which releases the player. context must still
                // be usable to open the to-do list afterwards.
                dismiss();
                MyApplication.openToDoList(context);
                break;
        }
    }

    @Override
    public void l0() {

    }

    @Override
    public void y(float volume) {

    }

    @Override
    public void O0(K1.J_2 tracks) {

    }

    @Override
    public void K0(U1.m_2 playbackException) {

    }

    @Override
    public void x(K1.L_2 mediaMetadata) {

    }

    @Override
    public void c(int playbackSuppressionReason) {

    }

    @Override
    public void d(K1.E_2 errorMessage) {

    }

    /**
     * With an empty URL, no activity starts, but playback is still paused and pending posts are
     * cleared.
     */
    public void launchFullScreenPlayer() {
        String videoUrl = this.videoUrl;
        if (StringUtils.isNotEmpty(videoUrl)) {
            Intent overlayIntent = new Intent(context, ExoPlayerActivity.class);
            overlayIntent.putExtra("video_uri", videoUrl);

            if (player != null) {
                // Uses the live position when a player exists, otherwise the last saved value.
                playbackPosition = player.e0();
            }
            overlayIntent.putExtra("video_starting", playbackPosition);
            overlayIntent.putExtra("gotoToDoListCreation", true);
            startActivity(overlayIntent);
        }

        pausePlayback();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void e(o9.f0_2 cueText) {

    }

    /**
     * Unlike the no-argument constructor, this one leaves handler unset.
     */
    public VideoBottomSheet(int i) {}
}
