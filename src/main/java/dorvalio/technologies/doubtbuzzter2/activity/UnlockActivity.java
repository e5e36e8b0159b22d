/*
 * Shows a pop-up whose images, texts, button, skip label and condition message come from JSON. The
 * JSON is read from the Remote Config key unlock_subscription_screen_data or, when that is empty,
 * from the same key in app storage. onCreate binds the views, parses the JSON section by section,
 * and keeps className and a params map in public fields. Click listeners for the primary button
 * and skip container, and a back-press callback, are attached after parsing whether or not it
 * succeeded. jsonToMap turns nested JSON objects into nested HashMaps for params.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import app.listeners2.BackPressCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnlockActivity extends BasePopUpActivity {

    public static final int DEFAULT_REQUEST = 0;

    public ImageView topLeftImage,bubbleTail,middleImage;
    public TextView conditionText,dropperLineText,skipText;

   public String conditionType;
    public String className;
    public MaterialCardView primaryButton,skipContainer;

    public HashMap params = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skip_video_onboarding);

        topLeftImage = findViewById(R.id.topLeftImage);
        bubbleTail = findViewById(R.id.bubbleTail);

        conditionText = findViewById(R.id.conditionText);
        dropperLineText = findViewById(R.id.dropperLineText);
        middleImage = findViewById(R.id.middleImage);

        primaryButton = findViewById(R.id.primaryButton);
        skipContainer = findViewById(R.id.skipContainer);
        skipText = findViewById(R.id.skipText);


        String unlockJson = FirebaseRemoteConfig.getInstance().getString("unlock_subscription_screen_data");

         // When Remote Config returns an empty string, the copy saved under the same key in app
         // storage is used. That copy may be null, which the check inside the try handles.
         if(StringUtils.isEmpty(unlockJson)){
             unlockJson = MyApplication.getString2("unlock_subscription_screen_data");
         }

         // Reset to a new empty map before the params section fills it.
         params = new HashMap();

        // Reset so that a configuration without className leaves it null.
        className = null;

        // A JSONException in any section, such as malformed text or a non-boolean read with
        // getBoolean, ends parsing at that point. Later sections keep their layout defaults, and
        // the listeners below are still attached.
        try {
            if (unlockJson != null && !unlockJson.trim().isEmpty()) {
                JSONObject unlockScreen = new JSONObject(unlockJson);

                // Images
                if (unlockScreen.has("images") && !unlockScreen.isNull("images")) {
                    JSONObject images = unlockScreen.getJSONObject("images");
                    if (images.has("topLeftImage")) {
                        Glide.with(this)
                                .load(images.getString("topLeftImage"))
                                .error(R.drawable.profile_planet_placeholder)
                                .placeholder(R.drawable.profile_planet_placeholder)
                                .into(topLeftImage);
                    }

                    if (images.has("middleImage")) {
                        Glide.with(this)
                                .load(images.getString("middleImage"))
                                .error(R.drawable.boy_character_one)
                                .placeholder(R.drawable.boy_character_one)
                                .into(middleImage);
                    }

                    if (images.has("bubbleTail")) {
                        Glide.with(this)
                                .load(images.getString("bubbleTail"))
                                .into(bubbleTail);
                    }
                }

                // Dropper Line text
                if (unlockScreen.has("dropperLineText") && !unlockScreen.isNull("dropperLineText")) {
                    dropperLineText.setText(unlockScreen.getString("dropperLineText"));
                }

                // Button
                if (unlockScreen.has("button") && !unlockScreen.isNull("button")) {
                    JSONObject button = unlockScreen.getJSONObject("button");

                    if (button.has("text")) {
                        // The label is looked up inside the card by buttonTw, and setting it is
                        // skipped if the card has no such child.
                        TextView buttonTextView = primaryButton.findViewById(R.id.buttonTw);
                        if (buttonTextView != null) {
                            buttonTextView.setText(button.getString("text"));
                        }
                    }
                    if (button.has("enabled")) {
                        boolean enabled = button.getBoolean("enabled");
                        primaryButton.setEnabled(enabled);
                    }

                    if (button.has("backgroundColor")) {
                        // An unparseable colour string throws IllegalArgumentException. It is
                        // caught here, so the card keeps its colour and parsing goes on.
                        try {
                            String colorStr = button.getString("backgroundColor");
                            int color = Color.parseColor(colorStr);
                            primaryButton.setCardBackgroundColor(color);
                        } catch (IllegalArgumentException ignored) {}
                    }
                }

                // Skip
                if (unlockScreen.has("skip") && !unlockScreen.isNull("skip")) {
                    JSONObject skip = unlockScreen.getJSONObject("skip");
                    if (skip.has("text")) {
                        skipText.setText(skip.getString("text"));
                    }
                    // visible toggles only skipText; skipContainer, which owns the skip click
                    // listener, is left as laid out.
                    if (skip.has("visible")) {
                        boolean visible = skip.getBoolean("visible");
                        skipText.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }

                // Conditions
                if (unlockScreen.has("conditions") && !unlockScreen.isNull("conditions")) {

                    JSONObject conditions = unlockScreen.getJSONObject("conditions");
                    // The condition_type extra picks which entry of conditions to show: extra X
                    // with conditions {X: text} shows text. A missing extra or a missing key
                    // clears the text.
                    conditionType = getIntent().getStringExtra("condition_type");

                    if(conditionType != null && conditions.has(conditionType)){
                        conditionText.setText(conditions.getString(conditionType));
                    }else{
                        conditionText.setText("");
                    }
                }

                // className
                if (unlockScreen.has("className") && !unlockScreen.isNull("className")) {
                    className = unlockScreen.getString("className");
                }

                // Params
                if (unlockScreen.has("params") && !unlockScreen.isNull("params")) {
                    JSONObject paramsJson = unlockScreen.getJSONObject("params");
                    Iterator<String> keys = paramsJson.keys();
                    // Only String, Integer, Boolean and Double values are copied as they are, and
                    // JSON objects go through jsonToMap; any other value, such as an array or JSON
                    // null, is skipped. For {"a":"x","b":[1],"c":{"d":2}}, params becomes a=x and
                    // c={d=2}.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = paramsJson.get(key);
                        // handle types
                        if (value instanceof String
                                || value instanceof Integer
                                || value instanceof Boolean
                                || value instanceof Double) {
                            params.put(key, value);
                        } else if (value instanceof JSONObject) {

                            params.put(key, jsonToMap((JSONObject) value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // One listener class serves both views, told apart by mode 0 for the primary button and
        // mode 1 for the skip container.
        primaryButton.setOnClickListener(new UnlockActivityClickListener(this, 0));


        skipContainer.setOnClickListener(new UnlockActivityClickListener(this, 1));


        // Back presses go to BackPressCallback with mode 13. It is registered with this activity
        // as lifecycle owner, so the dispatcher drops it when the activity is destroyed.
        BackPressCallback backPressCallback = new BackPressCallback(this, 13);
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);



    }

    /**
     * Builds a new HashMap for each nested level. A JSON null is not a JSONObject, so it is stored
     * as the null sentinel: {"x":{"y":[1,2]},"z":null} gives x={y="[1,2]"} and z=JSONObject.NULL.
     * The returned HashMap does not keep the JSON key order.
     */
    public static HashMap jsonToMap(JSONObject json) throws JSONException {
        HashMap map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);

            if (value instanceof JSONObject) {
                // Nested object
                map.put(key, jsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                // Arrays are stored as their JSON text
                map.put(key, value.toString());
            } else {
                // Primitive
                map.put(key, value);
            }
        }
        return map;
    }
}
