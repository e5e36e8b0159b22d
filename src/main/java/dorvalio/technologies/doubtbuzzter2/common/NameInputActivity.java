/*
 * Screen that asks for the user's name and then hands off to a next screen described by a
 * NameInputDto in the launch intent. onCreate reads that DTO, logs a view event, and may replace
 * it with a per-screen, per-language copy from the remote config key enter_your_name_screen before
 * filling in the title and poster. The submit click goes to ActionClickListener code 3, which
 * saves the name on the server. handleNavigation, given a navigation string, uses the intent DTO's
 * extras to decide whether to open the next screen with a params map, open it bare, or only set an
 * OK result.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.model.NameInputDto;

import dorvalio.technologies.doubtbuzzter2.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;


public class NameInputActivity extends BasePopUpActivity {

    /**
     * Public so ActionClickListener can read the typed name and set an error on it.
     */
    public EditText nameInput;
    public CardView submitCard;
    public TextView submitText;
    public TextView titleText;
    public ImageView posterImage;

    public static final int DEFAULT_CODE = 0;

    /**
     * Reads the DTO from the intent again, not the remote copy used for display, so navigation
     * depends only on how the screen was launched.
     */
    public final void handleNavigation(String urlNavigation) {

        Object dtoObj = getIntent().getSerializableExtra("activity_params");
        NameInputDto dto = (NameInputDto) dtoObj;

        Log.d("handleNavigation", "handleNavigation: " + dto);

        // Without a next screen only RESULT_OK is set; the activity is not finished here.
        if (dto == null || dto.getNextScreenClass() == null) {
            // Nothing to navigate to: just report OK
            setResult(RESULT_OK, new Intent());
            return;
        }

        try {

            Log.d("NavigationFlow", "Starting navigation handling");

            Map extras = dto.getExtras();
            Log.d("NavigationFlow", "Extras: " + extras);

            Object rawParams = null;
            Object rawUrl = null;

            // The "params" key wins over "activity_params_json" when both exist; "url" is read
            // separately from either.
            if (extras != null) {
                if (extras.containsKey("params")) {
                    rawParams = extras.get("params");
                    Log.d("NavigationFlow", "Using key: params");
                } else if (extras.containsKey("activity_params_json")) {
                    rawParams = extras.get("activity_params_json");
                    Log.d("NavigationFlow", "Using key: activity_params_json");
                }

                rawUrl = extras.get("url");
            }

            String paramsJson = rawParams != null ? rawParams.toString() : null;
            String url = rawUrl != null ? rawUrl.toString() : null;

            Log.d("NavigationFlow", "Final params JSON: " + paramsJson);
            Log.d("NavigationFlow", "Final url-bnvigation: " + urlNavigation);

            if (paramsJson!= null ) {
                Map<String, Object> paramsMap;

                // Example with extras {params: "{\"a\":1}", url: "x"}: an empty urlNavigation
                // passes the whole extras map on, params and url entries included, while a
                // non-empty one passes only the parsed JSON, {a=1}.
                if(StringUtils.isEmpty(urlNavigation)) {
                    paramsMap = extras;
                } else {
                    paramsMap = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.jsonToMap(paramsJson);
                }

                AppUtils.navigateWithParams(
                        this,
                        null,
                        dto.getNextScreenClass(),
                        paramsMap
                );

                // finish runs after the next screen is started, so going back from there does not
                // return to the name prompt.
                finish();

            } else if (url != null) {

                // The url value only picks this branch and is not put on the intent; the class is
                // loaded by name, so a wrong name throws into the catch below.
                Log.d("NavigationFlow", "Fallback: navigating using URL only");

                Intent intent = new Intent(this, Class.forName(dto.getNextScreenClass()));
                startActivity(intent);
                finish();

            } else {
                // With neither params nor url the activity stays open and no result is set.
                Log.w("NavigationFlow", "No valid navigation data found");
            }

        } catch (Exception e) {
            // Any exception, such as ClassNotFoundException from Class.forName, is only logged,
            // and finish is not reached.
            Log.e("NavigationFlow", "Navigation failed", e);
        }
    }

    public final void updateSubmitState(String text) {
        // Whitespace-only text counts as empty, so "   " keeps the button disabled.
        boolean isEmpty = text.trim().isEmpty();

        // A disabled card delivers no clicks, which backs up the empty-name check in
        // ActionClickListener.
        submitCard.setEnabled(!isEmpty);

        if (!isEmpty) {
            // 🔥 Enabled state
            submitCard.setCardBackgroundColor(
                    getResources().getColor(R.color.purple_theme)
            );

            submitText.setTextColor(
                    getResources().getColor(R.color.white)
            );

            submitCard.setAlpha(1f);

        } else {
            // 🔥 Disabled state
            submitCard.setCardBackgroundColor(
                    getResources().getColor(R.color.grey)
            );

            submitText.setTextColor(
                    getResources().getColor(R.color.black2)
            );

            submitCard.setAlpha(0.5f);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_name_input);

        Log.d("NameScreen", "onCreate started");

        nameInput = findViewById(R.id.nameInput);
        submitCard = findViewById(R.id.submitCard);
        submitText = findViewById(R.id.submitText);
        titleText = findViewById(R.id.titleText);
        posterImage = findViewById(R.id.posterImage);

        // The button starts in its disabled look before any text is typed.
        updateSubmitState("");

        Object dtoObj = getIntent().getSerializableExtra("activity_params");
        NameInputDto dto = (NameInputDto) dtoObj;

        Log.d("NameScreen", "Initial DTO from intent: " + dto);

        // 🔥 SAVE navigation type BEFORE override
        String navigationType = dto.getNavigationType();

        // The view event takes its source from the intent DTO's screen, before any remote
        // override.
        HashMap<String, String> params = new HashMap<>();
        params.put("source", dto.getScreen());

        MyApplication.logFirebaseEventWithParams("name_input_bottom_sheet_view", params);

        /*
         * 🔥 REMOTE CONFIG INTEGRATION
         */
        String jsonString = FirebaseRemoteConfig.getInstance().getString("enter_your_name_screen");

        Log.d("NameScreen", "Remote JSON: " + jsonString);

        try {

            // The remote JSON is read as {screenKey: {languageCode: NameInputDto fields}}; with
            // screen "Home", stored language "fr" and only "en" and "hi" under Home, the "en"
            // object is used.
            if (!TextUtils.isEmpty(jsonString)) {

                JSONObject rootObject = new JSONObject(jsonString);

                String screenKey;
                if (!TextUtils.isEmpty(dto.getScreen())) {
                    screenKey = dto.getScreen();
                    Log.d("NameScreen", "Using nextScreenClass as screenKey: " + screenKey);
                } else {
                    // Without a screen on the DTO, the key is this class's simple name,
                    // NameInputActivity.
                    screenKey = this.getClass().getSimpleName();
                    Log.d("NameScreen", "Using current class as screenKey: " + screenKey);
                }

                String currentLang = MyApplication.getString2("My_Lang");

                Log.d("NameScreen", "Language from storage: " + currentLang);

                if (TextUtils.isEmpty(currentLang)) {
                    currentLang = "en";
                    Log.d("NameScreen", "Language empty, defaulting to EN");
                }

                if (rootObject.has(screenKey)) {

                    Log.d("NameScreen", "Screen key found in remote config");

                    JSONObject screenObject = rootObject.getJSONObject(screenKey);
                    JSONObject languageObject = null;

                    if (screenObject.has(currentLang)) {
                        languageObject = screenObject.getJSONObject(currentLang);
                    } else {
                        Log.d("NameScreen", "Language not found, fallback to EN");
                        if (screenObject.has("en")) {
                            languageObject = screenObject.getJSONObject("en");
                        }
                    }

                    if (languageObject != null) {

                        Log.d("NameScreen", "Language object found: " + languageObject.toString());

                        NameInputDto remoteDto =
                                new Gson().fromJson(languageObject.toString(),
                                        NameInputDto.class);

                        Log.d("NameScreen", "Parsed Remote DTO: " + remoteDto);

                        if (remoteDto != null) {
                            // The remote DTO replaces the intent DTO as a whole, so fields it
                            // lacks are not shown; this is why navigationType was read beforehand.
                            dto = remoteDto;
                            Log.d("NameScreen", "DTO overridden with remote config");
                        }
                    } else {
                        Log.w("NameScreen", "Language key not found even after fallback");
                    }

                } else {
                    Log.w("NameScreen", "Screen key NOT found in remote config");
                }

            } else {
                Log.w("NameScreen", "Remote JSON is empty");
            }

        } catch (Exception e) {
            // A failure at any step is logged and the intent DTO is kept, because dto is only
            // reassigned at the last step.
            Log.e("NameScreen", "Error parsing remote config", e);
        }

        Log.d("NameScreen", "Final DTO used: " + dto);

        // An empty title or poster URL leaves the layout's defaults in place.
        if (!TextUtils.isEmpty(dto.getTitle())) {
            titleText.setText(dto.getTitle());
            Log.d("NameScreen", "Title set: " + dto.getTitle());
        }

        if (!TextUtils.isEmpty(dto.getPosterUrl())) {
            Log.d("NameScreen", "Loading image: " + dto.getPosterUrl());

            ((RequestBuilder) Glide.with(this)
                    .load(dto.getPosterUrl())
                    .error(R.drawable.doubtbuzz_logo))
                    .into(posterImage);
        }

        nameInput.addTextChangedListener(new InputTextWatcher(this, 0));

        // navigationType comes from the intent DTO read before the remote override and is passed
        // on to the save request's response listener.
        submitCard.setOnClickListener(new ActionClickListener(
                3, this, navigationType
        ));
    }
}
