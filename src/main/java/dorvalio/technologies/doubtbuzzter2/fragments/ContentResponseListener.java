/*
 * Handles Volley success responses for HomeFragment, with the mode chosen at construction. Mode 0
 * parses the JSON with the host's Gson into a MicroLectureContentDto stored on the host, then
 * handles a pending route and cancels the host's timer. Any other mode logs the response and
 * schedules TooltipRunnable mode 1 with the same route.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;


import com.android.volley.Response;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class ContentResponseListener implements Response.Listener {
    public final int mode;
    public final HomeFragment host;
    public final String route;

    public ContentResponseListener(HomeFragment homeFragment, String str, int i) {
        this.mode = i;
        this.host = homeFragment;
        this.route = str;
    }

    @Override
    public final void onResponse(Object o) {
        String route = this.route;
        HomeFragment homeFragment = this.host;
        JSONObject response = (JSONObject) o;
        switch (this.mode) {
            case 0:
                // The anonymous subclass keeps the full generic type so Gson can build the DTO
                // from it.
                TypeToken<MicroLectureContentDto> token = new TypeToken<MicroLectureContentDto>() {};
                String json = response.toString();
                Type type = token.getType();
                homeFragment.microLectureContent = (MicroLectureContentDto) homeFragment.gson.fromJson(json, type);
                // isNotEmpty is false for both null and "", so without a route the content is only
                // stored and the timer keeps running.
                if (StringUtils.isNotEmpty(route)) {
                    homeFragment.handleRoute(route);
                    homeFragment.timer.cancel();
                }
                break;
            default:
                Log.d("x0", "Switch API Success: " + response);
                // Posting to the main looper runs the runnable on the UI thread 3000 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new TooltipRunnable(homeFragment, route, 1), 3000L);
                break;
        }
    }
}
