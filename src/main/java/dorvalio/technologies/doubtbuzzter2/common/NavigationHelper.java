/*
 * Static helpers build intents for the chapter list and for web-view screens, log an analytics
 * event for each navigation, and start the activity. openLiveClassWebView flattens chapter details
 * and caller parameters into one Bundle, turns it into a map, and hands it to openWebViewByUrl.
 * openWebViewByUrl packs the URL, that map and a fixed set of append flags. When no name is saved
 * and the parent screen is LIVE, it opens NameInputActivity first, with a DTO that names the web
 * view as the next screen and carries the packed extras.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.model.NameInputDto;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class NavigationHelper {

    public final static int ZERO = 0;



    /**
     * Extras and the logged parameters share key names; Screen is always "e" and title is always
     * null here.
     */
    public static void openChapterListBySubject(Context context, String subId, String subjecName,String subjectCode) {
        String callingActivity = "e";
        String title = null;


        Intent intent = new Intent(context, ChapterListBySubjectsActivity.class);
        intent.putExtra("SubjectName", subjecName);
        intent.putExtra("SubjectId", subId);
        intent.putExtra("SubjectCode", subjectCode);
        intent.putExtra("Screen", callingActivity);  // Pass the flag to ChapterListBySubjectsActivity
        intent.putExtra("title", title);

        Map<String, Object> params = new HashMap<>();
        params.put("SubjectName", subjecName);
        params.put("SubjectId", subId);
        params.put("Screen", callingActivity);
        // The event is logged before startActivity, so it is recorded even if the launch throws.
        MyApplication.logFirebaseEventWithParams("subject_click", params);

        context.startActivity(intent);



    }
    public static void openLiveClassWebView(
            Context context,
            String title,
            String subjectName,
            String subjectCode,
            String chapterId,
            String chapterCode,
            String thumbnailUrl,
            String facultyName,
            String from,
            Bundle params
    ) {
        // Chapter fields go in first, so a key in params with the same name overwrites them.
        Bundle extras = new Bundle();
        extras.putString("chapterName", title);
        extras.putString("subjectCode", subjectCode);
        extras.putString("subjectName", subjectName);
        extras.putString("chapterId", chapterId);
        extras.putString("chapterCode", chapterCode);
        extras.putString("chapterThumbnail", AppUtils.urlEncode(thumbnailUrl));
        extras.putString("facultyName", facultyName);

        // params must be non-null. Each value is copied with the put method for its runtime type.
        // The order matters because String, Integer, Long and the other boxed types are also
        // Serializable and would otherwise be stored as serializables. A null value matches no
        // instanceof test and is stored as the string "null".
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                extras.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                extras.putFloat(key, (Float) value);
            } else if(value instanceof Bundle){
                extras.putBundle(key,(Bundle) value);
            }
            else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else {
                // Fallback: convert to String
                extras.putString(key, String.valueOf(value));
            }
        }
        // The URL is the personalised base URL with live-class appended; the original params
        // Bundle also travels along as savedBundle.
        Map<String,Object> bundleObjectMap = AppUtils.bundleToMap(extras);
        String url = AppUtils.getPersonalisedBaseUrl().concat("live-class");
        // allowOrientation and appendUserImageUrl are both true, onBackMessage and expandedUrl are
        // null, and parentScreen "LIVE" turns on the name check in openWebViewByUrl.
        openWebViewByUrl(context, url, bundleObjectMap, null, true, true, params, "LIVE", null);

        // The analytics copy has every value stringified and adds cardType and source; it is
        // logged after navigation has been started.
        Map<String, Object> params2 = new HashMap<>(AppUtils.stringifyValues(AppUtils.bundleToMap(extras)));
        params2.put("cardType","live");
        params2.put("source",from);
        MyApplication.logFirebaseEventWithParams("live_class_web_view", params2);
    }


    /**
     * params must be null or a Serializable map, because it is cast to Serializable for the
     * bundle.
     */
    public static void openWebViewByUrl(Context context, String url, Map<String,Object> params,
                                                  String onBackMessage, boolean allowOrientation,
                                                  boolean appendUserImageUrl, Bundle data,String parentScreen,String expandedUrl) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("params", (Serializable) params);
        // User id, token, user name and gender appending are always on; class, course and board
        // appending and back restriction are always off. Only orientation and the image-URL flag
        // vary with the caller.
        bundle.putBoolean("appendUserId",true);
        bundle.putBoolean("appendToken", true);
        bundle.putBoolean("appendClassId", false);
        bundle.putBoolean("appendCourseId", false);
        bundle.putBoolean("appendBoard", false);
        bundle.putBoolean("isBackRestricted", false);
        bundle.putString("onBackMessage", onBackMessage);
        bundle.putBoolean("appendUserName", true);
        bundle.putBoolean("appendUserGender", true);
        bundle.putBoolean("allowOrientation", allowOrientation);
        bundle.putBoolean("appendUserImageUrl", appendUserImageUrl);
        bundle.putString("miniVideoUrl", expandedUrl);

        if (data != null) {
                bundle.putBundle("savedBundle", data);
        }

        // A missing or empty saved name, together with a LIVE parent, sends the user through
        // NameInputActivity first.
        if (StringUtils.isEmpty(MyApplication.getString2("name"))&& ("LIVE".equals(parentScreen))) {
            String paramSting;
            if(params!=null) {
                 // In this path the "params" entry is replaced by its JSON string under the same
                 // key, and a null map becomes "{}".
                 paramSting = new Gson().toJson(params);
            } else
                paramSting = new Gson().toJson(new HashMap<>());
            bundle.putString("params",paramSting);
            // ✅ Pass to NameInputActivity
            NameInputDto inputDto = NameInputDto.builder()
                    .nextScreenClass(WebViewByUrlActivity.class.getName())
                    .screen("LIVE")
                    .extras(AppUtils.bundleToMap(bundle))
                    .build();

            // The DTO carries the web-view class name as the next screen and the bundle as a map
            // of extras.
            Intent intent = new Intent(context, NameInputActivity.class);
            intent.putExtra("activity_params", inputDto);
            context.startActivity(intent);

        } else {

            // With a name already saved, or with any other parent screen, the bundle goes straight
            // to the web view.
            Intent intent = new Intent(context, WebViewByUrlActivity.class);
            intent.putExtras(bundle);
            Log.d("k","navigateToWebViewByUrlParams: "+bundle.toString());
            context.startActivity(intent);
        }

    }



}
