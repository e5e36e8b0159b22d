/*
 * Static helpers for building notifications. buildIntent turns a target string and JSON parameters
 * into the Intent to launch. toJsonObject converts a map of string values into a JSONObject,
 * parsing nested objects and arrays. downloadBitmap fetches an image on the calling thread, and
 * setTextOrHide and setupButton fill RemoteViews text, colors and button styling. The only shared
 * state is a single-thread executor. Most bad input falls back instead of throwing: an unknown
 * target opens HomeScreen, a failed image gives null and an invalid color gets a fallback color.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import util.ViewInflater;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import compat.RemoteViewsTintHelper;


import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility for building notification target intents, downloading bitmaps
 * and setting up RemoteViews.
 */
public abstract class NotificationHelper {

    private static final String TAG = "g";
    /**
     * Single-threaded, so submitted tasks run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Every branch assigns an Intent. A null or empty target opens HomeScreen. "external_link"
     * opens params.link with ACTION_VIEW. Any other target is treated as a fully qualified class
     * name to launch, and each param is copied into an extra.
     */
    public static Intent buildIntent(Context context, String target, JSONObject targetParams) {
        Intent intent;

        try {
            if (target == null || target.isEmpty()) {
                intent = new Intent(context, HomeScreen.class);

            } else if (target.equals("external_link")) {
                // With no params there is no link to open, so it falls back to HomeScreen.
                if (targetParams == null) {
                    Log.e(TAG, "Missing link for target: " + target);
                    intent = new Intent(context, HomeScreen.class);
                } else {
                    // getString throws JSONException when "link" is absent, and the outer catch
                    // turns that into a HomeScreen intent.
                    String url = targetParams.getString("link");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
            } else {
                // A name not on the classpath throws ClassNotFoundException and ends at
                // HomeScreen.
                Class<?> cls = Class.forName(target);
                intent = new Intent(context, cls);
                if (targetParams != null) {
                    Iterator<String> keys = targetParams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            Object value = targetParams.get(key);
                            // Only Integer and Boolean keep their type. Every other value, such as
                            // 12.5, a Long or a nested object, arrives as its string form; for
                            // example 12.5 becomes the extra "12.5".
                            if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            } else {
                                // Default to String
                                intent.putExtra(key, value.toString());
                            }
                        } catch (JSONException e) {
                            // A failing key is logged and skipped, so the remaining keys are still
                            // copied.
                            Log.w(TAG, "Invalid param for key: " + key, e);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Target class not found: " + target, e);
            intent = new Intent(context, HomeScreen.class);
        } catch (JSONException e) {
            Log.e(TAG, "Error in parsing jSON :: " + target, e);
            intent = new Intent(context, HomeScreen.class);
        }

        return intent;
    }


    /**
     * Each value is cast to String and trimmed. Text starting with '{' or '[' is parsed into a
     * nested JSONObject or JSONArray, and anything else is stored as the trimmed string. Example:
     * " [1,2] " becomes a JSONArray holding 1 and 2.
     */
    public static JSONObject toJsonObject(Map<?, ?> data) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            try {
                String value = ((String) entry.getValue()).trim();
                if (value.startsWith("{")) {
                    json.put((String) entry.getKey(), new JSONObject(value));
                } else if (value.startsWith("[")) {
                    json.put((String) entry.getKey(), new JSONArray(value));
                } else {
                    json.put((String) entry.getKey(), value);
                }
            } catch (Exception e) {
                // If it's not a valid JSON, fallback to original
                try {
                    // Reached when the cast fails or when text starts with a brace but is not
                    // valid JSON. The raw, untrimmed value is stored instead, and if even that put
                    // fails the entry is dropped without a trace.
                    json.put((String) entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return json;
    }

    /**
     * Network I/O runs on the calling thread. A blank URL returns null at once. Any exception,
     * including the one Android raises for network access on the main thread, is logged and gives
     * null. BitmapFactory also returns null for undecodable data.
     */
    public static Bitmap downloadBitmap(String urlString) {
        if (urlString == null || urlString.trim().isEmpty()) return null;

        try {
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urlString))) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to download image: " + urlString, e);
            return null;
        }
    }

    /**
     * Null or blank text sets the view to GONE, so it takes no space. Otherwise primaryColor is
     * tried first. Example: an unparsable primary throws IllegalArgumentException, so a secondary
     * of "#FFFFFF" gives white.
     */
    public static void setTextOrHide(RemoteViews views, int viewId, String text, String primaryColor, String secondaryColor) {
        if (text == null || text.trim().isEmpty()) {
            views.setViewVisibility(viewId, View.GONE);
        } else {
            views.setTextViewText(viewId, text);
            try {
                views.setTextColor(viewId, Color.parseColor(primaryColor));
            } catch (IllegalArgumentException e) {
                views.setTextColor(viewId, Color.parseColor(secondaryColor));
            }
            // Setting VISIBLE explicitly undoes any earlier GONE on the same view id.
            views.setViewVisibility(viewId, View.VISIBLE);
        }
    }

    /**
     * Fills the call-to-action view: the text goes through setTextOrHide with white as its
     * fallback color, then btnStyle chooses the background. "rounded", in any letter case, uses
     * the notoffcon drawable, tinted with bgColor only on API 31+. Any other style paints bgColor
     * as a flat background color. If bgColor cannot be parsed, the same style choice is made with
     * a fixed fallback color.
     */
    public static void setupButton(RemoteViews views, String text, String textColor, String bgColor, String btnStyle) {

        // text must be non-null. An empty string leaves the button untouched.
        if (text.isEmpty()) return;
        int btnID = R.id.cta_text;
        // Set the text and text color
        setTextOrHide(views, btnID, text, textColor, "#FFFFFF");
        ViewInflater.logConcat("setupButton style: ", btnStyle, TAG);
        // Background color
        try {
            // Apply rounded/flat style first
            if ("rounded".equalsIgnoreCase(btnStyle)) {
                // Rounded background drawable
                views.setInt(btnID, "setBackgroundResource", R.drawable.notoffcon);

                // Only apply color tint on Android 12+ (API 31+)
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(bgColor));
                // bgColor is parsed before this version check, so an invalid color reaches the
                // catch on every API level, even where no tint would be applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    RemoteViewsTintHelper.setBackgroundTint(views, colorStateList);
                }
            } else {
                Log.d(TAG, "Button style set to flat with color: " + bgColor);

                views.setInt(btnID, "setBackgroundColor", Color.parseColor(bgColor));
            }

        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException from parseColor lands here. The fallback repeats
            // the rounded or flat choice using a constant color.
            Log.w(TAG, "Invalid button background color: " + bgColor);

            // Apply fallback style
            if ("rounded".equalsIgnoreCase(btnStyle)) {
                views.setInt(btnID, "setBackgroundResource", R.drawable.notoffcon);

                ColorStateList fallbackColor = ColorStateList.valueOf(Color.parseColor("#1E88E5"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    RemoteViewsTintHelper.setBackgroundTint(views, fallbackColor);
                }
            } else {
                views.setInt(btnID, "setBackgroundColor", Color.parseColor("#1E88E5"));
            }
        }
    }


}
