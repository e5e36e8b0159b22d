/*
 * Handles clicks on two of BoardQuestionActivity's dialogs, with the branch chosen by the mode
 * fixed at construction. Mode 0 dismisses and cancels two of the activity's objects. Any other
 * mode closes the image-limit dialog, then either opens the camera or asks for camera permission,
 * and rebuilds the adapter for the selected-image list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import util.ViewInflater;
import app.adapter.MultiTypeAdapter;

public final class BoardClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: 0 runs the dismiss path, and every other value runs the
     * camera path.
     */
    public final int mode;
    public final BoardQuestionActivity activity;

    public BoardClickListener(BoardQuestionActivity boardQuestionActivity, int i)
    {
        this.mode = i;
        this.activity = boardQuestionActivity;
    }

    @Override
    public final void onClick(View v)
    {
        int mode = this.mode;
        BoardQuestionActivity boardQuestionActivity = this.activity;
        switch (mode)
        {
            case 0:
                boardQuestionActivity.volleyRequestQueue.dismiss();
                boardQuestionActivity.subjectName.cancel();
                break;
            default:
                boardQuestionActivity.imageLimitDialog.cancel();
                // Without the permission, a request with code 100 is issued instead of opening the
                // camera, and Android reports the user's answer through the activity's
                // permission-result callback.
                if (ContextCompat.checkSelfPermission(boardQuestionActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(boardQuestionActivity, new String[]{"android.permission.CAMERA"}, 100);
                }
                else {
                    boardQuestionActivity.openCamera();
                }
                // The adapter is rebuilt whether or not the camera opened, so the list shows the
                // current selectedImageUris right away.
                boardQuestionActivity.imageAdapter = new MultiTypeAdapter(boardQuestionActivity, boardQuestionActivity.selectedImageUris, boardQuestionActivity, boardQuestionActivity.currentContent.getLectureContentType(), 5);
                ViewInflater.configureRecyclerView(boardQuestionActivity.imageRecyclerView, LinearLayoutManager.VERTICAL);
                boardQuestionActivity.imageRecyclerView.setAdapter(boardQuestionActivity.imageAdapter);
                break;
        }
    }
}
