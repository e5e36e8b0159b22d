/*
 * Ties the location feed to observers: onActive starts a one-shot last-fix lookup and periodic
 * updates, and onInactive unregisters the same callback, so updates flow only while an observer is
 * active.
 */
package data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.List;

/**
 * The user's location while observed (UserOnBoardingActivity): the last known fix first, then the
 * fused provider's updates. Without a location permission nothing is requested and no value comes.
 */
public final class UserDataSource extends LiveData<Location> {
    public final Context context;
    public final FusedLocationProviderClient locationClient;
    public final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // The last entry of a batch is the newest fix.
            List<Location> locations = result.getLocations();
            // Stops size() - 1 from becoming -1 when a batch is empty.
            if (!locations.isEmpty()) {
                setValue(locations.get(locations.size() - 1));
            }
        }
    };

    public UserDataSource(Context context) {
        // Keeps the application context so that this source, which can outlive a screen, holds no
        // activity.
        this.context = context.getApplicationContext();
        this.locationClient = LocationServices.getFusedLocationProviderClient(this.context);
    }

    public final boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onActive() {
        // The permission is checked on each activation, so one granted later takes effect the next
        // time an observer becomes active.
        if (!hasPermission()) {
            return;
        }
        // The task's success listener runs on the main thread, so setValue is allowed there. A
        // null result, meaning there is no cached fix, is skipped.
        locationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                setValue(location);
            }
        });
        // Asks for a fix about every 10,000 ms (10 s) at balanced-power accuracy.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L).build();
        // The main looper delivers the callback on the main thread, where setValue is allowed.
        locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    @Override
    public final void onInactive() {
        locationClient.removeLocationUpdates(callback);
    }
}
