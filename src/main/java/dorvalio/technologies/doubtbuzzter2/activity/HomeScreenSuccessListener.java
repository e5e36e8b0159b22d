package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.IntentSender;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

// Handles the success results of HomeScreen's update and location tasks; kind selects which one.
public final class HomeScreenSuccessListener
        implements OnSuccessListener {

    public final int kind;

    public final HomeScreen screen;


    public HomeScreenSuccessListener(HomeScreen screen, int n) {
        this.kind = n;
        this.screen = screen;
    }


    /**
     * The object's type depends on kind: kinds 0 and 1 expect a g9.a_2, kind 2 a Location that may
     * be null, and any other kind a g8.m_2 whose value is not read. Pairing a kind with the wrong
     * task throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object object) {
        int n = this.kind;
        HomeScreen homeScreen = this.screen;
        switch (n) {
            case 1: {
                g9.a_2 updateInfo = (g9.a_2) object;
                homeScreen.getClass();
                // Kind 1 acts only when field a is 3 and kind 0 only when it is 2. Both then make
                // the same g9.c_2.b call with 101.
                if (updateInfo.a == 3) {
                    try {
                        homeScreen.locationClient.getClass();
                        g9.c_2.b(updateInfo, homeScreen, 101);
                        return;
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        // A failed send is only printed. Nothing is retried or shown to the user.
                        sendIntentException.printStackTrace();
                    }
                }
                return;
            }
            case 0: {
                g9.a_2 updateInfo = (g9.a_2) object;
                homeScreen.getClass();
                if (updateInfo.a == 2) {
                    try {
                        homeScreen.locationClient.getClass();
                        g9.c_2.b(updateInfo, homeScreen, 101);
                        return;
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                    }
                }
                return;
            }
            case 2: {
                Location location = (Location) object;
                homeScreen.getClass();
                Log.d((String)"HomeScreen", (String)"--> fetchLastKnownLocation: Success");
                // A null last location falls back to high accuracy updates instead of saving
                // anything.
                if (location != null) {
                    homeScreen.saveUserLocation(location);
                    return;
                } else {
                    homeScreen.startHighAccuracyLocationUpdates();
                }
                return;
            }
            default: {
                g8.m_2 settingsResponse = (g8.m_2) object;
                homeScreen.startHighAccuracyLocationUpdates();
                return;
            }
        }
    }
}
