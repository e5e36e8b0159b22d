/*
 * Saves a new email from the profile editor and updates two point totals. It sets the email on the
 * user object, swaps the form for a progress bar and queues two GET requests carrying the user id
 * and a points value. The first goes to the point endpoint with points and uses response handler 2
 * and error case 5. The second goes to the doubt endpoint with doubtPoints and uses handler 1 and
 * error case 6. Both requests are only queued, so the dialog dismissal and email display below run
 * at once, and the responses may arrive in either order.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.HashMap;

public final class ProfileSaveClickListener implements View.OnClickListener {
    public final EditProfileActivity activity;
    public final int doubtPoints;
    public final String email;
    public final LinearLayout layout;
    public final ProgressBar progressBar;
    public final int points;

    /**
     * i becomes points and i2 becomes doubtPoints.
     */
    public ProfileSaveClickListener(EditProfileActivity editProfileActivity, String str, LinearLayout linearLayout, ProgressBar progressBar2, int i, int i2) {
        this.activity = editProfileActivity;
        this.email = str;
        this.layout = linearLayout;
        this.progressBar = progressBar2;
        this.points = i;
        this.doubtPoints = i2;
    }

    @Override
    public final void onClick(View view) {
        EditProfileActivity editProfileActivity = this.activity;
        // The email is kept only on userDto; the two requests carry just userId and the point
        // values.
        editProfileActivity.userDto.setEmail(this.email);
        this.layout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);

        HashMap hashMap = new HashMap();
        hashMap.put("userId", MyApplication.getString2("userId"));
        hashMap.put("points", Integer.valueOf(this.points));
        String urlWithParams = AppUtils.buildUrlWithParams("/secure/user/point", hashMap);
        BridgeHost instance = BridgeHost.getInstance(editProfileActivity);
        
        EditProfileResponseHandler handler = new EditProfileResponseHandler(editProfileActivity, 2);
        EditProfileErrorListener errorListener = new EditProfileErrorListener(editProfileActivity, editProfileActivity, 5);
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlWithParams, null, handler, errorListener);
        instance.addToRequestQueue(request);

        HashMap hashMap2 = new HashMap();
        hashMap2.put("userId", MyApplication.getString2("userId"));
        hashMap2.put("points", Integer.valueOf(this.doubtPoints));
        String urlWithParams2 = AppUtils.buildUrlWithParams("/secure/user/doubt", hashMap2);
        BridgeHost instance2 = BridgeHost.getInstance(editProfileActivity);
        
        EditProfileResponseHandler handler2 = new EditProfileResponseHandler(editProfileActivity, 1);
        EditProfileErrorListener errorListener2 = new EditProfileErrorListener(editProfileActivity, editProfileActivity, 6);
        
        JsonObjectRequest request2 = new JsonObjectRequest(Request.Method.GET, urlWithParams2, null, handler2, errorListener2);
        instance2.addToRequestQueue(request2);

        editProfileActivity.photoDialog.dismiss();

        editProfileActivity.emailPrompt.setVisibility(View.GONE);
        editProfileActivity.emailValue.setText(this.email);
        editProfileActivity.emailRow.setVisibility(View.VISIBLE);
        editProfileActivity.emailEditButton.setVisibility(View.VISIBLE);
    }
}
