package app.query;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;

/**
 * One quality of MicrolectureListActivity's download dialog (kind 1): reads the stream's bitrate
 * (MicrolectureListActivity.fetchBitrate) and stores the download size it implies for the lecture's
 * length, in MB ("12.4"). A failure stores "0", which the dialog shows as unusable. The latch is
 * counted down in every case, since the dialog waits for all qualities.
 */
public final class BitrateFetchTask implements Runnable {
    public final MicrolectureListActivity activity;
    public final String url;
    public final int index;
    public final CountDownLatch latch;
    public final int kind;

    public BitrateFetchTask(MicrolectureListActivity activity, String url, int index, CountDownLatch latch, int kind) {
        this.activity = activity;
        this.url = url;
        this.index = index;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoQualityDto quality = null;
        try {
            quality = activity.downloadLecture.getVideoDetails().getQualityDtos().get(index);
            int bitsPerSecond = MicrolectureListActivity.fetchBitrate(url);
            long durationMs = activity.downloadLecture.getVideoDetails().getEndPos()
                    - activity.downloadLecture.getVideoDetails().getStartPos();
            double megabytes = bitsPerSecond / 8.0 * (durationMs / 1000.0) / (1024.0 * 1024.0);
            quality.setSize(bitsPerSecond > 0 ? String.format(Locale.US, "%.1f", megabytes) : "0");
        } catch (Exception e) {
            Log.e("DownloadFlow", "bitrate fetch failed for " + url, e);
            if (quality != null) quality.setSize("0");
        } finally {
            latch.countDown();
        }
    }
}
