/*
 * Click handler for the thumbs-up and thumbs-down buttons on one chat bot response: mode 0 records
 * a positive vote, any other mode a negative one. The vote is stored on the DoubtBotResponse as a
 * Boolean, where null means no vote yet. On a vote the icon is swapped and the screen sends the
 * feedback with the response id.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;

public final class ThumbsFeedbackClickListener implements View.OnClickListener {
    // 0: thumbs up, otherwise thumbs down
    public final int mode;
    public final DoubtChatScreen screen;
    public final DoubtBotResponse response;
    public final ImageView thumbView;

    public ThumbsFeedbackClickListener(DoubtChatScreen screen, DoubtBotResponse response, ImageView thumbView, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.response = response;
        this.thumbView = thumbView;
    }

    @Override
    public final void onClick(View view) {
        ImageView thumbView = this.thumbView;
        DoubtBotResponse response = this.response;
        DoubtChatScreen screen = this.screen;
        switch (mode) {
            case 0:
                Log.i("RESPONSEACTIONS", "THUMBSUP :: TEXT_OPTOIN");
                // feedback can only be given once per response
                if (response.getThumbsUp() == null) {
                    Log.i("RESPONSEACTIONS", "THUMBSUP :: TEXT_OPTION_CLICKED");
                    response.setThumbsUp(Boolean.TRUE);
                    thumbView.setImageResource(2131231547);
                    screen.sendFeedback(response.getResponseId(), true);
                }
                return;
            default:
                // Either button sets thumbsUp to a non-null value, so after one vote both buttons
                // ignore clicks.
                if (response.getThumbsUp() == null) {
                    response.setThumbsUp(Boolean.FALSE);
                    thumbView.setImageResource(2131231545);
                    // A negative vote also opens the screen's feedback layout before the feedback
                    // is sent.
                    screen.feedbackLayout.setVisibility(View.VISIBLE);
                    screen.sendFeedback(response.getResponseId(), false);
                }
                return;
        }
    }
}
