/*
 * Opens a screen from a notification: parses the "data" JSON extra into NotificationDto, logs the
 * click, converts the params JSON into a map and navigates through AppUtils.navigateWithParams. It
 * finishes in every path, so it never stays on screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NotificationDto;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHandlerActivity extends androidx.appcompat.app.AppCompatActivity{
    /**
     * Nested objects become nested maps by recursion, and arrays are kept as JSON strings;
     * example: {"a":{"b":1},"c":[1,2]} becomes {a={b=1}, c="[1,2]"}. Any parse failure returns
     * null.
     */
    public static HashMap jsonToMap(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            HashMap<String, Object> map = new HashMap<>();

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);

                if (value instanceof JSONObject) {
                    value = jsonToMap(value.toString());
                } else if (value instanceof JSONArray) {
                    value = value.toString();
                }

                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");

        NotificationDto notificationDto = null;
        try{
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing extra leads to the finish below.
            notificationDto = gson.fromJson(data, NotificationDto.class);
        }catch (Exception ignore){}

        if(notificationDto == null) {
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        MyApplication.logFirebaseEventWithBundle("log_notification_click",bundle);


        String navType = notificationDto.getNavType();
        String className = notificationDto.getClassName();

        HashMap<String, Object> params = jsonToMap(notificationDto.getParams());

        // Missing or unparseable params become an empty map, so navigation still happens.
        if(params == null)
            params = new HashMap<>();

        // The click is already logged here; without both navType and className the activity closes
        // without navigating.
        if(navType == null || className == null){
            finish();
            return;
        }

        AppUtils.navigateWithParams(this, navType, className, params);

        finish();
    }
}
