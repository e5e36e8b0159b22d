/*
 * Static helpers used across the app: query-string and JSON parsing, decryption of Base64 text
 * with a key built by initAesKey, copying a content Uri into a temp file, turning a JSON array of
 * style entries into a SpannableStringBuilder, and reading feature, text and environment settings
 * from Firebase Remote Config. The Remote Config readers parse a JSON string parameter, walk
 * nested keys and return a default (empty string, true, false, PROD or a built-in URL) when a key
 * is missing. Most of them also swallow parse errors, but isActivityVisible lets JSONException
 * through. decrypt relies on initAesKey filling the shared aesKey field just before it, and
 * getEnvironmentEndpoint caches its answer in the shared endpoint field.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.CustomTypefaceSpan;
import dorvalio.technologies.doubtbuzzter2.model.StyledTextModel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import dorvalio.technologies.doubtbuzzter2.activity.BaseActivity;
import androidx.core.content.res.ResourcesCompat;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it is used through the class name rather
 * than through instances.
 */
public abstract class AppUtils {

    /**
     * Shared key state written by initAesKey; decrypt reads aesKey right after calling it, so both
     * fields hold the key from the latest call.
     */
    public static SecretKeySpec aesKey;
    public static byte[] keyBytes;
    /**
     * Cached result of getEnvironmentEndpoint; null means not yet resolved, so setting it back to
     * null makes the next call read Remote Config and preferences again.
     */
    public static String endpoint = null;
    public static final int NO_FLAGS = 0;

    /**
     * Splits on & and then only on the first =, so values may contain =. Pieces with no = are
     * dropped, a repeated name keeps its last value and nothing is URL-decoded. Example:
     * a=1&b=x=y&c gives {a=1, b=x=y}; null or empty input gives an empty map.
     */
    public static HashMap parseQuery(String query) {

        HashMap<String, String> map = new HashMap<>();

        if (query == null || query.isEmpty()) return map;

        for (String param : query.split("&")) {
            String[] pair = param.split("=", 2);
            if (pair.length == 2) {
                map.put(pair[0], pair[1]);
            }
        }
        return map;
    }

    /**
     * Returns the raw value of the first parameter that starts with name=, so for id=5&id=6 and
     * name id the result is 5. The = in the prefix stops id from matching idx=3. Returns null when
     * the name is absent; a null query throws NullPointerException.
     */
    public static String getQueryParam(String query, String name) {
        String[] params = query.split("&");
        for (String param : params) {
            if (param.startsWith(name + "=")) {
                return param.split("=", 2)[1];
            }
        }
        return null;
    }

