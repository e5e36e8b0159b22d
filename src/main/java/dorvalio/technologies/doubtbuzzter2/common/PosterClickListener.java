/*
 * Handles both kinds of click on a PosterDialog, chosen by type: 0 closes the poster, and any
 * other value acts on the poster image and then closes it if the dialog is still showing. The
 * image action opens the dialog's target activity with its string extras when one is set.
 * Otherwise it runs the refer-and-win callback through the host's HomeScreen and logs an analytics
 * event. Closing goes through the dialog's dismiss, which also notifies its dismiss listener.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public final class PosterClickListener implements View.OnClickListener {
    public final int type;
    public final PosterDialog wrapper;

    public PosterClickListener(PosterDialog posterDialog, int type) {
        this.type = type;
        this.wrapper = posterDialog;
    }


    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                // Stop the progress animation and close the poster
                if (wrapper.progressAnimator != null && wrapper.progressAnimator.isRunning()) {
                    // Cancelled here as well as in dismiss, so the animation stops before the
                    // dialog closes.
                    wrapper.progressAnimator.cancel();
                }
                wrapper.dismiss();
                break;
            default:
                // A click after the dialog has closed does nothing.
                if (wrapper.isShowing()) {
                    // If we have target activity set up
                    if (wrapper.targetActivity != null) {
                        try {
                            Intent intent = new Intent(wrapper.getContext(), wrapper.targetActivity);

                            // Add extra parameters
                            for (Map.Entry<String, String> entry : wrapper.extras.entrySet()) {
                                intent.putExtra(entry.getKey(), entry.getValue());
                            }

                            wrapper.getContext().startActivity(intent);
                        } catch (Exception e) {
                            // A launch failure is only logged; the dialog is still dismissed
                            // below.
                            Log.e("r", "Error starting target activity", e);
                        }
                    }
                    // If we have host set up
                    else if (wrapper.host != null) {
                        // Needs host.homeScreen to be set; its rootLayout is passed to the
                        // callback.
                        HomeScreen homeScreen = wrapper.host.homeScreen;
                        HomeFragment.handleReferWinCallBack(homeScreen, homeScreen.rootLayout, null);

                        // Log analytics event
                        Map<String,Object> map = new HashMap<>();
                        map.put("clickFrom", "poster");
                        MyApplication.logFirebaseEventWithParams("refer_win_click", map);
                    }

                    wrapper.dismiss();
                }
                break;
        }
    }
}
