/*
 * Routes a tap on a micro-lecture row to the adapter's activity, choosing the action by a mode
 * fixed at construction for one list position.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;

import java.util.ArrayList;

public final class ItemClickListener2 implements android.view.View.OnClickListener {

    public final MicroLectureAdapter adapter;
    public final int mode, position;
    public ItemClickListener2(MicroLectureAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 opens the lecture video, mode 1 selects the lecture for the player, and any other
        // mode shows the download progress for this position.
        switch (mode){
            case 0:
                adapter.lectureActivity.openLectureVideo(position);
                break;

            case 1:
                MicrolectureListActivity stream = adapter.lectureActivity;
                // The chosen lecture is stored on the activity before the lock check; when it is
                // unlocked, the activity's own quality list is cleared and refilled in place from
                // this lecture before initializePlayer runs, and when locked only the lock dialog
                // shows.
                stream.downloadLecture =  stream.microLectures.get(position);
                if (!stream.downloadLecture.isLocked()) {
                    ArrayList list = stream.qualityDtosList;
                    list.clear();
                    list.addAll(stream.downloadLecture.getVideoDetails().getQualityDtos());
                    stream.initializePlayer();
                } else {
                    stream.lockDialog.show();
                }
                break;

            default:
                adapter.lectureActivity.showDownloadProgress(position);
                break;
        }
    }
}
