/*
 * Static helpers shared across screens: routing a NavigationConfig to an intent or an activity
 * launch, converting between Maps and Bundles, building query-string URLs and queuing Volley
 * requests through BridgeHost, reading Firebase Remote Config values (per language, per
 * environment, per course), formatting counts, durations and text, and building themed Snackbars
 * and dialogs. navigateWithParams wraps its arguments in a NavigationConfig and passes it to
 * navigateFromConfig, which picks the launch path from the LocalNavigationType. Many helpers catch
 * their own exceptions and fall back to doing nothing or returning null, zero, false or the input
 * instead of throwing. The dialog builders find views in fixed layouts and attach listener classes
 * that are told apart by an int kind.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.ClickDispatcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.customView.UpdateCallback;
import dorvalio.technologies.doubtbuzzter2.enums.LocalNavigationType;
import dorvalio.technologies.doubtbuzzter2.model.NavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.CameraPermissionModel;

import callback.CallbackHost;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

/**
 * Declared abstract and holds only static members, so it is used through the class name and never
 * instantiated.
 */
public abstract class AppUtils{
    /**
     * Maps each power of a thousand to its unit letter; formatCompactCount uses floorEntry to take
     * the largest unit not above the value, e.g. 1,500,000 floors to 1,000,000 and gets M.
     */
    public static final TreeMap<Long, String> UNIT_SUFFIXES = new TreeMap<>();

