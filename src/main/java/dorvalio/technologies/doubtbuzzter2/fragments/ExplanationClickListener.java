/*
 * Handles the clicks in a question's explanation. Action 0 shows explanationDialog and action 1
 * dismisses it, so both rely on the dialog already existing on the host. Action 2 copies the
 * explanation text. Any other action plays the explanation video.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class ExplanationClickListener implements View.OnClickListener {
    public final int action;
    public final QuestionFragment host;

    public ExplanationClickListener(QuestionFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                host.explanationDialog.show();
                break;
            case 1:
                host.explanationDialog.dismiss();
                break;
            case 2:
                QuestionFragment questionFragment = host;
                // Requires an attached activity to reach the clipboard service; the clip holds the
                // question's explanation as plain text.
                ClipboardManager clipboard = (ClipboardManager) questionFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", questionFragment.question.getExplanation());
                clipboard.setPrimaryClip(clip);
                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout,questionFragment.getString(R.string.copy_to_clipboard)+"!");
                break;
            default:
                questionFragment = host;
                Intent intent = new Intent(questionFragment.getActivity(), ExoPlayerActivity.class);
                intent.putExtra("video_uri", questionFragment.question.getVideoUrl());
                // Both times are reset to 0 before they are read back, so the player always
                // receives 0 for video_starting and video_ending, and the question keeps those
                // zeros afterwards.
                questionFragment.question.setVideoEndingTime(0L);
                questionFragment.question.setVideoStartingTime(0L);
                // Include starting and ending times in the Intent extras
                intent.putExtra("video_starting", questionFragment.question.getVideoStartingTime());
                intent.putExtra("video_ending", questionFragment.question.getVideoEndingTime());

                // Start the ExoPlayerActivity
                questionFragment.startActivity(intent);
                break;
        }
    }
}
