package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

/**
 * Swaps between the image slider container and the player view as playback changes. Every callback
 * other than the state and error ones is left empty.
 */
public final class VideoPlayerEventListener implements K1.M_2 {

    public final UserAuthenticationActivity activity;

    public VideoPlayerEventListener(UserAuthenticationActivity activity) {
        this.activity = activity;
    }

    // Playback state: 2 = buffering, 3 = ready, 4 = ended
    @Override
    public final void A(int playbackState) {
        if (playbackState == 2) {
            Log.d("VideoDebug", "Video buffering...");
        }
        else if (playbackState == 3) {
            // On ready, the slider container is hidden before the player view is shown and D() is
            // called on the player.
            activity.container.setVisibility(View.GONE);
            activity.playerView.setVisibility(View.VISIBLE);
            activity.player.D();
        }
        else if (playbackState == 4) {
            Log.d("VideoDebug", "Video ended \u2014 show image 1 again");
            // The end of playback hides the player and resets the slider so the first image shows
            // again.
            activity.playerView.setVisibility(View.GONE);
            activity.container.setVisibility(View.VISIBLE);
            activity.resetImageSlider();
        }
    }

    @Override
    public final void z0(U1.m_2 error) {
        Log.e("VideoDebug", "Player error: " + error.getMessage());
        // Errors take the same path as the end of playback, so a failed video falls back to the
        // slider.
        activity.playerView.setVisibility(View.GONE);
        activity.container.setVisibility(View.VISIBLE);
        activity.resetImageSlider();
    }

    @Override public final void A0(K1.z_2 mediaItem, int reason) {}
    @Override public final void C(K1.C_2 commands) {}
    @Override public final void F(boolean value) {}
    @Override public final void F0(int width, int height) {}
    @Override public final void K0(U1.m_2 error) {}
    @Override public final void O0(K1.J_2 playbackParameters) {}
    @Override public final void T0(K1.Z_2 timeline) {}
    @Override public final void U(int reason, K1.N_2 oldPosition, K1.N_2 newPosition) {}
    @Override public final void U0(boolean value) {}
    @Override public final void Z(int value) {}
    @Override public final void a0(K1.b0_2 mediaMetadata) {}
    @Override public final void b(K1.f0_2 value) {}
    @Override public final void c(int value) {}
    @Override public final void d(K1.E_2 value) {}
    @Override public final void e(o9.f0_2 value) {}
    @Override public final void f(boolean value) {}
    @Override public final void g(M1.c_2 cueList) {}
    @Override public final void i(int value) {}
    @Override public final void i0(int value) {}
    @Override public final void j(K1.K_2 videoSize) {}
    @Override public final void l0() {}
    @Override public final void p0(int reason, boolean value) {}
    @Override public final void s(boolean value) {}
    @Override public final void w(int reason, boolean value) {}
    @Override public final void x(K1.L_2 value) {}
    @Override public final void y(float volume) {}
}
