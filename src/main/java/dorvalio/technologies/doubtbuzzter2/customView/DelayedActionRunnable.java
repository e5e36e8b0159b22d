package dorvalio.technologies.doubtbuzzter2.customView;

import android.net.Uri;
import android.widget.PopupWindow;

import dorvalio.technologies.doubtbuzzter2.model.BottomSheetContent;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyPopupData;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * type picks the cast of target and the action: 0 is WelcomeBottomSheet, 1 is DoubtResultDialog, 2
 * is DrawingView, 3 is HalfYearlyPopupFragment, 4 is C7.f_2, and anything else is
 * VideoBottomSheet. A mismatched target throws ClassCastException.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DelayedActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                WelcomeBottomSheet sheet = (WelcomeBottomSheet) obj;
                BottomSheetContent content = sheet.content;
                // content must be non-null. An empty URL or a released player skips playback
                // silently.
                if (StringUtils.isNotEmpty(content.getUrl()) && sheet.player != null) {
                    // Build an HLS media item and start playback from the saved position
                    Uri uri = Uri.parse(content.getUrl());
                    D9.h_2 clippingBuilder = new D9.h_2(1);
                    List emptyKeys = Collections.emptyList();
                    o9.f0_2 emptyTracks = o9.f0_2.e;
                    K1.u_2 liveBuilder = new K1.u_2();
                    K1.x_2 requestMetadata = K1.x_2.a;
                    K1.w_2 playback = uri != null
                            ? new K1.w_2(uri, "application/x-mpegURL", null, emptyKeys, null, emptyTracks, -9223372036854775807L)
                            : null;
                    // The same media item is built in three branches, and the copies have to be
                    // kept in step.
                    K1.z_2 mediaItem = new K1.z_2("", new K1.t_2(clippingBuilder), playback, new K1.v_2(liveBuilder), K1.C_2.B, requestMetadata);
                    sheet.player.O(mediaItem);
                    sheet.player.u0();
                    sheet.player.F0(true);

                    sheet.player.K.a(sheet);
                    sheet.player.G(5, sheet.playbackPosition);
                    return;
                }
                return;
            case 1:
                DoubtResultDialog dialog = (DoubtResultDialog) obj;
                dialog.dismiss();
                return;
            case 2:
                DrawingView drawingView = (DrawingView) obj;
                // Alpha runs 0 to 255. Stroke and gradient go back to fully opaque, and the blur
                // to 120, about 47% opacity.
                drawingView.path.reset();
                drawingView.strokePaint.setAlpha(255);
                drawingView.gradientPaint.setAlpha(255);
                drawingView.blurPaint.setAlpha(120);
                drawingView.invalidate();
                return;
            case 3:
                HalfYearlyPopupFragment fragment = (HalfYearlyPopupFragment) obj;
                HalfYearlyPopupData popupData = fragment.popupData;
                // isNotEmpty is already false for null, so a null URL skips playback.
                if (StringUtils.isNotEmpty(popupData.getVideoUrl()) && popupData.getVideoUrl() != null) {
                    // Build an HLS media item and start playback from the saved position
                    if (fragment.player != null) {
                        Uri uri = Uri.parse(popupData.getVideoUrl());
                        D9.h_2 clippingBuilder = new D9.h_2(1);
                        List emptyKeys = Collections.emptyList();
                        o9.f0_2 emptyTracks = o9.f0_2.e;
                        K1.u_2 liveBuilder = new K1.u_2();
                        K1.x_2 requestMetadata = K1.x_2.a;
                        K1.w_2 playback = uri != null
                                ? new K1.w_2(uri, "application/x-mpegURL", null, emptyKeys, null, emptyTracks, -9223372036854775807L)
                                : null;
                        K1.z_2 mediaItem = new K1.z_2("", new K1.t_2(clippingBuilder), playback, new K1.v_2(liveBuilder), K1.C_2.B, requestMetadata);
                        fragment.player.O(mediaItem);
                        fragment.player.u0();
                        fragment.player.F0(true);

                        fragment.player.K.a(fragment);
                        fragment.player.G(5, fragment.playbackPosition);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // A null popup leaves nothing to dismiss.
                PopupWindow popupWindow = (PopupWindow) ((C7.f_2) obj).e;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            default:
                // Covers type 5, as posted by VideoBottomSheet, and every other unlisted type.
                VideoBottomSheet videoSheet = (VideoBottomSheet) obj;
                String videoUrl = videoSheet.videoUrl;
                if (StringUtils.isNotEmpty(videoUrl) && videoUrl != null) {
                    // Build an HLS media item and start playback from the saved position
                    if (videoSheet.player != null) {
                        Uri uri = Uri.parse(videoUrl);
                        D9.h_2 clippingBuilder = new D9.h_2(1);
                        List emptyKeys = Collections.emptyList();
                        o9.f0_2 emptyTracks = o9.f0_2.e;
                        K1.u_2 liveBuilder = new K1.u_2();
                        K1.x_2 requestMetadata = K1.x_2.a;
                        K1.w_2 playback = uri != null
                                ? new K1.w_2(uri, "application/x-mpegURL", null, emptyKeys, null, emptyTracks, -9223372036854775807L)
                                : null;
                        K1.z_2 mediaItem = new K1.z_2("", new K1.t_2(clippingBuilder), playback, new K1.v_2(liveBuilder), K1.C_2.B, requestMetadata);
                        videoSheet.player.O(mediaItem);
                        videoSheet.player.u0();
                        videoSheet.player.F0(true);

                        videoSheet.player.K.a(videoSheet);
                        videoSheet.player.G(5, videoSheet.playbackPosition);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
