package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;

import java.util.HashMap;

/**
 * Carries a playback position, playWhenReady and the chosen quality. Only A acts on them; every
 * other callback is empty.
 */
public final class VideoPlayerListener2 implements K1.M_2 {
    public final VideoPlayerActivity activity;
    public final long position;
    public final boolean playWhenReady;
    public final VideoQualityDto quality;

    public VideoPlayerListener2(VideoPlayerActivity activity, long position, boolean playWhenReady, VideoQualityDto quality) {
        this.activity = activity;
        this.position = position;
        this.playWhenReady = playWhenReady;
        this.quality = quality;
    }

    @Override
    public void A(int state) {
        // 3: the player is ready after the quality switch
        if (state == 3) {
            VideoPlayerActivity playerActivity = this.activity;
            // The position and playWhenReady used here are the values captured at construction,
            // not those current when the player becomes ready.
            playerActivity.exoPlayer.w0(this);
            playerActivity.exoPlayer.G(5, position);
            playerActivity.exoPlayer.F0(playWhenReady);
            // Per-switch state is reset here: feedback may show again, and the question thumbnails
            // are redrawn from questionList.
            playerActivity.feedbackShown = false;
            playerActivity.addQuestionThumbs(playerActivity.questionList);
            playerActivity.hideSpeedPanel();
            HashMap params = new HashMap<String, String>();
            params.put("Quality", quality.getQuality());
            // microLectureContent must be non-null at this point, because the event reads four of
            // its fields.
            params.put("ChapterId", playerActivity.microLectureContent.getChapterId());
            params.put("ChapterName", playerActivity.microLectureContent.getChapterName());
            params.put("MicrolectureId", playerActivity.microLectureContent.getId());
            params.put("MicrolectureName", playerActivity.microLectureContent.getTitle());
            params.put("SubjectName", playerActivity.getIntent().getStringExtra("selectedSubject"));
            MyApplication.logFirebaseEventWithParams("quality_interested_in", params);
            StringBuilder message = new StringBuilder();
            message.append("Quality change media item count and index ");
            message.append(playerActivity.exoPlayer.p());
            message.append(" current ");
            message.append(playerActivity.exoPlayer.c0());
            Log.d(VideoPlayerActivity.logTag, message.toString());
        }
    }

    @Override
    public void A0(K1.z_2 info, int reason) {
    }

    @Override
    public void C(K1.C_2 info) {
    }

    @Override
    public void F(boolean flag) {
    }

    @Override
    public void F0(int first, int second) {
    }

    @Override
    public void K0(U1.m_2 info) {
    }

    @Override
    public void O0(K1.J_2 info) {
    }

    @Override
    public void T0(K1.Z_2 info) {
    }

    @Override
    public void U(int reason, K1.N_2 oldInfo, K1.N_2 newInfo) {
    }

    @Override
    public void U0(boolean flag) {
    }

    @Override
    public void Z(int value) {
    }

    @Override
    public void a0(K1.b0_2 info) {
    }

    @Override
    public void b(K1.f0_2 info) {
    }

    @Override
    public void c(int value) {
    }

    @Override
    public void d(K1.E_2 info) {
    }

    @Override
    public void e(o9.f0_2 info) {
    }

    @Override
    public void f(boolean flag) {
    }

    @Override
    public void g(M1.c_2 info) {
    }

    @Override
    public void i(int value) {
    }

    @Override
    public void i0(int value) {
    }

    @Override
    public void j(K1.K_2 info) {
    }

    @Override
    public void l0() {
    }

    @Override
    public void p0(int value, boolean flag) {
    }

    @Override
    public void s(boolean flag) {
    }

    @Override
    public void w(int value, boolean flag) {
    }

    @Override
    public void x(K1.L_2 info) {
    }

    @Override
    public void y(float value) {
    }

    @Override
    public void z0(U1.m_2 info) {
    }
}
