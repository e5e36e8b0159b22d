/*
 * Shows a vertically paged reels feed in a ViewPager2. onCreate takes an optional starting video
 * from the video_uri extra, the viral_video_url extra or a video_url deep-link parameter, and
 * makes it the first item with actions hidden. More reels are fetched with loadNextReels when
 * there is no starting video, or when that video matches the viral or deep-link URL.
 * updateLikeState applies a like toggle locally and then reports it to the server. The page and
 * like requests both carry logTag, so onDestroy can cancel them together.
 */
package dorvalio.technologies.doubtbuzzter2;

import app.adapter.ReelsPagerAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import pager.PageChangeListener;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ReelsDto;
import dorvalio.technologies.doubtbuzzter2.model.ReelsType;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ReelsActivity extends BasePopUpActivity implements Marker {

    public ViewPager2 viewPager;
    public FloatingActionButton addButton;
    public ReelsPagerAdapter reelsAdapter;
    /**
     * The same list instance is assigned to the adapter's items, so in-place changes show after
     * notifyDataSetChanged.
     */
    public ArrayList<ReelsDto> reelsList;
    public boolean autoPlay;
    public final String logTag;
    public static int defaultCode = 0;  // class-init sentinel read by the reels listeners

    public ReelsActivity() {
        // Initializes the Firestore instance
        FirebaseFirestore.getInstance();
        reelsList = new ArrayList<>();
        autoPlay = true;
        logTag = "ReelsActivity";
    }


    /**
     * Paging is cursor based: the stored lastReelsId is sent as lastId, with a page size of 3 and
     * the user id.
     */
    public final void loadNextReels() {
        String nextReelsId = MyApplication.getString2("lastReelsId");
        if(nextReelsId != null && !nextReelsId.isEmpty()){
            Log.d("nextReelsId", nextReelsId);
        }
        HashMap<String, Object> map = new HashMap<>();
        // The stored literal text null is sent as a real null; an empty or missing id is passed on
        // unchanged.
        map.put("lastId", StringUtils.isNotEmpty(nextReelsId) && nextReelsId.equals("null") ? null : nextReelsId);
        map.put("size", 3);
        map.put("userId", MyApplication.getString2("userId"));
        Log.d(logTag, "Next Reel Request: "+map.toString());
        // Results go to ReelsResponseListener and failures to ErrorCallback with mode 1; the tag
        // lets onDestroy cancel the request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/reels", map), null, new ReelsResponseListener(this), new ErrorCallback((Object) this, (Context) this, 1));
        jsonObjectRequest.setTag(logTag);
        BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    public final void updateLikeState(int position, boolean isLiked) {
        // An out-of-range position only logs an error; nothing is changed or sent.
        if (position >= 0 && position < reelsList.size()) {
            ReelsDto reelsDto = reelsList.get(position);
            reelsDto.setLiked(isLiked);
            long currLike = reelsDto.getActualLikes();
            // Likes change by one locally and never drop below zero, e.g. an unlike keeps 0 at 0
            // but turns 5 into 4.
            if(isLiked){
                // Increase like by 1
                reelsDto.setActualLikes(currLike + 1);
            }else{
                // Decrease like by 1
                if(currLike > 0){
                    reelsDto.setActualLikes(currLike - 1);
                }
            }
            // The adapter refreshes before the request is queued, so the new count shows whatever
            // the server later answers.
            reelsAdapter.notifyDataSetChanged();
            HashMap<String, Object> params = new HashMap<>();
            params.put("reelsId", reelsList.get(position).getId());
            params.put("userId", MyApplication.getString2("userId"));
            params.put("liked", isLiked);
            // The toggle is sent as a GET with reelsId, userId and liked in the query string.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    AppUtils.buildUrlWithParams("/secure/reels/likes", params),
                    null,
                    new ApiResponseListener(3),
                    new ErrorResponseHandler(this, 4)
            );

            jsonObjectRequest.setTag(logTag);
            BridgeHost.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } else {
            Log.e(logTag, "Invalid position in setViews: " + position);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reels);
        // userId is read only when Firebase has a signed-in user; otherwise it stays null.
        String userId = FirebaseAuth.getInstance().getCurrentUser() != null ? MyApplication.getString2("userId") : null;
        if(StringUtils.isEmpty(userId)){
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Up to four pages on each side of the current one are kept built off screen, so nearby
        // reels are ready before they are swiped to.
        viewPager.setOffscreenPageLimit(4);
        addButton = findViewById(R.id.fb_plus_button);
        // The list is created again here, replacing the constructor's list before any item is
        // added.
        reelsList = new ArrayList<>();
        // Video URL from the intent extras, falling back to the deep link's video_url parameter
        String videoUri = getIntent().getStringExtra("video_uri");
        String viralVideoUrl = getIntent().getStringExtra("viral_video_url");
        Uri deepLinkData = getIntent().getData();
        // Priority runs video_uri, then viral_video_url, then the deep link's video_url. A
        // deep-link value is also copied into viralVideoUrl, so it triggers loading below.
        if (!StringUtils.isNotEmpty(videoUri)) {
            if (StringUtils.isNotEmpty(viralVideoUrl)) {
                videoUri = viralVideoUrl;
            } else {
                videoUri = null;
            }
        }
        if (StringUtils.isEmpty(videoUri) && deepLinkData != null) {
            String deepVideoUrl = deepLinkData.getQueryParameter("video_url");
            if (StringUtils.isNotEmpty(deepVideoUrl)) {
                videoUri = deepVideoUrl;
                viralVideoUrl = deepVideoUrl;
            }
        }
        // A starting video becomes a single VIDEO item with aspect ratio 1 and its actions hidden.
        if(StringUtils.isNotEmpty(videoUri)) {
            // Convert URI to only VideoUrl String
            ReelsDto reelsDto = new ReelsDto();
            reelsDto.setContentUrl(videoUri);
            reelsDto.setReelsType(ReelsType.VIDEO);
            reelsDto.setAspectRatio("1");
            reelsDto.setHideAction(true);
            reelsList.add(reelsDto);
            // Only a start video that equals viralVideoUrl gets more reels appended; a video_uri
            // that differs from it is shown alone.
            if(videoUri.equals(viralVideoUrl)){
                loadNextReels();
            }
        }else {
            loadNextReels();
        }


        reelsAdapter = new ReelsPagerAdapter(this);
        reelsAdapter.items = reelsList;
        viewPager.setAdapter(reelsAdapter);

        viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 2));
        addButton.setOnClickListener(new ClickActionListener(2, this));
        // At this point the list holds at most the one starting video, so this check hides the add
        // button here.
        if(reelsList.size() <= 1){
            addButton.setVisibility(View.GONE);
        }else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /** The back handling of the base screen, for the close button */
    public static void invokeSuperBackPressed(ReelsActivity activity) {
        // Lets outside listeners run the base class back handling. This class reaches it through a
        // private helper, since super can only be called from inside the class.
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Cancels only requests tagged with logTag, which are the page and like requests, before
        // the activity is torn down.
        if(BridgeHost.getInstance(this) != null)
         BridgeHost.getInstance(this).getRequestQueue().cancelAll(logTag);
        super.onDestroy();
    }
}
