/*
 * Shows a test result screen and, as soon as it is created, fetches test-series solution data for
 * the user's language. onCreate binds the views, wires the close card and the back-press callback,
 * then calls navigateToTestSeries. That method reads a per-language category id from Firebase
 * Remote Config and queues a GET request behind a blocking progress dialog. The shared dialog
 * field is created there and dismissed in onDestroy if it is still showing. showResultFragment and
 * showVideoFragment swap result and video screens in as fragments, each pushed onto the back
 * stack.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.listeners2.BackPressCallback;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.AsatFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.VideoPlayerFragment;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import util.ViewInflater;

public class TestResultActivity extends BaseActivity {

    public static final int UNSET_VALUE = 0;

    public ProgressDialog dialog;


    public TextView tvTitle;
    public TextView tvScore;
    public TextView tvSubtitle;
    public LottieAnimationView topLeftAnim, topRightAnim, bottomCenterAnim;
    public LinearLayout llActionCards;



    /**
     * Parses the remote-config JSON keyed by language code, picks one language object, and
     * requests solution data for its category id. Malformed config JSON, or a language value that
     * isn't an object, throws JSONException.
     */
    public final void navigateToTestSeries() throws JSONException {
        // Once the activity is finishing, nothing is shown or requested, so no dialog opens on a
        // window that is going away.
        if (isFinishing()) return;

        // A new dialog is created on each call and kept in the field so onDestroy can dismiss it.
        // The early returns below dismiss it themselves, but after a successful enqueue this
        // method leaves it showing.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
        String seriesJsonString = FirebaseRemoteConfig.getInstance().getString("atl_test_series_categoryId");

        JSONObject seriesJson = new JSONObject(seriesJsonString);

        String langCode = MyApplication.getString2("My_Lang");

        // Category config per language, falling back to English
        JSONObject langJsonObj;
        // Example: with My_Lang "hi" and config {"en":{...},"hi":{...}}, the "hi" object is used.
        // With "ta", the "en" object is used. If "en" is also missing, the method logs and stops.
        if (seriesJson.has(langCode)) {
            langJsonObj = seriesJson.getJSONObject(langCode);
        } else {
            langJsonObj = seriesJson.optJSONObject("en");
        }

        if (langJsonObj == null) {
            MiscHelpers.logError("Language object not found for: ", langCode, "navigateToTestSeries");
            dialog.dismiss();
            return;
        }

        // A missing or empty id dismisses the dialog and ends the method without sending any
        // request.
        String testSeriesCategoryId = langJsonObj.optString("testSeriesCategroyId", "");
        if (testSeriesCategoryId.isEmpty()) {
            MiscHelpers.logError("Category ID not found in JSON for language: ", langCode, "navigateToTestSeries");
            dialog.dismiss();
            return;
        }
        String URL = "/secure/testSeries/get-solution-screen-data";
        HashMap params = ViewInflater.paramsOf("testCategoryId", testSeriesCategoryId);

        URL = AppUtils.buildUrlWithParams(URL,params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                URL,null,
                new ApiResponseHandler(this,26),
                new ErrorCallback((Object) this,(Context) this,17));
        req.setTag("TestSeriesSection");
        BridgeHost.getInstance(this).addToRequestQueue(req);
    }


    /**
     * Looks up the three Lottie views, starts each animation, and plays a one-shot success sound.
     */
    public final void initAnimations() {
        topLeftAnim      = findViewById(R.id.tl_top_left);
        topRightAnim     = findViewById(R.id.tl_top_right);
        bottomCenterAnim = findViewById(R.id.tl_bottom_center);

        topLeftAnim.playAnimation();
        topRightAnim.playAnimation();
        bottomCenterAnim.playAnimation();

        // Sound effect
        MediaPlayer sound = MediaPlayer.create(this, R.raw.success_sound);
        // MediaPlayer.create returns null when the player can't be prepared, so the sound is
        // skipped instead of crashing. Releasing the player on completion frees it after a single
        // play.
        if (sound != null) {
            sound.setOnCompletionListener(MediaPlayer::release);
            sound.start();
        }
    }

    /**
     * Opens AsatFragment in result mode in frame_layout. It passes the screen info as a
     * Serializable, plus its rules and a Gson JSON string of the toppers list. addToBackStack lets
     * a back press return to the previous content.
     */
    public final void showResultFragment(ASATScreenProcessInfo asatScreenProcessInfo) {
            Gson localGson = new Gson();
            Bundle args = new Bundle();
            args.putSerializable("asat_screen_process_info", asatScreenProcessInfo);
            args.putBoolean("asat_screen_type_result",true);
            args.putBoolean("hide_contact_section",true);
            args.putString("asat_rules", asatScreenProcessInfo.getRules());
            args.putString("asat_toppers_list", localGson.toJson(asatScreenProcessInfo.getToppersList()));

            AsatFragment fragment = new AsatFragment();
            fragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction f = fm.beginTransaction();
            f.replace(R.id.frame_layout, fragment, null);
            f.addToBackStack(null);
            f.commit();
    }

    /**
     * Opens VideoPlayerFragment in frame_layout_video with the solution link and thumbnail URL,
     * also pushed onto the back stack.
     */
    public final void showVideoFragment(String solutionLink, String imageUrl) {
        Bundle args = new Bundle();
        args.putString("url", solutionLink);
        args.putString("thumbnail", imageUrl);
        args.putBoolean("asat_screen_type_result",true);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction f = fm.beginTransaction();
        f.replace(R.id.frame_layout_video, fragment, null);
        f.addToBackStack(null);
        f.commit();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);

        CardView cardClose = findViewById(R.id.card_close);
        tvTitle            = findViewById(R.id.tv_title);
        tvScore            = findViewById(R.id.tv_score);
        tvSubtitle         = findViewById(R.id.tv_subtitle);
        llActionCards      = findViewById(R.id.ll_action_cards);

        cardClose.setOnClickListener(new MultiActionClickListener4(this,3));

        BackPressCallback callback = new BackPressCallback(this,10);
        // The callback is registered with this activity as lifecycle owner, so it is active only
        // while the activity is at least started and is removed once it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
        try {
            navigateToTestSeries();
        } catch (JSONException error) {
            // The checked exception is rethrown unchecked, so bad remote-config JSON fails
            // activity creation instead of being ignored.
            throw new RuntimeException(error);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses only while the dialog is still showing. The
        // field is cleared either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