    /**
     * Parses a JSON object with Jackson into an untyped Map. Null or empty input yields a new
     * empty HashMap, and malformed JSON surfaces as a RuntimeException carrying the parse error
     * text.
     */
    public static Map jsonToMap(String json) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (StringUtils.isNotEmpty(json))
                return mapper.readValue(json, new TypeReference<Map>() {
                });
            return new HashMap();
        } catch (IOException e) {
            throw new RuntimeException("Error with converting json back to params (map)" + e);
        }
    }

    /**
     * Rebuilds the key on every call, Base64-decodes the input and AES-decrypts it. Any failure,
     * such as bad Base64 or bad padding, is swallowed, so a value that does not decrypt comes back
     * exactly as given.
     */
    public static String decrypt(String cipherText) {
        try {
            initAesKey();
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] cipherBytes = Base64.decode(cipherText, Base64.DEFAULT);
            return new String(cipher.doFinal(cipherBytes));
        } catch (Exception ignored) {
        }
        return cipherText;
    }


    /**
     * Copies the Uri's content into the temp directory and returns that file, marked for deletion
     * when the VM exits. The file uses the source's display name when that name resolves to a file
     * directly inside the temp directory; otherwise it keeps the random temp name.
     */
    public static File copyUriToTempFile(Context context, Uri uri) throws IOException {
        InputStream iStream = context.getContentResolver().openInputStream(uri);
        FileOutputStream oStream = null;
        try {
        String fileName = null;
        // For content Uris the provider's DISPLAY_NAME column is asked for first; lookup errors
        // are only printed, so the path fallback below still runs.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    @SuppressLint("Range") String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    fileName = displayName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Without a display name, the last path segment is used, e.g. /storage/docs/a.txt gives
        // a.txt.
        if (fileName == null) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf(File.separator);
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }
        // getName strips any separators left in a provider-supplied name before it is joined to
        // the temp directory.
        fileName = new File(fileName).getName();

        // Splits at the last dot so the extension becomes createTempFile's suffix:
        // report.final.pdf gives prefix report.final and suffix .pdf, and a name with no dot gets
        // an empty suffix. createTempFile throws IllegalArgumentException when the prefix is
        // shorter than three characters.
        int lastDotIndex = fileName.lastIndexOf(".");
        String prefix, suffix;
        if (lastDotIndex != -1) {
            prefix = fileName.substring(0, lastDotIndex);
            suffix = fileName.substring(lastDotIndex);
        } else {
            prefix = fileName;
            suffix = "";
        }

        String[] parts = new String[]{prefix, suffix};


        // The temp file is created first, to learn the temp directory and to hold a unique
        // fallback name.
        File tempFile = File.createTempFile(parts[0], parts[1]);

        String directory = tempFile.getParent();
        File newFile = new File(directory, fileName);
        // Comparing canonical parents keeps the named file inside the temp directory; a name that
        // resolves anywhere else falls back to the unique temp file.
        String newFileParent = newFile.getCanonicalFile().getParent();
        if (newFileParent == null || !newFileParent.equals(new File(directory).getCanonicalPath())) {
            newFile = tempFile;
        }

        // Any older file with the same name is deleted before the rename; the results of delete
        // and renameTo are only logged.
        if (!newFile.equals(tempFile)) {
            if (newFile.exists()) {
                if (newFile.delete()) {
                    Log.d("FileUtil", "Delete old " + fileName + " file");
                }
            }
            if (tempFile.renameTo(newFile)) {
                Log.d("FileUtil", "Rename file to " + fileName);
            }
        }

        // From here on, newFile is the path written to, whichever name was chosen above.
        tempFile = newFile;
        tempFile.deleteOnExit();
        try {
            oStream = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // Copies in 4096-byte chunks until read returns -1.
        if (iStream != null) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = iStream.read(buffer)) != -1) {
                oStream.write(buffer, 0, read);
            }
            iStream.close();
        }
        if (oStream != null) {
            oStream.close();
        }
        return tempFile;
        } finally {
            try {
                if (iStream != null) {
                    iStream.close();
                }
            } finally {
                if (oStream != null) {
                    oStream.close();
                }
            }
        }
    }

    /**
     * Parses a JSON array of segment objects (text, font, color, style, size, usePixel, useDp,
     * underline), appends each text in order and styles only that text's range. Entries that fail
     * to parse are skipped. Any other failure returns what was built so far, so a top-level parse
     * error yields an empty builder.
     */
    public static SpannableStringBuilder buildStyledText(Context context, String json) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            ArrayList<StyledTextModel> styledTextModelList = new ArrayList<>();
            JSONArray array = new JSONArray(json);
            for (int j = 0; j < array.length(); j++) {
                try {
                    JSONObject obj = array.getJSONObject(j);
                    // The opt readers give defaults (empty string, 0, false) for missing keys
                    // instead of throwing.
                    String text = obj.optString("text", "");
                    String font = obj.optString("font", "");
                    String color = obj.optString("color", "");
                    String style = obj.optString("style", "");
                    int size = obj.optInt("size", 0);
                    boolean usePixel = obj.optBoolean("usePixel", false);
                    boolean useDp = obj.optBoolean("useDp", false);
                    boolean underline = obj.optBoolean("underline", false);

                    StyledTextModel styledTextModel = new StyledTextModel(text, font, color, style, size, usePixel, useDp, underline);
                    styledTextModelList.add(styledTextModel);

                } catch (Exception ignored) {
                }
            }

            // Sizes with neither flag are scaled to screen width against a 390 dp reference: size
            // 16 on a 360 dp wide screen gives 16 × 360/390 ≈ 14.8, truncated to 14.
            float referenceWidthDp = 390f;
            int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
            float scaleFactor = screenWidthDp / referenceWidthDp;

            for (StyledTextModel styledTextModel : styledTextModelList) {
                // start and end bracket only this segment; SPAN_EXCLUSIVE_EXCLUSIVE keeps each
                // span from spreading to text appended after it.
                int start = builder.length();
                builder.append(styledTextModel.text);
                int end = builder.length();

                if (styledTextModel.font != null) {
                    // The font name is looked up as a font resource of this package; 0 means no
                    // such resource, so no span is added.
                    int fontResId = context.getResources().getIdentifier(styledTextModel.font, "font", context.getPackageName());
                    if (fontResId != 0) {
                        Typeface typeface = ResourcesCompat.getFont(context, fontResId);
                        if (typeface != null) {
                            builder.setSpan(new CustomTypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                if (styledTextModel.color != null && !styledTextModel.color.isEmpty()) {
                    try {
                        // Color.parseColor accepts forms like #RRGGBB or a known color name; an
                        // unparsable value throws IllegalArgumentException, which only skips the
                        // color.
                        int colorInt = Color.parseColor(styledTextModel.color);
                        builder.setSpan(new ForegroundColorSpan(colorInt), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                if (styledTextModel.style != null) {
                    // Matching is case-insensitive; any other value, including an empty one,
                    // applies a NORMAL StyleSpan.
                    int style = Typeface.NORMAL;
                    if (styledTextModel.style.equalsIgnoreCase("bold")) {
                        style = Typeface.BOLD;
                    } else if (styledTextModel.style.equalsIgnoreCase("italic")) {
                        style = Typeface.ITALIC;
                    }
                    builder.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (styledTextModel.size > 0) {
                    int finalSize;
                    // usePixel takes the size as pixels, and useDp converts dp to pixels by
                    // density, e.g. 12 at density 3.0 gives 36. Both reach AbsoluteSizeSpan with
                    // dip=false.
                    if (styledTextModel.usePixel || styledTextModel.useDp) {
                        finalSize = styledTextModel.size;
                        if (styledTextModel.useDp) {
                            float density = context.getResources().getDisplayMetrics().density;
                            finalSize = Math.round(finalSize * density);
                        }
                        builder.setSpan(new AbsoluteSizeSpan(finalSize, false), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // With neither flag, the width-scaled size is passed with dip=true, so the
                        // span treats it as dp.
                        finalSize = (int) (styledTextModel.size * scaleFactor);
                        builder.setSpan(new AbsoluteSizeSpan(finalSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                if (styledTextModel.underline) {
                    builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception ignored) {
        }
        return builder;
    }

    /**
     * Looks up screen, then the stored My_Lang value, then key inside the alert_dialog_text JSON.
     * A missing level, an empty config or any exception yields an empty string. Example: {login:
     * {en: {title: Hi}}} with screen login, language en and key title gives Hi.
     */
    public static String getLocalizedAlertText(String screen, String key) {
        try {
            String language = MyApplication.getString2("My_Lang");
            String jsonStr = FirebaseRemoteConfig.getInstance().getString("alert_dialog_text");

            if (!jsonStr.isEmpty()) {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has(screen)) {
                    JSONObject screenObj = json.getJSONObject(screen);
                    if (screenObj.has(language)) {
                        JSONObject langObj = screenObj.getJSONObject(language);
                        if (langObj.has(key)) {
                            return langObj.getString(key);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }


    /**
     * Resolves under the class lock only while endpoint is null, then returns the cached value. A
     * non-empty stored currentActiveEnv wins. Otherwise ACTIVE (default PROD) in app_environments
     * names the entry whose URL is used, and the built-in production URL is used when that entry
     * is missing or parsing fails. Example: {ACTIVE: QA, QA: u1} with nothing stored gives u1.
     */
    public static String getEnvironmentEndpoint() {
        synchronized (AppUtils.class) {
            if (endpoint == null) {
                try {
                    String jsonString = FirebaseRemoteConfig.getInstance().getString("app_environments");
                    JSONObject config = new JSONObject(jsonString);

                    String activeEnv = config.optString("ACTIVE", "PROD");
                    String prefsEndpoint = MyApplication.getPreservedStringValue("currentActiveEnv");
                    if (prefsEndpoint != null && !prefsEndpoint.isEmpty()) {
                        endpoint = prefsEndpoint;
                    } else {
                        endpoint = config.optString(activeEnv, "https://platform-prod.example/platform");
                    }

                    Log.d("EnvironmentManager", "Endpoint Loaded = " + endpoint);

                } catch (Exception e) {
                    endpoint = "https://platform-prod.example/platform";
                    Log.e("EnvironmentManager", "Remote config parse failed, using default", e);
                }
            }
        }
        return endpoint;
    }

    /**
     * Reverse lookup: returns a key of app_environments, other than ACTIVE in any case, whose
     * value equals endpoint, so u1 maps back to QA in the example above. No match, an empty config
     * or any exception gives PROD.
     */
    public static String findEnvironmentName(String endpoint) {
        try {
            String jsonString = FirebaseRemoteConfig.getInstance().getString("app_environments");
            JSONObject config = new JSONObject(jsonString);

            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equalsIgnoreCase("ACTIVE")) continue;

                String url = config.optString(key);
                if (endpoint.equals(url)) {
                    return key;
                }
            }
        } catch (Exception ignored) {
        }
        return "PROD";
    }

    /**
     * Walks feature_text through tv_notes_badge_btn, then the stored selectedCourseId, then the
     * language (My_Lang, or en when unset), and returns that string. Each missing level is logged
     * and gives an empty string, as do an empty config and any exception.
     */
    public static String getFeatureText() {
        try {

            String jsonString = FirebaseRemoteConfig.getInstance().getString("feature_text");
            String classId = MyApplication.getString2("selectedCourseId");

            if (!jsonString.isEmpty()) {
                JSONObject config = new JSONObject(jsonString);

                String featureKey = "tv_notes_badge_btn";

                if (!config.has(featureKey)) {
                    Log.w("FeatureText", "Feature key not found: " + featureKey);
                    return "";
                }

                JSONObject featureObj = config.getJSONObject(featureKey);
                if (!featureObj.has(classId)) {
                    Log.w("FeatureText", "Course ID not found under feature: " + classId);
                    return "";
                }

                JSONObject languageObj = featureObj.getJSONObject(classId);
                String targetLanguage = MyApplication.getString2("My_Lang");
                if (targetLanguage == null || targetLanguage.isEmpty()) {
                    targetLanguage = "en";
                }

                if (!languageObj.has(targetLanguage)) {
                    Log.w("FeatureText", "Language text not found for: " + targetLanguage);
                    return "";
                }

                return languageObj.getString(targetLanguage);
            } else {
                Log.w("FeatureText", "Remote config 'feature_text' is empty.");
            }
        } catch (Exception e) {
            Log.e("FeatureText", "Exception while getting feature text: ", e);
        }

        return "";
    }

    /**
     * Wrapped in an array because TextView.setFilters takes one; the array holds a single
     * EmojiInputFilter.
     */
    public static InputFilter[] createNameFilters() {
        return new InputFilter[]{new EmojiInputFilter()};
    }


    /**
     * API 33 and up take the flags as PackageInfoFlags, older versions use the int overload. Both
     * ask for no extra data and pass NameNotFoundException on to the caller.
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
        } else {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
    }

    /**
     * Returns -1 if the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = AppUtils.getPackageInfo(context);
            int versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cast keeps only the low 32 bits of the long code, i.e. versionCode without
                // versionCodeMajor.
                versionCode = (int) info.getLongVersionCode();   // Android 9+
            } else {
                versionCode = info.versionCode;
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Treats an empty is_feature_visible or a missing pdf_viewer_activity entry as visible. That
     * entry is a comma-separated list compared trimmed and case-insensitively, so Notes, Quiz
     * hides quiz. Malformed JSON throws JSONException to the caller.
     */
    public static boolean isActivityVisible(String activityKey) throws JSONException {
        String jsonString = FirebaseRemoteConfig.getInstance().getString("is_feature_visible");

        if (jsonString.isEmpty()) {
            return true;
        }

        JSONObject config = new JSONObject(jsonString);

        if (!config.has("pdf_viewer_activity")) {
            return true;
        }

        String disabledList = config.getString("pdf_viewer_activity");

        String[] disabledArray = disabledList.split(",");
        for (String item : disabledArray) {
            if (item.trim().equalsIgnoreCase(activityKey)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isFeatureVisible(String featureKey, String languageKey, String targetClassId, String targetCourseId) {
        try {

            Log.d("FeatureCheck", "Checking feature: " + featureKey +
                    " for language: " + languageKey +
                    ", classId: " + targetClassId +
                    ", courseId: " + targetCourseId);

            String jsonString = FirebaseRemoteConfig.getInstance().getString("featureVisibility");

            if (jsonString.isEmpty()) {
                Log.w("FeatureCheck", "Remote config 'featureVisibility' is empty.");
                return false;
            }

            JSONObject config = new JSONObject(jsonString);

            if (!config.has(featureKey)) {
                Log.w("FeatureCheck", "Feature key not found in config: " + featureKey);
                return false;
            }

            JSONObject featureObj = config.getJSONObject(featureKey);

            if (!featureObj.has(languageKey)) {
                Log.w("FeatureCheck", "Language not found under feature key: " + languageKey);
                return false;
            }

            JSONObject languageObj = featureObj.getJSONObject(languageKey);

            if (!languageObj.has("allowedPairs")) {
                Log.w("FeatureCheck", "'allowedPairs' missing for language config: " + languageKey);
                return false;
            }

            JSONArray allowedPairs = languageObj.getJSONArray("allowedPairs");

            for (int i = 0; i < allowedPairs.length(); i++) {
                JSONObject pair = allowedPairs.getJSONObject(i);
                String classIdStr = String.valueOf(pair.getInt("classId"));
                String courseIdStr = String.valueOf(pair.getInt("courseId"));

                Log.d("FeatureCheck", "Checking pair: classId=" + classIdStr + ", courseId=" + courseIdStr);

                if (classIdStr.equals(targetClassId) && courseIdStr.equals(targetCourseId)) {
                    Log.i("FeatureCheck", "Feature is visible for given classId and courseId.");
                    return true;
                }
            }

            Log.i("FeatureCheck", "Feature not visible for given classId and courseId.");
            return false;

        } catch (Exception e) {
            if (featureKey.equalsIgnoreCase("todoList")) {
                return true;
            }
            Log.e("FeatureCheck", "Exception occurred while checking feature visibility: ", e);
            return false;
        }
    }


    /**
     * Loads the activity class by its fully qualified name and copies only String, Integer and
     * Boolean values into extras; values of other types are left out. An unknown class name is
     * logged and nothing starts. A non-String key raises ClassCastException to the caller.
     */
    public static void startActivityByName(BaseActivity caller, String activityClassName, Map params) {
        try {
            Class<?> clazz = Class.forName(activityClassName);
            Intent intent = new Intent(caller, clazz);

            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();

                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    }
                }
            }

            caller.startActivity(intent);

        } catch (ClassNotFoundException e) {
            Log.e("ClassNotFound", "Activity class not found", e);
        }
    }

    /**
     * Derives the key from the UTF-8 bytes of a fixed string: SHA-1 digest (20 bytes), first 16
     * bytes kept, giving a 128-bit AES key. If SHA-1 is unavailable, aesKey keeps its previous
     * value; when there is none, decrypt returns its input.
     */
    public static void initAesKey() {
        try {
            keyBytes = "YOUR_AES_KEY_PASSPHRASE".getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
            aesKey = new SecretKeySpec(keyBytes, "AES");
        } catch (NoSuchAlgorithmException ex) {
            Log.i("Error ", ex.getMessage());
        }
    }

}
