/*
 * On a failed request it logs the error under a fixed tag and then carries on with login using the
 * user name and credential it was built with. A failure of this call therefore does not stop
 * sign-in.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;

import util.ViewInflater;
import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class LoginErrorListener extends PlayerBase {

    public final UserAuthenticationActivity activity;
    public final String userName;
    public final String credential;

    /**
     * The third argument is kept as the user name and the fifth as the credential.
     */
    public LoginErrorListener(UserAuthenticationActivity activity, Context mode, String tabPosition, String size, String position) {
        super(mode, 3);
        this.activity = activity;
        this.userName = tabPosition;
        this.credential = position;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        ViewInflater.logError(error, new StringBuilder("postError: "), "VERNACUALARLOG");
        // Both error callbacks do the same logging and continue the login in the same way,
        // whichever one the base class invokes.
        this.activity.continueLogin(this.userName, this.credential);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ViewInflater.logError(error, new StringBuilder("postError: "), "VERNACUALARLOG");
        this.activity.continueLogin(this.userName, this.credential);
    }
}
