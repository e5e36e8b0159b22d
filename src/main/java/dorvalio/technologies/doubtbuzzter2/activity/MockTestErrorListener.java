/*
 * Volley error listener for the mock-test leaderboard: onErrorMessage shows the error's message in
 * a long snackbar on the leaderboard's root layout. Both mode branches do the same thing, and the
 * second leaderboard argument and the 3 are only passed on to PlayerBase.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class MockTestErrorListener extends PlayerBase {
    public final int mode;
    public final MockTestLeaderBoard leaderBoard;

    public MockTestErrorListener(MockTestLeaderBoard mockTestLeaderBoard, MockTestLeaderBoard mockTestLeaderBoard2, int i) {
        super(mockTestLeaderBoard2, 3);
        this.mode = i;
        this.leaderBoard = mockTestLeaderBoard;
    }

    @Override // app.playback.PlayerBase
    public final void onErrorMessage(VolleyError apiError) {
        switch (mode) {
            case 0:
                AppUtils.showErrorSnackbarLong(leaderBoard.rootLayout, apiError.getMessage());
                return;
            default:
                AppUtils.showErrorSnackbarLong(leaderBoard.rootLayout, apiError.getMessage());
                return;
        }
    }
}
