/*
 * Volley success listener for a location save request. It logs the JSON response, then stores the
 * latitude and longitude given at construction as a JSON object under "user_location" and sets
 * "user_location_saved" to true. The response body itself is not stored.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public final class LocationSaveListener implements Response.Listener{
    public final double latitude;
    public final double longitude;
    public LocationSaveListener(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResponse(Object result) {
        // The result must be a JSONObject; anything else throws ClassCastException before any data
        // is saved.
        JSONObject response = (JSONObject) result;
        Log.d("HomeScreen", "saveUserLocationInDb: " + response.toString());
        // Store the location as JSON
        Gson gson = new Gson();
        // If building or serialising the map fails, null is stored under the key instead, and the
        // saved flag is still set to true afterwards.
        try {
            HashMap<String, Double> location = new HashMap<>();
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            MyApplication.saveData(gson.toJson(location), "user_location");
        } catch (Exception e) {
            MyApplication.saveData(null, "user_location");
        }
        MyApplication.saveData(true, "user_location_saved");
    }
}
