package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;

import errors.ErrorLogger;
import app.playback.PlayerBase;

/**
 * onError2 with kind 0 does nothing visible. Any other kind logs and opens user authentication.
 */
public final class VernacularErrorListener extends PlayerBase {
    public final int kind15;
    public final VernacularActivity activity;

    public VernacularErrorListener(VernacularActivity vernacularActivity, Context context, int i) {
        super(context, 3);
        this.kind15 = i;
        this.activity = vernacularActivity;
    }

    @Override
    public final void onError2(I5.y_2 error) {
        VernacularActivity vernacularActivity = this.activity;
        switch (this.kind15) {
            case 0:
                if (!vernacularActivity.isFinishing()) {
                    int i = VernacularActivity.$r8$clinit;
                    vernacularActivity.getClass();
                    return;
                }
                return;
            default:
                ErrorLogger.appendErrorAndLog(error, new StringBuilder("postError: "), "VERNACUALARLOG");
                VernacularActivity.openUserAuthentication(vernacularActivity);
                return;
        }
    }

    @Override
    public void onErrorResponse(I5.y_2 error) {
        // Through this entry point only kind 1 logs and opens authentication. Every other kind
        // defers to PlayerBase.
        switch (this.kind15) {
            case 1:
                ErrorLogger.appendErrorAndLog(error, new StringBuilder("postError: "), "VERNACUALARLOG");
                VernacularActivity.openUserAuthentication(this.activity);
                return;
            default:
                super.onErrorResponse(error);
                return;
        }
    }
}
