/*
 * Defers one piece of work to a later run(), posted through a Handler as VideoBottomSheet does:
 * starting HLS playback on a sheet or fragment, closing a dialog or popup, or resetting a drawing
 * view. The constructor only stores the target and type, and run() reads the target's fields at
 * the moment it executes. For the playback branches, the target must set up its player and saved
 * position before run() fires; if the URL is empty or the player is null, run() does nothing.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import androidx.media3.common.MediaItem;
import android.net.Uri;
import android.widget.PopupWindow;

import dorvalio.technologies.doubtbuzzter2.model.BottomSheetContent;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyPopupData;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * type picks the cast of target and the action: 0 is WelcomeBottomSheet, 1 is DoubtResultDialog, 2
 * is DrawingView, 3 is HalfYearlyPopupFragment, 4 is a PopupWindow, and anything else is
 * VideoBottomSheet. A mismatched target throws ClassCastException.
 */
public final class DelayedActionRunnable implements Runnable {
    /**
     * Chooses the branch in run(); VideoBottomSheet posts 5, which reaches the default branch.
     */
    public final int type;
    /**
     * Kept as Object and cast in run(), so one runnable class can serve every target kind.
     */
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
                // Plays only when there is both a URL and a live player; a sheet whose player was
                // released since posting is left untouched.
                if (StringUtils.isNotEmpty(content.getUrl()) && sheet.player != null) {
                    // Build an HLS media item and start playback from the saved position
                    Uri uri = Uri.parse(content.getUrl());
                    MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/x-mpegURL").build();
                    sheet.player.setMediaItem(mediaItem);
                    sheet.player.prepare();
                    sheet.player.setPlayWhenReady(true);

                    // The sheet is added as a listener so that its state callbacks see buffering,
                    // ready and end events from this playback.
                    sheet.player.addListener(sheet);
                    // playbackPosition is in milliseconds, so 0 starts at the beginning and 15000
                    // resumes 15 seconds in.
                    sheet.player.seekTo(sheet.playbackPosition);
                    return;
                }
                return;
            case 1:
                DoubtResultDialog dialog = (DoubtResultDialog) obj;
                dialog.dismiss();
                return;
            case 2:
                DrawingView drawingView = (DrawingView) obj;
                // Clears the drawn path and restores the paints' opacity on the 0 to 255 alpha
                // scale: stroke and gradient at full 255, blur at 120, about 47 percent.
                drawingView.path.reset();
                drawingView.strokePaint.setAlpha(255);
                drawingView.gradientPaint.setAlpha(255);
                drawingView.blurPaint.setAlpha(120);
                // Schedules a redraw so the cleared path disappears from the screen.
                drawingView.invalidate();
                return;
            case 3:
                HalfYearlyPopupFragment fragment = (HalfYearlyPopupFragment) obj;
                HalfYearlyPopupData popupData = fragment.popupData;
                if (StringUtils.isNotEmpty(popupData.getVideoUrl()) && popupData.getVideoUrl() != null) {
                    // Build an HLS media item and start playback from the saved position
                    if (fragment.player != null) {
                        Uri uri = Uri.parse(popupData.getVideoUrl());
                        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/x-mpegURL").build();
                        fragment.player.setMediaItem(mediaItem);
                        fragment.player.prepare();
                        fragment.player.setPlayWhenReady(true);

                        fragment.player.addListener(fragment);
                        fragment.player.seekTo(fragment.playbackPosition);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                PopupWindow popupWindow = (PopupWindow) obj;
                // A null popup is skipped.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            default:
                // Receives every type other than 0 to 4, which is the value 5 posted by
                // VideoBottomSheet.onCreateView.
                VideoBottomSheet videoSheet = (VideoBottomSheet) obj;
                String videoUrl = videoSheet.videoUrl;
                if (StringUtils.isNotEmpty(videoUrl) && videoUrl != null) {
                    // Build an HLS media item and start playback from the saved position
                    if (videoSheet.player != null) {
                        Uri uri = Uri.parse(videoUrl);
                        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/x-mpegURL").build();
                        videoSheet.player.setMediaItem(mediaItem);
                        videoSheet.player.prepare();
                        videoSheet.player.setPlayWhenReady(true);

                        videoSheet.player.addListener(videoSheet);
                        videoSheet.player.seekTo(videoSheet.playbackPosition);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
