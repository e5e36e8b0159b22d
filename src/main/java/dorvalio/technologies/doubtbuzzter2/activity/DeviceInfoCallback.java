package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * What MessageTask kind 20 hands back to the main thread (kind 21): the screen that sends the
 * device details, the request parameters they are merged into, and the context the send time is
 * saved with.
 */
public final class DeviceInfoCallback {
    public final Activity screen;
    public final HashMap<String, Object> params;
    public final Context context;

    public DeviceInfoCallback(Activity screen, HashMap<String, Object> params, Context context) {
        this.screen = screen;
        this.params = params;
        this.context = context;
    }
}
