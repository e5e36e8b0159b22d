/*
 * Shows one reel. Arguments supply the ReelsDto and its position. For video reels, onCreateView
 * builds an ExoPlayer and prepares an HLS item; for other reels, it loads the content URL as an
 * image with Glide. The fragment is its own player listener through PlayerEventAdapter:
 * onIsPlayingChanged sets the resize mode, records the aspect ratio and, on the first ready state,
 * raises the view count in the host's list and sends a views request. onResume restarts and plays,
 * onPause stops, and onDestroy releases the player. The ready path casts the attached context to
 * ReelsActivity, so the host must be that activity.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;


import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.Marker;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.ViewStateCallback;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.PlayerEventAdapter;
import dorvalio.technologies.doubtbuzzter2.model.ReelsDto;
import dorvalio.technologies.doubtbuzzter2.model.ReelsType;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReelsFragment extends PlayerEventAdapter {

    public PlayerView playerView;
    public ImageView thumbnailImage;
    public String contentUrl;
    public ReelsDto reelsDto;
    /**
     * Set in onAttach and left null when the context is not a Marker.
     */
    public Marker reelsListener;
    public ExoPlayer player;
    public String reelsName;
    public int position;
    public LinearLayout hideActionLayout;
    public TextView likesText, viewsText;
    public LottieAnimationView loadingAnimation;
    /**
     * Limits each fragment instance to one views request, even though looping and onResume both
     * lead back to the ready state.
     */
    public boolean viewsCounted;

    @Override
    public void onIsPlayingChanged(boolean newState) {
        // The work is chosen from the current playback state, not from newState.
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                loadingAnimation.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                if (playerView != null && player != null) {
                    player.getVideoSize();
                    float aspectRatio;
                    // The ratio is width / height of getVideoSize(), with 0.5625 (9/16) used when it is null. If the height
                    // is 0, float division gives Infinity or NaN instead of throwing.
                    if (player.getVideoSize() != null) {
                        player.getVideoSize();
                        float width = player.getVideoSize().width;
                        player.getVideoSize();
                        // For example, 1080x1920 gives 0.5625 and 1920x1080 gives about 1.78.
                        aspectRatio = width / player.getVideoSize().height;
                    } else {
                        aspectRatio = 0.5625F;
                    }
                    // Wide videos are fitted, tall ones zoomed to fill the view
                    if (aspectRatio > 1.0F) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    } else {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    }
                    reelsDto.getName();
                    // Math.round stores a whole number: 0.5625 becomes "1" and 1.78 becomes "2".
                    reelsDto.setAspectRatio(String.valueOf(Math.round(aspectRatio)));
                    loadingAnimation.setVisibility(View.GONE);
                } else Log.e("ReelsFragment", "ReelsPlayerView or ReelsPlayer is null");
                if (!viewsCounted) {
                    reelsDto.getName();
                    ReelsActivity activity = (ReelsActivity) reelsListener;
                    String tag = activity.logTag;
                    // The bounds check keeps a stale position from indexing past the host's list.
                    // The list item's count is raised and the adapter redrawn before the request
                    // is queued, without waiting for its response.
                    if (position >= 0 && position < activity.reelsList.size()) {
                        ReelsDto item = activity.reelsList.get(position);
                        item.setActualViews(item.getActualViews() + 1);
                        activity.reelsAdapter.notifyDataSetChanged();
                        HashMap map = new HashMap<>();
                        map.put("reelsId", activity.reelsList.get(position).getId());
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                                AppUtils.buildUrlWithParams("/secure/reels/views", map), null,
                                new ApiResponseListener(3),
                                new ErrorResponseHandler(activity, 5));
                        // Uses the host's tag, so cancelling by that tag also covers this request.
                        request.setTag(tag);
                        BridgeHost.getInstance(activity).addToRequestQueue(request);
                    } else {
                        Log.e(tag, "Invalid position in setViews: " + position);
                    }
                    viewsCounted = true;
                    viewsText.setText(reelsDto.getViews());
                }
                // Posted one second after every ready state, not only the first.
                new Handler().postDelayed(new DelayedDismissRunnable(this, 2), 1000);
                break;
            case Player.STATE_ENDED:
                // Seeking back to the start while playWhenReady is still true starts playback
                // again, so a video reel loops.
                player.seekTo(0L);
                reelsDto.getName();
                break;
            default:
                break;
        }

    }

    public ReelsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged.
            reelsListener = (Marker) context;
        } catch (ClassCastException e) {
            Log.e("Error in ", e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The name and URL are read at once, so arguments lacking a "reels" entry fail here.
            reelsDto = (ReelsDto) getArguments().getSerializable("reels");
            position = getArguments().getInt("pos");
            reelsName = reelsDto.getName();
            contentUrl = reelsDto.getContentUrl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reels, container, false);

        TextView nameReels = v.findViewById(R.id.name_text);

        playerView = v.findViewById(R.id.item_exoplayer);
        loadingAnimation = v.findViewById(R.id.animation_view);
        ToggleButton likeButton = v.findViewById(R.id.like_reels);
        thumbnailImage = v.findViewById(R.id.thumbnail_image);
        hideActionLayout = v.findViewById(R.id.hide_action_layout);
        // Action 2 for the like button; its checked state is taken from the reel's liked flag.
        likeButton.setOnClickListener(new ActionClickListener(this, likeButton, 2));
        likeButton.setChecked(reelsDto.isLiked());
        likesText = v.findViewById(R.id.likes_reels);
        viewsText = v.findViewById(R.id.views_reels);

        nameReels.setSelected(true);
        nameReels.setText(reelsName);
        likesText.setText(reelsDto.getLikes());
        viewsText.setText(reelsDto.getViews());
        if (reelsDto.getReelsType().equals(ReelsType.VIDEO)) {
            playerView.setVisibility(View.VISIBLE);
            thumbnailImage.setVisibility(View.GONE);
            String reelsURL = contentUrl;
            try {
                // One player per fragment instance, reused if the view is recreated; registering
                // this fragment routes state changes to onIsPlayingChanged.
                if (player == null) {
                    player = new ExoPlayer.Builder(getActivity()).build();
                    player.addListener(this);
                }
                playerView.setPlayer(player);
                setMediaSource(Uri.parse(reelsURL));
            } catch (NullPointerException e) {
                Toast.makeText(getContext(), getString(2132019107), Toast.LENGTH_SHORT).show();
            }
        } else {
            String reelsURL = contentUrl;
            playerView.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.VISIBLE);
            // ViewStateCallback receives this fragment and action 1 as the Glide request listener.
            Glide.with(this)
                    .load(reelsURL)
                    .listener(new ViewStateCallback(this, 1))
                    .into(thumbnailImage);
        }

        if (reelsDto.isHideAction()) {
            hideActionLayout.setVisibility(View.GONE);
        } else {
            hideActionLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("reelsfragment", new StringBuilder("onResume").append(contentUrl).toString());
        // Every resume restarts the reel from the beginning and plays.
        if (playerView != null && player != null) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("reelsfragment", new StringBuilder("onPause").append(contentUrl).toString());
        if (playerView != null && player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("reelsfragment", new StringBuilder("onDetach").append(contentUrl).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("reelsfragment", new StringBuilder("onDestroy").append(contentUrl).toString());
        // The view is detached before release so the PlayerView no longer holds the released
        // player. The field is then nulled so the guards in onResume and onPause skip it.
        if (playerView != null && player != null) {
            playerView.setPlayer(null); // Detach player from PlayerView
            if (player != null) {
                player.release(); // Stop playback and release resources
                player = null; // Clear reference
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("reelsfragment", new StringBuilder("onDestroyView").append(contentUrl).toString());
    }

    public void setMediaSource(Uri uri) {
        // The HLS MIME type is forced whatever the URL looks like. prepare starts loading, which
        // drives the state changes handled in onIsPlayingChanged; the player must already exist.
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/x-mpegURL").build();
        player.setMediaItem(mediaItem);
        player.prepare();
    }

}
