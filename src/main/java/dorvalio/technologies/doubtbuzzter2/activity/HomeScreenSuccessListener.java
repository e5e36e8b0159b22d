package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.IntentSender;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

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
     * The object's type depends on kind: kinds 0 and 1 expect an AppUpdateInfo, kind 2 a Location that
     * may be null, and any other kind a LocationSettingsResponse whose value is not read. Pairing a kind with the wrong
     * task throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object object) {
        int n = this.kind;
        HomeScreen homeScreen = this.screen;
        switch (n) {
            case 1: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) object;
                homeScreen.getClass();
                // Kind 1 acts only when an update the app started is in progress and kind 0 only when
                // one is available. Both then start the same immediate update flow with 101.
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        homeScreen.locationClient.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, homeScreen, HomeScreen.UPDATE_REQUEST_CODE);
                        return;
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        // A failed send is only printed. Nothing is retried or shown to the user.
                        sendIntentException.printStackTrace();
                    }
                }
                return;
            }
            case 0: {
                AppUpdateInfo updateInfo = (AppUpdateInfo) object;
                homeScreen.getClass();
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        homeScreen.locationClient.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, homeScreen, HomeScreen.UPDATE_REQUEST_CODE);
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
                Log.d("HomeScreen", "--> fetchLastKnownLocation: Success");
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
                LocationSettingsResponse settingsResponse = (LocationSettingsResponse) object;
                homeScreen.startHighAccuracyLocationUpdates();
                return;
            }
        }
    }
}
