/*
 * One-shot location receiver for the home screen. It takes the newest fix in a delivered batch,
 * stops the home screen's location updates, and then hands the fix to the home screen to be saved.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import com.google.android.gms.location.LocationCallback;

public final class HomeLocationCallback extends LocationCallback {
    public final HomeScreen homeScreen;

    public HomeLocationCallback(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        // A null result fails immediately with an explicit NullPointerException message.
        if(result == null) {
            throw new NullPointerException("result is marked non-null but is null");
        } else {
            // Use the most recent location of the batch
            List<Location> locations = result.getLocations();
            Location location = locations.isEmpty() ? null : locations.get(locations.size() - 1);
            // An empty batch does nothing and leaves updates running, so a later batch can still
            // deliver a location.
            if(location != null) {
                Log.d("HomeScreen", "Location update received: " + location.toString());
                if (this.homeScreen.fusedLocationClient != null && this.homeScreen.locationListener != null) {
                    // Updates are removed before saving, so one fix ends the request even if
                    // saving is slow or fails.
                    this.homeScreen.fusedLocationClient.removeLocationUpdates(this.homeScreen.locationListener);
                }
                homeScreen.saveUserLocation(location);
            }
        }
    }
}
