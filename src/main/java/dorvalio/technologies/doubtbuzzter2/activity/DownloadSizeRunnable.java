/*
 * Estimates the download size in megabytes of one quality variant of the activity's pending
 * lecture. It uses the clip's duration and the given bitrate, then writes the formatted figure
 * onto that quality's entry.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;


import java.text.DecimalFormat;

public final class DownloadSizeRunnable implements Runnable {
    public final MicrolectureListActivity activity;
    public final int bitrate;
    public final int qualityIndex;

    public DownloadSizeRunnable(MicrolectureListActivity microlectureListActivity, int n, int n2) {
        this.activity = microlectureListActivity;
        this.bitrate = n;
        this.qualityIndex = n2;
    }

    @Override
    public final void run() {
        MicrolectureListActivity microlectureListActivity = this.activity;
        // The positions are divided by 1000, so they are treated as milliseconds. Long division
        // drops the remainder, so 90,500 ms becomes 90 s.
        long timeInSeconds = (microlectureListActivity.downloadLecture.getVideoDetails().getEndPos() - microlectureListActivity.downloadLecture.getVideoDetails().getStartPos()) / 1000L;
        int n = this.bitrate;
        // bits per second times seconds, divided by 8e6 bits per MB
        String review = new DecimalFormat("#.##").format(n * timeInSeconds / 8E06);
        Log.d("Download Status", "Total time: " + timeInSeconds + " seconds, Bitrate: " + n + " bps, Approx size: " + review + " MB");
        Log.d("Download Status", "Bitrate: " + n + ", Approx size: " + review);
        // qualityIndex must be a valid position in the quality list, or get throws.
        microlectureListActivity.downloadLecture.getVideoDetails().getQualityDtos().get(this.qualityIndex).setSize(review);
    }
}
