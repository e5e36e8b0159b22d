/*
 * Reacts to a click according to action: 0 sends ReferAndEarn back, 1 shows its terms dialog and
 * merges the auth token into the Firestore Admin document for the stored userId, and any other
 * value runs ReelsActivity's super back press. target must be of the type that action casts to, or
 * the click ends in a ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.util.Log;
import android.view.View;

import app.net.SuccessHandler;
import com.google.firebase.firestore.SetOptions;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;

import java.util.HashMap;

/**
 * Handles button clicks for various actions in the BasePopUpActivity
 */
public final  class ClickActionListener implements View.OnClickListener {

    /**
     * Fixed at construction; selects the branch in onClick.
     */
    public final int action;

    public final BasePopUpActivity target;

    public ClickActionListener(int kind, BasePopUpActivity target) {
        this.action = kind;
        this.target = target;

    }


    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                ReferAndEarn referAndEarn = (ReferAndEarn)this.target;
                int defaultCode = ReferAndEarn.defaultCode;
                referAndEarn.onBackPressed();
                break;
            case 1:
                ReferAndEarn referAndEarn1 = (ReferAndEarn)this.target;
                referAndEarn1.termsDialog.show();
                // The dialog is shown before this block, so it appears even when the token write
                // below fails.
                try {

                    HashMap<String, String> fcmToken = new HashMap<>();
                    String nonNullValue = MyApplication.getAuthToken();
                    fcmToken.put("token", nonNullValue);

                    String string = MyApplication.getString2("userId");

                    // SetOptions.merge() writes only the token field and keeps the document's
                    // other fields; a null userId becomes the id "null" through String.valueOf.
                    referAndEarn1.firestore.collection("Admin").document(String.valueOf(string)).set(fcmToken, SetOptions.merge()).addOnSuccessListener(new SuccessHandler(2));
                    Log.i("FCM TOKEN ", "token write requested");
                } catch (Exception e) {
                    Log.d("error", "error");
                }

                break;
            default:
                ReelsActivity reelsActivity = (ReelsActivity) this.target;
                ReelsActivity.invokeSuperBackPressed(reelsActivity);
                break;
        }
    }


}
