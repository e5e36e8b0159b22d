/*
 * Builds and closes a one-button popup on the leaderboard screen, using the screen's
 * progressmyDialog field as the link between the two listener kinds. The building click also
 * stores the next allowed popup time. The dismissing click closes whatever dialog that field holds
 * when it fires.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * kind 0 builds the rating popup and 1 dismisses it. The popup's button gets a kind 1 listener,
 * so pressing it closes the popup it sits in.
 */
public final class MockTestLeaderBoardClickListener implements View.OnClickListener {
    public final int kind;

    public final MockTestLeaderBoard leaderBoard;

    @Override
    public final void onClick(View v) {
        MockTestLeaderBoard mockTestLeaderBoard = this.leaderBoard;
        switch (this.kind) {
            case 0:
                int i = MockTestLeaderBoard.DEFAULT_INDEX;
                mockTestLeaderBoard.getClass();
                mockTestLeaderBoard.progressmyDialog = new Dialog(mockTestLeaderBoard);
                mockTestLeaderBoard.progressmyDialog.setContentView(R.layout.layout_mock_test_rating_popup);
                mockTestLeaderBoard.progressmyDialog.getWindow().setBackgroundDrawable(mockTestLeaderBoard.getDrawable(R.drawable.bg_dialog_window_two));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting
                // the content.
                mockTestLeaderBoard.progressmyDialog.getWindow().setLayout(-1, -2);
                // Back and outside taps cannot close it, so the button is the only way out.
                mockTestLeaderBoard.progressmyDialog.setCancelable(false);
                CardView cardView = (CardView) mockTestLeaderBoard.progressmyDialog.findViewById(R.id.bookNowBtn);
                ImageView imageView2 = (ImageView) mockTestLeaderBoard.progressmyDialog.findViewById(R.id.imageView2);
                // Next popup time: 12 hours from now
                MyApplication.saveData(System.currentTimeMillis() + 43200000L, "PopupStoreTime");
                cardView.setOnClickListener(new MockTestLeaderBoardClickListener(mockTestLeaderBoard, 1));
                mockTestLeaderBoard.progressmyDialog.show();
                break;
            default:
                // Reads the field at click time, so it closes the most recently built dialog.
                mockTestLeaderBoard.progressmyDialog.dismiss();
                break;
        }
    }

    public MockTestLeaderBoardClickListener(MockTestLeaderBoard mockTestLeaderBoard, int i) {
        this.kind = i;
        this.leaderBoard = mockTestLeaderBoard;
    }
}
