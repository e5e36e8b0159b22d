/*
 * Handles an install broadcast that carries a URL-encoded referrer query string. onReceive decodes
 * the string and stores every parameter as JSON. It also stores a selected course id when utm_term
 * is courseId, and a Base64-decoded referral code with its source and two true flags, then starts
 * a Firebase Remote Config fetch. The two static helpers do the parsing: parseQueryParams builds
 * the full key/value map, while getQueryParam looks up a single key in the raw string. Each value
 * is persisted through MyApplication.savePreservedValue.
 */
package dorvalio.technologies.doubtbuzzter2.receiver;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import listeners.OptionClickListener;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.Base64;

import java.net.URLDecoder;
import java.util.HashMap;


public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Uses the part after the first '?' when there is one, splits it on '&', and splits each pair
     * at its first '='. Both key and value are trimmed. Pairs with an empty key are dropped, bare
     * keys map to an empty string, and a later duplicate overwrites an earlier one. Example:
     * "x?a=1&flag&=v&a=2" gives {a=2, flag=""}. Null or empty input gives an empty map.
     */
    public static HashMap<String, String> parseQueryParams(String referrer) {
        HashMap<String, String> params = new HashMap<>();
        if (referrer == null || referrer.isEmpty()) return params;

        if (referrer.contains("?")) {
            referrer = referrer.substring(referrer.indexOf("?") + 1);
        }

        String[] pairs = referrer.split("&");

        for (String pair : pairs) {
            String[] keyValue = pair.split("=", 2); // Limit 2 to avoid catching "=" in value
            if (keyValue.length == 2) {
                String key = keyValue[0].trim();
                String value = keyValue[1].trim();
                // Ensure the key is not empty
                if (!key.isEmpty()) {
                    params.put(key, value);
                }
            } else if (keyValue.length == 1 && !keyValue[0].isEmpty()) {
                // Handles keys without values (e.g., "key&")
                params.put(keyValue[0].trim(), "");
            }
        }
        return params;
    }

    /**
     * Returns the text after the first '=' of the first pair that starts with key plus '=', or
     * null when no pair does. Unlike parseQueryParams, it neither strips a '?' prefix nor trims.
     */
    public static String getQueryParam(String referrer, String key) {
        String[] pairs = referrer.split("&");
        for (String pair : pairs) {
            if (pair.startsWith(key.concat("="))) {
                return pair.split("=", 2)[1];
            }
        }
        return null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            try {
                // Decode the referrer string
                referrer = URLDecoder.decode(referrer, "UTF-8");
                // Decoding happens before any splitting, so an encoded %26 or %3D inside a value
                // becomes a separator for both helpers.
                Log.d("InstallReferrerReceiver", "REGISTER referrer: " + referrer);
                Log.d("InstallReferrerReceiver", "Decoded referrer: " + referrer);
                parseQueryParams(referrer);

                try {
                    Gson gson = new Gson();
                    // The whole parsed map is stored as one JSON object under all_utm_params. Any
                    // exception here is caught locally, so the steps below still run.
                    MyApplication.savePreservedValue(gson.toJson(parseQueryParams(referrer)), "all_utm_params");

                } catch (Exception e){

                }
                // selected_course_id is written only when utm_term is exactly courseId and
                // utm_content exists. For example, utm_term=courseId&utm_content=42 stores 42.
                if (getQueryParam(referrer, "utm_term") != null){
                    if (getQueryParam(referrer, "utm_term").equals("courseId")) {
                        if (getQueryParam(referrer, "utm_content") != null) {
                            MyApplication.savePreservedValue(getQueryParam(referrer, "utm_content"), "selected_course_id");
                        }
                    }
                }
                // Extract parameters
                String referral_code = getQueryParam(referrer, "referral_code");
                // referral_code is expected as Base64 text. If it is missing or not valid Base64,
                // decode throws and control jumps to the outer catch, so none of the referral
                // values, flags or the config fetch below happen.
                byte[] bytes = Base64.getDecoder().decode(referral_code);
                String code = new String(bytes);
                String source = getQueryParam(referrer, "utm_source");

                MyApplication.savePreservedValue(code, "referral_code");
                // source is null when utm_source is absent, and it is stored as is.
                MyApplication.savePreservedValue(source, "referral_source");
                MyApplication.savePreservedValue(true, "referral_detected");

                // Store pending redirect flag
                MyApplication.savePreservedValue(true, "referral_redirected_pending");

                // Apply remote config settings and fetch the config
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.ensureInitialized();

                FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
                // With a 3600-second minimum interval, a fetch made within an hour of the last
                // successful one is answered from the cached config.
                settings.setMinimumFetchIntervalInSeconds(3600L);
                FirebaseRemoteConfigSettings finalSettings = settings.build();

                remoteConfig.setConfigSettingsAsync(finalSettings);

                // The fetch completion goes to an OptionClickListener built with 0, this config
                // instance and the decoded referral code.
                remoteConfig.fetch().addOnCompleteListener(new OptionClickListener(0, remoteConfig, code));

                // Log detected values
                Log.d("InstallReferrerReceiver", "Referral code: ".concat(code));
                Log.d("InstallReferrerReceiver", "UTM Source: " + source);
            } catch (Exception e) {
                // Decode, Base64 and Firebase exceptions all end processing here and are only
                // logged.
                Log.e("InstallReferrerReceiver", "Failed to decode referrer", e);
            }
        } else {
            Log.w("InstallReferrerReceiver", "No referrer received");
        }
    }
}