    static {
        UNIT_SUFFIXES.put(1_000L, "k");
        UNIT_SUFFIXES.put(1_000_000L, "M");
        UNIT_SUFFIXES.put(1_000_000_000L, "G");
        UNIT_SUFFIXES.put(1_000_000_000_000L, "T");
        UNIT_SUFFIXES.put(1_000_000_000_000_000L, "P");
        // 1e18 is the largest power of a thousand that fits in a long (the maximum is about
        // 9.22e18), so E is the top unit and every positive long finds a floor entry once it is at
        // least 1000.
        UNIT_SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Packs a navigation type name, a class name or URL and the extras into a NavigationConfig, so
     * callers get exactly the routing of navigateFromConfig.
     */
    public static void navigateWithParams(
            Context context,
            String navigationType,
            String className,
            Map<String, Object> params
    ) {
        Log.d("NavigationFlow","Class params: "+params);
        NavigationConfig navBtn = new NavigationConfig();
        navBtn.setNavigationType(navigationType);
        navBtn.setClassName(className);
        navBtn.setParams(params);

        Log.d("NavigationFlow","naviagtion params: "+navBtn.getParams());

        navigateFromConfig(context, navBtn);

    }

    /**
     * Trims both ends and collapses each run of whitespace, including tabs and newlines, into one
     * space; e.g. "  a \t\n b " becomes "a b". Null stays null.
     */
    public static String normalizeSpaces(String input) {
        if (input == null) return null;

        return input
                .trim()
                .replaceAll("\\s+", " "); // replace 1+ spaces with 1 space
    }

    /**
     * When navigationType is set, the launch path is chosen by LocalNavigationType; otherwise a
     * non-empty className alone is opened as an activity. A null config, or one with both fields
     * empty, does nothing.
     */
    public static void navigateFromConfig(Context context, NavigationConfig button) {
        if (button == null){
            return;
        }

        Log.d("j","navigateFromActivityConfig: "+button);

        if (StringUtils.isNotEmpty(button.getNavigationType())) {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant, and
            // nothing here catches it, so that exception reaches the caller; the name must match
            // the constant's case exactly.
            switch (LocalNavigationType.valueOf(button.getNavigationType())) {

                // For EXTERNAL_PDF the className field holds the PDF's URI, not a class name; it
                // is offered through an "Open PDF" chooser as application/pdf.
                case EXTERNAL_PDF:
                    String pdfPath = button.getClassName();
                    try {
                        Uri uri = Uri.parse(pdfPath);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        // NEW_TASK lets the launch work when context is not an Activity, such as
                        // the Application.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent chooser = Intent.createChooser(intent, "Open PDF");
                        context.startActivity(chooser);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the typed chooser launch throws, for example when no app
                        // accepts it; retries with a plain VIEW intent that has no MIME type, and
                        // an exception from this retry is not caught.
                        Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfPath));
                        fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fallback);
                    }
                    break;
                case EXTERNAL_IMAGE:
                    String imagePath = button.getClassName();
                    try {
                        Uri uri = Uri.parse(imagePath);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "image/*");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent chooser = Intent.createChooser(intent, "Open Image");
                        context.startActivity(chooser);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(imagePath));
                        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(fallback);
                    }
                    break;
                case EXTERNAL_LINK:
                case DEEPLINK:
                    // External links and deep links share one path: openUrlWithChooser prints and
                    // swallows any launch failure instead of throwing.
                    openUrlWithChooser(context, button.getClassName());
                    break;
                case CLASS_PARAMS:
                case INTERNAL_LINK:
                    // Both in-app kinds open the activity named by className, passing the config's
                    // params on to MyApplication.openActivityByName.
                    MyApplication.openActivityByName(button.getClassName(), button.getParams(), context);
                    break;
                case INTERNAL_NOTE:
                    Map<String, Object> params = button.getParams();
                    // params must be non-null and hold Strings under these keys; a missing key
                    // gives null, while a non-String value fails the cast with ClassCastException.
                    String pdfUrl = (String) params.get("pdfUrl");
                    String title = (String) params.get("title");
                    String noteType = (String) params.get("noteType");
                    String subjectName = (String) params.get("subjectName");
                    MyApplication.openLectureNotes(context, pdfUrl, title);


                    break;
                default:
                    break;
            }
        } else if (StringUtils.isNotEmpty(button.getClassName())) {
            // No navigation type: a non-empty className is treated as an activity name.
            MyApplication.openActivityByName(button.getClassName(), button.getParams(), context);
        }
    }

    /**
     * Wraps the VIEW intent in an "Open with" chooser; any exception, such as a null URL or no app
     * for it, is printed and swallowed.
     */
    public static void openUrlWithChooser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(Intent.createChooser(intent, "Open with"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a map into a Bundle by each value's runtime type: the listed boxed scalars keep their
     * type, nested Maps recurse into nested Bundles, and values of no listed type are stored as
     * their toString(). A null map gives an empty Bundle.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) return bundle;

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Keys are read as String; since the nested Map cast is unchecked, a nested map with
            // non-String keys fails here with ClassCastException during the recursion.
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                // A null value keeps its key, stored as a null String.
                bundle.putString(key, null);

            } else if (value instanceof String) {
                bundle.putString(key, (String) value);

            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);

            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);

            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);

            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);

            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);

            } else if (value instanceof Map) {
                // recursion for nested map
                //noinspection unchecked
                bundle.putBundle(key, mapToBundle((Map<String, Object>) value));

            } else if (value instanceof ArrayList) {

                // ArrayList is tested before Parcelable and Serializable, so every ArrayList goes
                // in as Serializable whatever its elements; those elements must themselves be
                // serializable when the Bundle is parceled.
                bundle.putSerializable(key, (ArrayList) value);

            } else if (value instanceof Parcelable) {
                // Tested before Serializable, so an object implementing both is stored as a
                // Parcelable.
                bundle.putParcelable(key, (Parcelable) value);

            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);

            } else {
                // fallback → convert to string
                bundle.putString(key, value.toString());
            }
        }

        return bundle;
    }

    /**
     * Counterpart of mapToBundle, but lossy: nested Bundles recurse, ArrayList elements and plain
     * values pass through sanitizeValue, and arrays become ArrayLists of their elements. A null
     * bundle gives an empty map.
     */
    public static HashMap<String, Object> bundleToMap(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        if (bundle == null) return map;

        for (String key : bundle.keySet()) {
            // A key whose value is null falls to the last branch and maps to the text "null"
            // through sanitizeValue.
            Object value = bundle.get(key);

            if (value instanceof Bundle) {
                // recursion for nested bundle
                map.put(key, bundleToMap((Bundle) value));

            } else if (value instanceof ArrayList) {
                ArrayList<?> list = (ArrayList<?>) value;
                ArrayList<Object> newList = new ArrayList<>();
                for (Object o : list) {
                    newList.add(sanitizeValue(o));
                }
                map.put(key, newList);

            } else if (value != null && value.getClass().isArray()) {
                // Works for primitive arrays such as int[] too, reading and boxing each element
                // through reflection; these elements skip sanitizeValue, unlike ArrayList
                // elements.
                int length = java.lang.reflect.Array.getLength(value);
                ArrayList<Object> arrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    arrayList.add(java.lang.reflect.Array.get(value, i));
                }
                map.put(key, arrayList);

            } else {
                // primitive or String
                map.put(key, sanitizeValue(value));
            }
        }

        return map;
    }

    /**
     * Reduces a value to something loggable: null becomes the text "null", Strings, Numbers and
     * Booleans pass through, Parcelable or Serializable objects become their simple class name
     * (e.g. a Date gives "Date"), and anything else becomes String.valueOf.
     */
    public static Object sanitizeValue(Object o) {
        if (o == null) return "null";

        // Checked first because String, Number subclasses and Boolean are also Serializable and
        // would otherwise be replaced by a class name.
        if (o instanceof String || o instanceof Number || o instanceof Boolean) {
            return o;
        }

        if (o instanceof Parcelable || o instanceof Serializable) {
            return o.getClass().getSimpleName();
        }

        return String.valueOf(o);
    }

    /**
     * String-to-String copy made with toString(); entries whose value is null are dropped, and a
     * null map throws NullPointerException.
     */
    public static HashMap<String, String> stringifyValues(HashMap<String, Object> map) {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return result;
    }

    /**
     * An intent without extras gives an empty map, because getExtras returns null and bundleToMap
     * handles null; a null intent throws.
     */
    public static HashMap intentExtrasToMap(Intent intent) {
        return bundleToMap(intent.getExtras());
    }

    /**
     * Decides by the first non-blank character: text starting with { must parse as a JSONObject
     * and text starting with [ as a JSONArray. Anything else, a parse error, or null input (its
     * NullPointerException from trim is caught) gives false. The dialog builders below use this to
     * choose between styled and plain text.
     */
    public static boolean isJsonString(String test) {
        try {
            test = test.trim();
            if (test.startsWith("{")) {
                new JSONObject(test);
            } else if (test.startsWith("[")) {
                new JSONArray(test);
            } else {
                return false;
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Teal info Snackbar shown for 2000 ms; Snackbar.make accepts a duration in milliseconds
     * besides its LENGTH constants. It has no parent guard, and any failure, such as make finding
     * no suitable parent, is swallowed.
     */
    public static void showInfoSnackbar(View view, String txt) {
        try {
            Snackbar snackbar = Snackbar.make(view, txt, 2000);
            snackbar.getView().setBackgroundColor(Color.parseColor("#19B0C1"));
            snackbar.setTextColor(Color.parseColor("#FFFFFF"));
            snackbar.show();
        }catch(Exception ex){

        }
    }

    /**
     * Like showInfoSnackbar but for 1000 ms, and shown only when the view has a parent and is not
     * a ScrollView; otherwise nothing appears.
     */
    public static void showInfoSnackbarShort(View view, String txt) {
        try {
            if(view.getParent() != null && !(view instanceof ScrollView)) {
                Snackbar snackbar = Snackbar.make(view, txt, 1000);
                snackbar.getView().setBackgroundColor(Color.parseColor("#19B0C1"));
                snackbar.setTextColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }
        }catch(Exception ex){

        }
    }

    /**
     * Caller-chosen duration in milliseconds with the same parent and ScrollView guard; unlike the
     * other info variants, a failure is printed.
     */
    public static void showInfoSnackbarDuration(int millis, View view, String txt) {
        try {
            if(view.getParent() != null && !(view instanceof ScrollView)) {
                Snackbar snackbar = Snackbar.make(view, txt, millis);
                snackbar.getView().setBackgroundColor(Color.parseColor("#19B0C1"));
                snackbar.setTextColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each element is followed by ~ and each inner list by ::, e.g. [[a,b],[c]] gives
     * "a~b~::c~::". Null or empty input gives an empty string, and a null element is written as
     * "null".
     */
    public static String serializeNestedList(List<List<String>> nestedList) {
        if (nestedList == null || nestedList.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();

        for (List<String> inner : nestedList) {
            for (String s : inner) {
                sb.append(s).append("~");
            }
            sb.append("::"); // inner separator
        }

        return sb.toString();
    }

    /**
     * Red error Snackbar for 3200 ms with no parent guard; failures are swallowed.
     */
    public static void showErrorSnackbar(View view, String txt) {
        try {
            Snackbar snackbar = Snackbar.make(view, txt, 3200);
            snackbar.getView().setBackgroundColor(Color.parseColor("#F36359"));
            snackbar.setTextColor(Color.parseColor("#FFFFFF"));
            snackbar.show();
        }catch (Exception e){

        }
    }

    /**
     * Red error Snackbar for a caller-given number of milliseconds, shown only when the view has a
     * parent and is not a ScrollView.
     */
    public static void showErrorSnackbarDuration(int millis, View view, String txt) {
        try {
            if(view.getParent() != null && !(view instanceof ScrollView)) {
                Snackbar snackbar = Snackbar.make(view, txt, millis);
                snackbar.getView().setBackgroundColor(Color.parseColor("#F36359"));
                snackbar.setTextColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Same guard and colours as showErrorSnackbarDuration, fixed at 5000 ms.
     */
    public static void showErrorSnackbarLong(View view, String txt) {
        try {
            if(view.getParent() != null && !(view instanceof ScrollView)) {
                Snackbar snackbar = Snackbar.make(view, txt, 5000);
                snackbar.getView().setBackgroundColor(Color.parseColor("#F36359"));
                snackbar.setTextColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Null, blank or non-numeric text returns 0 instead of throwing, so a real 0 and bad input
     * look the same to the caller.
     */
    public static double toDoubleSafe(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Whole values come back as Long and others as Double, e.g. 5.0 gives 5L and 5.5 stays 5.5.
     * NaN and infinities stay Double because x % 1 is NaN for them, and whole values beyond the
     * long range saturate in the cast, e.g. 1e20 gives Long.MAX_VALUE.
     */
    public static Number toNumberIfWhole(double value) {
        if (value % 1 == 0) {
            return (long) value; // whole number → Long
        } else {
            return value;        // decimal → Double
        }
    }

    /**
     * POSTs the stored phone number and userId with raisedFrom REFER_WIN; CallbackResponseListener
     * parses the reply with the Gson instance and ApiFailureListener reports errors, both to the
     * given listener. Exceptions while building the request are swallowed.
     */
    public static void requestCallBack(Context context, CallbackHost listener) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> params = new HashMap<>();

            JSONObject jsonBody = new JSONObject();

            jsonBody.put("phoneNumber", MyApplication.getString2("number"));
            jsonBody.put("userComment", StringUtils.isNotEmpty("") ? "" : "");


            jsonBody.put("userId", MyApplication.getString2("userId"));
            jsonBody.put("raisedFrom", "REFER_WIN");

            String TAG = "x0";
            Log.d(TAG, "Request Body: " + jsonBody.toString());

            // params is empty, so buildUrlWithParams returns "/call/me" with no query string.
            JsonObjectRequest universalRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    buildUrlWithParams("/call/me", params),
                    jsonBody,
                    new CallbackResponseListener(gson, listener),
                    new ApiFailureListener(context,listener)
            );


            // The tag lets this request be found or cancelled by tag in the Volley queue.
            universalRequest.setTag(TAG);


            // Returns at once; the listeners run later when Volley delivers the response.
            BridgeHost.getInstance(context).addToRequestQueue(universalRequest);

        }catch (Exception e){

        }
    }



    /**
     * No NEW_TASK flag is set, so the context should be an Activity for the share sheet to start.
     */
    public static void shareText(Context context, String textToShare) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Appends params as ?k1=v1&k2=v2 and drops the trailing &, e.g. ("/a", {id=7, p=2}) gives
     * "/a?id=7&p=2". Keys and values go in as text with no URL-encoding, so a value containing &
     * or = changes the query; a null value appears as "null", order follows the map's iteration
     * order, and a null or empty map returns the path unchanged.
     */
    public static String buildUrlWithParams(String urlItem, Map<String, ?> params) {
        StringBuilder urlBuilder = new StringBuilder(
        urlItem
        );
        if (params == null) {
            params = new HashMap<>();
        }

        if (params.size() > 0) {
            urlBuilder.append(
                    "?"
            );
        }

        for (String key : params.keySet()) {
            urlBuilder.append(key);
            urlBuilder.append(
                    "="
            );
            urlBuilder.append(params.get(key));
            urlBuilder.append(
                    "&"
            );
        }

        String urlExt = "";

        if (params.size() == 0) {
            urlExt = urlBuilder.toString();
        }
        else {
            // Removes only the last character, the & written after the final pair.
            urlExt = urlBuilder.substring(0,urlBuilder.toString().length() -1);
        }

        return urlExt;
    }

    /**
     * True only when an active network exists and is connected or connecting; a null context gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo
                    .isConnectedOrConnecting();
        } else return false;
    }

    /**
     * Reads Remote Config key base_<lang> for the stored My_Lang, e.g. base promo_text with lang
     * hi reads promo_text_hi; English (any case) reads the bare base key.
     */
    public static String getLocalizedConfig(String baseConfigName) {
        String currentLang = MyApplication.getString2("My_Lang");

        String langSuffix = "_"+currentLang;

        if("en".equalsIgnoreCase(currentLang)){
            langSuffix = "";
        }

        String configKey = baseConfigName+langSuffix;

        String configValue = FirebaseRemoteConfig.getInstance().getString(configKey);

        // A null or empty result falls back to the base key.
        if(StringUtils.isEmpty(configValue)) {
            configValue = FirebaseRemoteConfig.getInstance().getString(baseConfigName);
        }

        return configValue;
    }

    /**
     * A disabled view is dimmed to 40% alpha as well as disabled; enabling restores full alpha,
     * replacing any alpha set elsewhere. Failures, such as a null view, are logged.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        try {
            if (enabled) {
                view.setAlpha(1f); // fully visible
                view.setEnabled(true);
            } else {
                view.setAlpha(0.4f); // reduce to 40%
                view.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("j","Error: "+e.getMessage());
        }
    }

    /**
     * Scales by display density and rounds to the nearest pixel, e.g. 16 dp at density 2.75 gives
     * 44 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isProdEnvironment(){

        // findEnvironmentName comes from helper.AppUtils, a different class with the same simple
        // name; its result is compared with "prod" ignoring case.
        boolean isProdBaseUrl = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).equalsIgnoreCase("prod");

        return isProdBaseUrl;

    }

    public static boolean isStageEnvironment(){

        // Same test for "stage"; an endpoint that is neither prod nor stage is treated as dev by
        // getPersonalisedBaseUrl.
        boolean isProdBaseUrl = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.findEnvironmentName(MyApplication.getEndpoint()).equalsIgnoreCase("stage");

        return isProdBaseUrl;

    }



    /**
     * Same behaviour as openUrlWithChooser: parse, add NEW_TASK, show an "Open with" chooser and
     * swallow any launch failure.
     */
    public static void openUriWithChooser(Context context, String uriString) {
        try {
            Uri uri = Uri.parse(uriString);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(intent, "Open with");
            context.startActivity(chooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes with UTF-8, so spaces become + as URLEncoder does; on failure, including null
     * input, it returns null rather than its initial empty value.
     */
    public static String urlEncode(String encodedString){
    String encodedUrl = "";
    try {
        encodedUrl = URLEncoder.encode(encodedString, StandardCharsets.UTF_8.toString());
    }catch (Exception e){
        e.printStackTrace();
        encodedUrl = null;
    }
    return encodedUrl;
}

    /**
     * Hashes the string's bytes in the platform default charset (UTF-8 on Android) and returns 64
     * lowercase hex characters, two per digest byte.
     */
    public static String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // %02x prints a negative byte as its unsigned value, e.g. (byte) -1 gives "ff",
                // and pads small ones, e.g. 10 gives "0a", so every byte takes exactly two
                // characters.
                String hex = String.format("%02x", b);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this checked exception
            // is rethrown unchecked.
            throw new RuntimeException("SHA-256 algorithm not found", e);
        }
    }


    /**
     * The two stored flags are always written as opposites, so a reader of either key sees the
     * same state.
     */
    public static void publishConnectionState(boolean online) {
        if (online) {
            MyApplication.saveData(Boolean.TRUE,"connectionConnected");
            MyApplication.saveData(Boolean.FALSE,"connectionDisconnected");
        } else {
            MyApplication.saveData(Boolean.FALSE,"connectionConnected");
            MyApplication.saveData(Boolean.TRUE,"connectionDisconnected");
        }
    }


    /**
     * Builds the Remote Config key personalised_path_base_url_<env>_<courseId>, env being prod,
     * stage or dev from the endpoint; e.g. stage with course 12 reads
     * personalised_path_base_url_stage_12. There is no fallback key, so a missing key yields
     * Remote Config's default string value.
     */
    public static String getPersonalisedBaseUrl() {
        String courseId = MyApplication.getString2("selectedCourseId");

        String appState = "";

        if (isProdEnvironment()) {
            appState = "_prod";
        } else if (isStageEnvironment()) {
            appState = "_stage";
        } else {
            appState = "_dev";
        }


        String baseConfigName = "personalised_path_base_url"+appState+"_"+courseId;



        return FirebaseRemoteConfig.getInstance().getString(baseConfigName);

    }

    /**
     * Finds the first subject in the subjectsV2 JSON array whose key equals key, ignoring case. If
     * that subject lists the stored selectedCourseId under full-form-course-ids, its name is
     * returned, otherwise its short-name; missing fields fall back to key, as do no match, empty
     * config and invalid JSON.
     */
    public static String getSubjectShortName(String key) {

        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        String userCourseId = MyApplication.getString2("selectedCourseId");

        Log.d("SubjectUtils", "getShortName called | key=" + key + " | userCourseId=" + userCourseId);

        try {
            String subjectsJson = rc.getString("subjectsV2");

            // Remote Config's getString does not return null, so only emptiness is checked.
            if (subjectsJson.isEmpty()) {
                Log.w("SubjectUtils", "subjectsV2 config is empty or null");
                return key;
            }

            JSONArray subjects = new JSONArray(subjectsJson);

            Log.d("SubjectUtils", "subjectsV2 parsed | totalSubjects=" + subjects.length());

            for (int i = 0; i < subjects.length(); i++) {

                JSONObject subject = subjects.getJSONObject(i);
                String subjectKey = subject.optString("key");

                Log.d("SubjectUtils", "Checking subject | index=" + i + " | subjectKey=" + subjectKey);

                // Example: {key:"phy", name:"Physics", short-name:"Phy",
                // full-form-course-ids:["3"]} gives Physics for course 3 and Phy for course 5;
                // later subjects with the same key are never looked at.
                if (!key.equalsIgnoreCase(subjectKey)) {
                    continue;
                }

                Log.d("SubjectUtils", "Key matched | subjectKey=" + subjectKey);

                JSONArray courseIds = subject.optJSONArray("full-form-course-ids");

                if (courseIds != null) {

                    for (int j = 0; j < courseIds.length(); j++) {

                        String courseId = courseIds.optString(j);

                        Log.d("SubjectUtils",
                                "Checking courseId | subjectKey=" + subjectKey +
                                        " | courseId=" + courseId);

                        // optString turns numeric ids into their text, so ids may be JSON numbers
                        // or strings; the comparison ignores case.
                        if (userCourseId.equalsIgnoreCase(courseId)) {

                            String fullForm = subject.optString("name", key);

                            Log.d("SubjectUtils",
                                    "Course matched | Returning full name=" + fullForm);

                            return fullForm;
                        }
                    }

                } else {
                    Log.w("SubjectUtils",
                            "No courseIds found for subjectKey=" + subjectKey);
                }

                // Reached when the matching subject lists no course matching the user's, or has no
                // course list at all.
                String shortName = subject.optString("short-name", key);

                Log.d("SubjectUtils",
                        "Course not matched | Returning short-name=" + shortName);

                return shortName;
            }

            Log.w("SubjectUtils", "No matching subject key found | key=" + key);

        } catch (JSONException e) {
            Log.e("SubjectUtils", "JSON parsing failed in getShortName", e);
        }

        Log.d("SubjectUtils", "Fallback return | key=" + key);
        return key;
    }

    /**
     * POSTs /secure/home/update/unwatched?id=<topicId> with no body; IdResponseListener kind 1
     * receives the topic id for the reply and ApiFailureListener kind 24 handles errors. The
     * Application instance serves as context, so no screen is needed; build failures are
     * swallowed.
     */
    public static void markAsUnwatched(
            String topicId
    ) {
        try {

            MyApplication application = MyApplication.instance;

            HashMap<String,Object> params = new HashMap<String, Object>();
            params.put("id",topicId);
            JsonObjectRequest updateReq =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            buildUrlWithParams("/secure/home/update/unwatched", params),
                            null,
                            new IdResponseListener(topicId, 1),
                            new ApiFailureListener(application, 24));

            BridgeHost.getInstance(application).addToRequestQueue(updateReq);

        } catch (Exception e) {

        }
    }


    /**
     * GET with phoneNumber and screen as query parameters, expecting a JSON array reply handled by
     * ResponseDispatcher2 kind 14, with ApiFailureListener kind 25 on error. Both values go into
     * the URL unencoded.
     */
    public static void sendOnboardingScreenEvent(String phone, String screen) {
        try {

            MyApplication application = MyApplication.instance;

            HashMap<String,Object> params = new HashMap<String, Object>();
            params.put("phoneNumber",phone);
            params.put("screen",screen);
            JsonArrayRequest updateReq =
                    new JsonArrayRequest(
                            Request.Method.GET,
                            buildUrlWithParams("/secure/onBoarding/screen/event", params),
                            null,
                            new ResponseDispatcher2(14), new ApiFailureListener(application, 25));

            BridgeHost
                    .getInstance(application)
                    .addToRequestQueue(updateReq);
        } catch (Exception e) {

        }
    }

    /**
     * On API 26 and above asks Files.probeContentType for the type; below 26, or when probing
     * throws IOException, the result is application/octet-stream. probeContentType may itself
     * return null when it cannot tell, and that null is returned as is.
     */
    public static String getMimeType(String file) {
        Path path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Paths and Files exist only from API 26, hence the version check before each use.
            path = Paths.get(file);
        }
        String mimeType ="application/octet-stream" ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mimeType = Files.probeContentType(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mimeType;
    }

    /**
     * Loads the whole file into memory in 4096-byte chunks; open and read errors propagate to the
     * caller as IOException.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 at the end and may fill only part of the buffer, so only the bytes
        // actually read are written.
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Today's date and time, one day ahead.
     */
    public static Calendar getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over into the month and year, so the last day of a month moves to
        // the first day of the next.
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * Today's date and time, one hundred years ahead.
     */
    public static Calendar getAfter100Years() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        return calendar;
    }

    /**
     * Under an hour gives "MM : SS " plus the min string, otherwise "HH : MM : SS" plus the hours
     * string; e.g. 3,725,000 ms is 1 h 2 min 5 s and gives "01 : 02 : 05" then the hours string.
     * Hours are not wrapped at 24, and the short form ends in a space before the joining space, so
     * two spaces precede its unit.
     */
    public static String formatCountdown(Context context, long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;

        if(hours == 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device language.
            return String.format(Locale.ENGLISH, "%02d : %02d ",
                    minutes, seconds) + " "+context.getString(R.string.min);
        } else {
            return String.format(Locale.ENGLISH, "%02d : %02d : %02d",
                    hours, minutes, seconds)+" "+context.getString(R.string.hours);
        }

    }

    /**
     * Drops seconds and shows hours and minutes, hours only, or minutes only; e.g. 5,400,000 ms
     * gives 1 then the hours string, a space, then 30 and the min string. Under a minute gives 0
     * with the min string, and units follow the numbers without a space.
     */
    public static String formatDurationShort(long milliseconds, ActivityTestIntro context) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;

        if (hours > 0 && minutes > 0) {
            return hours + context.getString(R.string.hours) + " " + minutes + context.getString(R.string.min);
        } else if (hours > 0) {
            return hours + context.getString(R.string.hours);
        } else {
            return minutes + context.getString(R.string.min);
        }
    }

    /**
     * Shortens a count to at most one decimal plus a unit letter: 999 stays "999", 1,500 gives
     * "1.5k", 12,345 gives "12k", and 1,000,000 gives "1M".
     */
    public static String formatCompactCount(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is raised by one before negation;
        // other negatives get a minus sign in front of the formatted magnitude.
        if (value == Long.MIN_VALUE) return formatCompactCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCompactCount(-value);
        if (value < 1000) return Long.toString(value); // deal with easy case

        Map.Entry<Long, String> e = UNIT_SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit, truncated rather than rounded:
        // 1,999 gives 19 and prints "1.9k".
        long truncated = value / (divideBy / 10); // the number part of the output times 10
        // A decimal appears only below 10 units and only when that digit is nonzero, so 2,000
        // prints "2k" and values from 10 to 999 units print whole.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Lowercases everything, then capitalises the first letter of each whitespace-separated word
     * and joins the words with single spaces, e.g. "  hELLO   wORLD " gives "Hello World". Null or
     * blank input is returned unchanged.
     */
    public static String toTitleCase(String input) {
        if (input == null || input.trim().isEmpty()) {
            return input;
        }

        StringBuilder builder = new StringBuilder();
        String[] words = input.trim().toLowerCase().split("\\s+"); // split by multiple spaces

        for (int i = 0; i < words.length; i++) {
            if (!words[i].isEmpty()) {
                builder.append(Character.toUpperCase(words[i].charAt(0)))
                        .append(words[i].substring(1));
                if (i < words.length - 1) {
                    builder.append(" ");
                }
            }
        }

        return builder.toString();
    }

    /**
     * Builds, without showing, a camera permission dialog whose text comes from the Remote Config
     * key camera_permission_setting_<My_Lang> parsed into CameraPermissionModel; the caller shows
     * the returned dialog. Header and body may be plain text or a JSON string rendered by
     * helper.AppUtils.buildStyledText, and empty ones fall back to string resources.
     */
    public static Dialog showCameraPermissionDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_next_class);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.dialog_background));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        dialog.setOnKeyListener(new BackKeyListener());

        String MY_LANG = MyApplication.getString2("My_Lang");
        String firebaseJsonStr = FirebaseRemoteConfig.getInstance()
                .getString("camera_permission_setting_" + MY_LANG);

        Log.d("j","firebaseJsonStr: "+firebaseJsonStr);

        CardView positiveActionButton = dialog.findViewById(2131362659);
        CardView negativeActionButton = dialog.findViewById(2131362655);
        TextView permissionTitle = dialog.findViewById(R.id.permissionTitle);
        TextView permissionBody = dialog.findViewById(R.id.permissionBody);
        ImageView closeButton = dialog.findViewById(2131363301);

        Gson gson = new Gson();

        CameraPermissionModel permissionItem = gson.fromJson(firebaseJsonStr, CameraPermissionModel.class);

        permissionBody.setText(permissionItem.getBodyText());

        CharSequence title = permissionItem.getHeaderText();

        if (StringUtils.isNotEmpty(title)) {
            boolean isJsonString = AppUtils.isJsonString(permissionItem.getHeaderText());

            if (isJsonString) {
                title = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, permissionItem.getHeaderText());
            } else {
                title = permissionItem.getHeaderText();
            }

        } else {
            title = context.getString(R.string.camera_permission_ios_title);
        }

        permissionTitle.setText(title);

        CharSequence body = permissionItem.getBodyText();

        if (StringUtils.isNotEmpty(body)) {
            boolean isJsonString = AppUtils.isJsonString(permissionItem.getBodyText());

            if (isJsonString) {
                body = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, permissionItem.getBodyText());
            } else {
                body = permissionItem.getBodyText();
            }

        } else {
            body = context.getString(R.string.camera_permission_ios_body);
        }

        permissionBody.setText(body);


        // The positive and close buttons go to DialogDismissClickListener kinds 0 and 1; the
        // negative button goes to ActionClickListener kind 2, which also gets the context.
        positiveActionButton
                .setOnClickListener(new DialogDismissClickListener(dialog, 0));

        negativeActionButton
                .setOnClickListener(new ActionClickListener(2, dialog, context));

        closeButton
                .setOnClickListener(new DialogDismissClickListener(dialog, 1));
        return dialog;
    }

    /**
     * Builds, without showing, a confirm dialog from the test-submission layout: the positive
     * button runs ActionClickListener kind 1 with updateCallback, close and negative go to
     * DialogDismissClickListener kinds 5 and 6 with the callback, and any dismissal runs
     * DialogDismissListener kind 0 on the Lottie view.
     */
    public static Dialog showConfirmDialog(Context context, UpdateCallback updateCallback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_confirm_test_submission);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.dialog_background));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        CardView positiveActionButton = dialog.findViewById(2131362632);
        CardView negativeActionButton = dialog.findViewById(2131362647);
        LottieAnimationView animationView = dialog.findViewById(2131363544);
        ImageView closeButton = dialog.findViewById(2131363301);

        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, updateCallback, 5));

        dialog.setOnDismissListener(new DialogDismissListener(animationView, 0));

        positiveActionButton
                .setOnClickListener(new ActionClickListener(1, dialog, updateCallback));

        negativeActionButton
                .setOnClickListener(new DialogDismissClickListener(dialog, updateCallback, 6));

        return dialog;
    }

    /**
     * Builds and shows the lock popup from the dto: the title and action card start hidden and
     * appear only when the dto has a title or a button name, and the subtitle keeps the layout's
     * text when the dto's is empty. Returns the shown dialog, or null when anything throws,
     * including for a null dto.
     */
    public static Dialog showSubscriptionLockDialog(Context context, SubscriptionLockPopupDto subscriptionLockPopupDto) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_subscription_lock);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView subTitle = dialog.findViewById(2131363113);
            TextView title = dialog.findViewById(2131362750);
            MaterialCardView negativeActionButton = dialog.findViewById(2131364600);
            TextView positiveActionButton = dialog.findViewById(2131364598);
            ImageView closeButton = dialog.findViewById(2131362254);

            title.setVisibility(View.GONE);
            negativeActionButton.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(subscriptionLockPopupDto.getTitle())) {
                title.setText(subscriptionLockPopupDto.getTitle());
                title.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(subscriptionLockPopupDto.getBtnName())) {
                negativeActionButton.setVisibility(View.VISIBLE);
                positiveActionButton.setText(subscriptionLockPopupDto.getBtnName());
            }

            if (StringUtils.isNotEmpty(subscriptionLockPopupDto.getSubTitle())) {
                subTitle.setText(subscriptionLockPopupDto.getSubTitle());
            }



            // The action card passes the dto, context and dialog to ClickDispatcher kind 7; the
            // close icon goes to DialogDismissClickListener kind 2.
            negativeActionButton.setOnClickListener(
                    new ClickDispatcher(subscriptionLockPopupDto, context, dialog, 7)
            );
            closeButton.setOnClickListener(
                    new DialogDismissClickListener(dialog, 2)
            );

            dialog.show();
            return dialog;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds and shows a message dialog whose title, message and button label are each shown only
     * when non-empty, each as plain text or as JSON styled by buildStyledText. The action card and
     * close icon go to DialogDismissClickListener kinds 3 and 4; returns null when anything
     * throws.
     */
    public static Dialog showMessageDialog(Context context, String titleStr, String messageStr, String btnStr) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_message);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView titleCard = dialog.findViewById(2131364770);
            TextView messageCard = dialog.findViewById(2131364612);
            TextView btnCard = dialog.findViewById(2131362197);
            CardView positiveActionButton = dialog.findViewById(2131362615);
            ImageView closeButton = dialog.findViewById(2131363301);
            LottieAnimationView animationView = dialog.findViewById(2131362048);
            animationView.setAnimation(R.raw.message_text_1);

            titleCard.setVisibility(View.GONE);
            messageCard.setVisibility(View.GONE);
            btnCard.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(titleStr)) {
                CharSequence title = null;
                if (isJsonString(titleStr)) {
                    title = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, titleStr);
                } else {
                    title = titleStr;
                }

                titleCard.setText(title);
                titleCard.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(messageStr)) {
                CharSequence message = null;
                if (isJsonString(messageStr)) {
                    message = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, messageStr);
                } else {
                    message = messageStr;
                }

                messageCard.setText(message);
                messageCard.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(btnStr)) {
                CharSequence btnText = null;
                if (isJsonString(btnStr)) {
                    btnText = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, btnStr);
                } else {
                    btnText = btnStr;
                }

                btnCard.setText(btnText);
                btnCard.setVisibility(View.VISIBLE);
            }

            positiveActionButton.setOnClickListener(new DialogDismissClickListener(
                    dialog, 3
            ));
            closeButton.setOnClickListener(
                    new DialogDismissClickListener(dialog, 4)
            );

            dialog.show();
            return dialog;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Shows a popup that back and outside taps cannot close, with title, subtitle and button text
     * from the Remote Config JSON home_screen_Course_change_dialog_information, each plain or
     * styled JSON. Its timer field, 3000 ms when absent, schedules AutoDismissTask. Any failure,
     * including invalid JSON, is logged and no dialog is shown.
     */
    public static void showCourseChangeDialog(HomeScreen context) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_home_screen_course_change);
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            // Logged on each call before the popup is built, so it is recorded even when setup
            // later fails.
            MyApplication.logFirebaseEvent("home_neet_sw_popup_ok_undstd_click");

            TextView titleCard = dialog.findViewById(2131364770);
            TextView subTitleCard = dialog.findViewById(2131364612);
            TextView positiveActionButton = dialog.findViewById(2131362146);
            CardView actionButton = dialog.findViewById(2131362615);
            ImageView closeButton = dialog.findViewById(2131362195);

            String TAG = "CourseChangeDialog";

            Log.d(TAG, "Fetching popup config from Firebase");

            String remoteJson = FirebaseRemoteConfig.getInstance().getString("home_screen_Course_change_dialog_information");

            Log.d(TAG, "Remote JSON: " + remoteJson);

            // Throws on empty or invalid config, which the outer catch logs; missing fields then
            // read as empty text through optString.
            JSONObject jsonObject = new JSONObject(remoteJson);

            String titleText = jsonObject.optString("title");
            String subTitleText = jsonObject.optString("subtitle");
            String buttonText = jsonObject.optString("btnText");
            long dismissTime = jsonObject.optLong("timer", 3000);

            Log.d(TAG,
                    "Parsed Values -> Title: " + titleText +
                            " Subtitle: " + subTitleText +
                            " Button: " + buttonText +
                            " Timer: " + dismissTime);

            if (isJsonString(titleText)) {
                CharSequence text = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, titleText);
                titleCard.setText(text);
            } else {
                titleCard.setText(titleText);
            }

            if (isJsonString(subTitleText)) {
                CharSequence text = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, subTitleText);
                subTitleCard.setText(text);
            } else {
                subTitleCard.setText(subTitleText);
            }

            if (isJsonString(buttonText)) {
                CharSequence text = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, buttonText);
                positiveActionButton.setText(text);
            } else {
                positiveActionButton.setText(buttonText);
            }

            // The action card and close icon go to DialogDismissClickListener kinds 10 and 11.
            actionButton.setOnClickListener(new DialogDismissClickListener(dialog, 10));

            closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 11));

            // Posted to the main looper before show(), so AutoDismissTask runs on the UI thread
            // dismissTime ms from now.
            new Handler(Looper.getMainLooper()).postDelayed(new AutoDismissTask(dialog), dismissTime);

            dialog.show();

            Log.d(TAG, "Popup displayed successfully");

        } catch (Exception e) {
            Log.e("CourseChangeDialog", "Error showing popup", e);
        }
    }
}
