/*
 * Shows a how-to video for a numbered app screen in a floating card that plays an HLS stream with
 * Media3 ExoPlayer and switches between a small corner layout and a larger one with controls. One
 * shared object comes from getInstance, and attach supplies its context and container view.
 * showVideo then binds the child views, resolves the stream URL from Remote Config keys built from
 * the screen number, stored language and course, and starts a fresh player. The object listens to
 * its own player: the idle state stores the position for the next start, the ready state hides the
 * spinner and on screen 29 starts a countdown, and the ended state runs animateCollapse. release
 * tears down the player, view, shared instance and callback, while static helpers read poster and
 * topper-notes URLs from nested Remote Config JSON.
 */
package dorvalio.technologies.doubtbuzzter2.customView;


import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.HowToDto;

import androidx.media3.exoplayer.source.MediaSource;
import app.timer.ActionCountDownTimer;
import app.listeners.DragTouchListener;
import util.CollectionUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.Listener so setUpPlayer can register the object on its own player; state lives
 * in public fields, and the click listeners, runnables and animation helpers are each handed this
 * object.
 */
public final class HowToVideoView implements Player.Listener {

    /**
     * Set only by attach, never by the constructor, yet resources, the player and the dialog all
     * read it, so attach must run before showVideo or fetchMicroLecture.
     */
    public Context context;
    /**
     * Null until attach and again after release; toggleExpanded returns early and the small-layout
     * path of showVideo does nothing while it is null.
     */
    public View rootView;
    public ExoPlayer player;
    /**
     * Milliseconds stored in the idle branch of onIsPlayingChanged and passed to seekTo by every
     * setUpPlayer call, whichever screen is being shown.
     */
    public long playbackPosition = 0;

    public PlayerView playerView;
    public CardView controlsCard, fullscreenCard, closeCard, minimizeCard;
    public ImageView closeIcon, toggleIcon, minimizeIcon;
    /**
     * True while the large layout with visible controls is in place; toggleExpanded picks its
     * branch from it and flips it at the end.
     */
    public boolean isExpanded = false;
    public boolean isLoading;
    /**
     * Set by showVideo; together with currentScreen it lets a repeated expanded request for the
     * same screen only toggle the size instead of reloading.
     */
    public boolean isShown = false;
    public ProgressBar loadingSpinner;
    /**
     * Screen number from 0 to 30 that getVideoUrl maps to a key; 29 also enables the countdown and
     * the close callback, and 13 to 24 and 26 get the higher bottom margin.
     */
    public int currentScreen;
    /**
     * videoUrl holds the result of getVideoUrl for the current screen; getVideoUrl returns
     * fallbackUrl for screen 29 when the topper-notes lookup is empty and for unmapped screens
     * when it is set.
     */
    public String videoUrl, fallbackUrl;
    public CardActionListener callback;

    public ProgressDialog loadingDialog;
    /**
     * Stops animateCollapse from starting a second animation; only showVideo clears it, so the
     * card collapses at most once per showing.
     */
    public boolean isCollapsing = false;
    /**
     * Set by the small-layout path of showVideo to a third of the display on each side and used as
     * the card's layout size.
     */
    public int expandedWidth, expandedHeight;
    public float touchStartX, touchStartY, touchLastX, touchLastY;
    public boolean keepAlive;
    public boolean isDragging;
    public boolean isHidden;
    // Muted state of the volume button (ButtonClickListener mode 1).
    public boolean isPaused;

    public TextView buttonLabel;


    /**
     * Returned by getInstance; release sets it to null so the next getInstance call builds a new
     * object.
     */
    public static HowToVideoView instance;

    /**
     * List of HowToDto items parsed in the ready branch of onIsPlayingChanged; null when parsing
     * fails.
     */
    public ArrayList howToList;

    /**
     * Index into howToList whose entry supplies the button text in the ready branch.
     */
    public int currentIndex;

    public HowToDto currentHowTo;

    /**
     * Countdown built in the ready branch only while this is null; the expanded path of showVideo
     * and release cancel it.
     */
    public ActionCountDownTimer autoCloseTimer;


    /**
     * Installed on rootView in the small layout and removed in the large one.
     */
    public final DragTouchListener touchListener = new DragTouchListener(this, 1);

    /**
     * Filled once by the constructor; the small-layout size and the collapse target both read it,
     * so they follow the display as it was at construction.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Uses the system density and truncates: at density 2.75, 25 dp gives 68.75 and returns 68,
     * and 80 dp returns 220.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Only captures the default display metrics; the context argument is not stored. Without a
     * window service the metrics stay at zero, which makes the small layout 0 by 0 pixels.
     */
    public HowToVideoView(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);

        }
    }

    /**
     * Builds the shared object on first use; after that the context argument is ignored until
     * release clears instance.
     */
    public static HowToVideoView getInstance(Context context) {
        if (instance == null) {
            instance = new HowToVideoView(context);

        }
        return instance;

    }


    /**
     * Starts the video for a screen, with expanded choosing the large layout with controls or the
     * small corner layout, and marks the card as shown.
     */
    public void showVideo(int screen, boolean expanded) {
        // A second expanded request for the screen already showing only flips the size without
        // rebuilding the player, so on an expanded card it shrinks it.
        if (isShown && currentScreen == screen && expanded) {
            toggleExpanded();
            return;

        }

        // A true hideHowToVideos flag in Remote Config returns before any state changes, so a card
        // already playing keeps playing.
        if (FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")) return;

        // Clearing the flag lets this showing collapse later, and releasing the old player makes
        // setUpPlayer build a new one for the new URL.
        isCollapsing = false;
        releasePlayer();
        this.currentScreen = screen;
        if (expanded) {
            Log.d("howtovideodebugging", "showExpandedView:  called");
            // This path does not check rootView, so attach must already have supplied it.
            bindViews();
            toggleIcon.setImageDrawable(context.getResources().getDrawable(2131231775));
            rootView.setOnTouchListener(null);
            // Forcing false makes the next toggleExpanded take its expanding branch, which fires
            // onOpen and enlarges the icons.
            this.isExpanded = false;
            toggleExpanded();
            this.videoUrl = getVideoUrl(currentScreen);
            controlsCard.setVisibility(View.VISIBLE);
            // Cleared so that the ready state in onIsPlayingChanged may build a fresh auto-close timer for this
            // showing.
            if (autoCloseTimer != null) {
                autoCloseTimer.cancel();
            }
            autoCloseTimer = null;
            setUpPlayer();

        } else {
            // Without a view the small layout is skipped entirely, yet isShown below still becomes
            // true.
            if (rootView != null) {
                ViewGroup.MarginLayoutParams params;
                int margin = 20;
                rootView.setOnTouchListener(touchListener);
                bindViews();
                this.isExpanded = false;

                DisplayMetrics metrics = this.displayMetrics;
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                // A third of the display on each side: on a 1080 by 2340 display the card is 360
                // by 780 pixels.
                this.expandedWidth = screenWidth / 3;
                this.expandedHeight = screenHeight / 3;
                params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                params.width = this.expandedWidth;
                params.height = this.expandedHeight;
                int current = this.currentScreen;
                int removeCurrent;
                // these screens get an 80dp bottom margin instead of the default one
                if (current != 26 &&
                        current != 24 &&
                        current != 22 &&
                        current != 16 &&
                        current != 15 &&
                        current != 23 &&
                        current != 21 &&
                        current != 18 &&
                        current != 20 &&
                        current != 14 &&
                        current != 13 &&
                        current != 17 &&
                        current != 19) {
                    removeCurrent = 0;
                    // The right and bottom margins of 20 are raw pixels, not dp.
                    params.setMargins(removeCurrent, removeCurrent, margin, margin);

                } else {

                    removeCurrent = 0;
                    // Here the bottom margin is 80 dp through dpToPx, 240 pixels at density 3,
                    // while the right margin stays 20 pixels.
                    params.setMargins(removeCurrent, removeCurrent, margin, dpToPx(80));

                }
                rootView.setLayoutParams(params);
                // Sets the small-layout icon sizes and card margins, undoing what an earlier
                // expand applied.
                resizeControls();
                this.videoUrl = getVideoUrl(currentScreen);
                // Controls stay hidden in the small layout; the expanded path and toggleExpanded
                // show them.
                controlsCard.setVisibility(View.GONE);
                setUpPlayer();


            }

        }
        this.isShown = true;

    }

    /**
     * Looks up the child views of the current rootView, so it must run again whenever attach()
     * swaps the view. Each call installs new click listeners, which replace the old ones. The
     * integer passed to ButtonClickListener selects its action.
     */
    public void bindViews() {
        playerView = rootView.findViewById(R.id.player);
        controlsCard = rootView.findViewById(R.id.controls_container);
        buttonLabel = rootView.findViewById(R.id.tv_skip);
        fullscreenCard = rootView.findViewById(R.id.fullscreen_button);
        closeIcon = rootView.findViewById(R.id.close_icon);
        closeIcon.setImageDrawable(context.getResources().getDrawable(2131232053));
        minimizeCard = rootView.findViewById(R.id.minimize_button);
        minimizeCard.setVisibility(View.VISIBLE);
        toggleIcon = rootView.findViewById(R.id.fullscreen_icon);
        closeCard = rootView.findViewById(R.id.close_button);
        minimizeIcon = rootView.findViewById(R.id.minimize_icon);
        loadingSpinner = rootView.findViewById(R.id.loading_spinner);
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(new ButtonClickListener(this, 0));
        fullscreenCard.setOnClickListener(new ButtonClickListener(this, 1));
        closeCard.setOnClickListener(new ButtonClickListener(this, 2));
        controlsCard.setOnClickListener(new ButtonClickListener(this, 3));
        minimizeCard.setOnClickListener(new ButtonClickListener(this, 4));
    }

    /**
     * Builds a player when none exists, then loads and starts the HLS stream from videoUrl.
     * showVideo always releases the old player first, so in that flow each call gets a new player
     * and registers this listener on it once.
     */
    public void setUpPlayer() {
        Log.d("debugcount", "setUp:");

        if (player == null) {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

            // Decoder fallback lets a renderer try another decoder when the first one fails to
            // initialise.
            renderersFactory.setEnableDecoderFallback(true);
            ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(context, renderersFactory);

            player = exoPlayerBuilder.build();
            playerView.setPlayer(player);
        }
        // A null or empty URL stops after the player is attached to the view, with nothing
        // prepared and the root view's visibility unchanged; getVideoUrl returns null after an
        // exception.
        if (StringUtils.isEmpty(videoUrl)) {
            Log.d("debugcount", "setUp: video url is null");
            return;
        }

        Uri uri = Uri.parse(videoUrl);
        // DefaultDataSource reads http(s) as well as file and content URIs, so the HLS source
        // accepts any of these.
        DefaultDataSource.Factory httpDataSourceFactory = new DefaultDataSource.Factory(context);

        MediaSource mediaSource = new HlsMediaSource
                .Factory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));

        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Player events are delivered later on the application thread, so registering after
        // prepare still catches the first change to playing.
        player.addListener(this);

        // playbackPosition carries over from the last idle state recorded in onIsPlayingChanged.
        player.seekTo(playbackPosition);
        rootView.setVisibility(View.VISIBLE);

    }

    /**
     * Moves the card to another container and context; the old player is released because its view
     * is being replaced. Passing the same view changes nothing, not even the context, and
     * bindViews must run again afterwards, which showVideo does.
     */
    public void attach(Context context, View rootView) {
        if (this.rootView != rootView) {

            releasePlayer();
            this.rootView = rootView;
            this.context = context;

        }

    }

    /**
     * Only clears play-when-ready, so the loaded media and position stay and resumePlayer can
     * continue; both do nothing without a player.
     */
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

    }


    public void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();

        }

    }

    /**
     * Frees the player's resources and clears the field so the next setUpPlayer builds a new one.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Clears the shared instance first, then, when a view is attached, cancels the countdown,
     * stops and frees the player, and hides and forgets the view. onDismissed fires even without a
     * view, and the callback is then dropped so it fires once per assignment.
     */
    public void release() {
        Log.d("removeCalled", "removecalled: ");
        instance = null;
        if (rootView != null) {
            if (autoCloseTimer != null) {
                autoCloseTimer.cancel();
            }
            pausePlayer();
            releasePlayer();
            rootView.setVisibility(View.GONE);
            rootView = null;
        }
        if (callback != null) {
            callback.onDismissed();
        }
        callback = null;
    }

    /**
     * Switches between the large and small layout and fires onOpen or onReset. The size change
     * itself is posted as a ResizeRunnable, while icon sizes and margins set here apply at once.
     */
    public void toggleExpanded() {
        if (rootView == null) {
            return;
        }

        // Expanding: the touch listener is removed, controls show, icons grow to 32 dp and each
        // card sits 20 dp from the top and right.
        if (!isExpanded) {
            if (callback != null) {
                callback.onOpen();
            }

            rootView.setOnTouchListener(null);
            controlsCard.setVisibility(View.VISIBLE);
            toggleIcon.setImageDrawable(context.getResources().getDrawable(2131231775));


            View videoView = this.rootView;
            if (videoView != null) {
                if (videoView == null) {
                    Log.e("HowToVideoView", "videoView is null. Skipping animation.");
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    // post queues the runnable on the view's message queue, so it runs after the
                    // layout changes made in this call.
                    rootView.post(new ResizeRunnable(1, this, true));
                }
            }

            // 32 dp at density 3 gives 96-pixel icons, against 75 pixels from resizeControls in
            // the small layout.
            int newIconSize = dpToPx(32);
            ViewGroup.MarginLayoutParams iconParams =
                    (ViewGroup.MarginLayoutParams) minimizeIcon.getLayoutParams();
            iconParams.height = newIconSize;
            iconParams.width = newIconSize;
            minimizeIcon.setLayoutParams(iconParams);

            ViewGroup.MarginLayoutParams closeCardParams =
                    (ViewGroup.MarginLayoutParams) closeCard.getLayoutParams();
            closeCardParams.setMargins(0,
                    AppUtils.dpToPx(context, 20.0F),
                    AppUtils.dpToPx(context, 20.0F), 0);
            closeCard.setLayoutParams(closeCardParams);

            ViewGroup.MarginLayoutParams toggleIconParms =
                    (ViewGroup.MarginLayoutParams) toggleIcon.getLayoutParams();
            toggleIconParms.height = newIconSize;
            toggleIconParms.width = newIconSize;
            toggleIcon.setLayoutParams(toggleIconParms);

            ViewGroup.MarginLayoutParams minimizeCardParams =
                    (ViewGroup.MarginLayoutParams) minimizeCard.getLayoutParams();
            minimizeCardParams.setMargins(0,
                    AppUtils.dpToPx(context, 20.0F),
                    AppUtils.dpToPx(context, 20.0F), 0);
            minimizeCard.setLayoutParams(minimizeCardParams);

            ViewGroup.MarginLayoutParams closeIconParams =
                    (ViewGroup.MarginLayoutParams) closeIcon.getLayoutParams();
            closeIconParams.height = newIconSize;
            closeIconParams.width = newIconSize;
            closeIcon.setLayoutParams(closeIconParams);

            ViewGroup.MarginLayoutParams fullscreenCardParams =
                    (ViewGroup.MarginLayoutParams) fullscreenCard.getLayoutParams();
            fullscreenCardParams.setMargins(0,
                    AppUtils.dpToPx(context, 20.0F),
                    AppUtils.dpToPx(context, 20.0F), 0);
            fullscreenCard.setLayoutParams(fullscreenCardParams);


        } else {
            // Shrinking: onReset fires, the touch listener returns, controls hide, and
            // resizeControls restores the small sizes.
            if (callback != null) {
                callback.onReset();
            }

            rootView.setOnTouchListener(touchListener);
            controlsCard.setVisibility(View.GONE);
            toggleIcon.setImageDrawable(context.getResources().getDrawable(2131231683));

            View videoView = rootView;
            if (videoView != null) {
                if (videoView == null) {
                    Log.e("HowToVideoView", "videoView is null. Skipping animation.");
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    rootView.post(new ResizeRunnable(1, this, false));
                }
            }
            resizeControls();

        }
        // Flipped last so both branches above test the state from before the toggle.
        isExpanded = !isExpanded;

    }

    /**
     * Applies the small-layout sizes: 25 dp icons, 75 pixels at density 3, and top and right
     * margins of 10 raw pixels on the close, minimize and fullscreen cards. The expanding branch
     * of toggleExpanded sets the same properties to 32 dp and 20 dp, so the two must change
     * together.
     */
    public void resizeControls() {
        ViewGroup.MarginLayoutParams iconParams;
        ViewGroup.MarginLayoutParams closeCardParams;
        ViewGroup.MarginLayoutParams toggleIconParms;
        ViewGroup.MarginLayoutParams minimizeCardParams;
        ViewGroup.MarginLayoutParams closeIconParams;
        ViewGroup.MarginLayoutParams fullscreenCardParams;

        int newIconSize = dpToPx(25);
        iconParams = (ViewGroup.MarginLayoutParams) minimizeIcon.getLayoutParams();
        iconParams.height = newIconSize;
        iconParams.width = newIconSize;
        minimizeIcon.setLayoutParams(iconParams);

        closeCardParams = (ViewGroup.MarginLayoutParams) closeCard.getLayoutParams();
        closeCardParams.setMargins(0, 10, 10, 0);
        closeCard.setLayoutParams(closeCardParams);

        toggleIconParms = (ViewGroup.MarginLayoutParams) toggleIcon.getLayoutParams();
        toggleIconParms.height = newIconSize;
        toggleIconParms.width = newIconSize;
        toggleIcon.setLayoutParams(toggleIconParms);

        minimizeCardParams = (ViewGroup.MarginLayoutParams) minimizeCard.getLayoutParams();
        minimizeCardParams.setMargins(0, 10, 10, 0);
        minimizeCard.setLayoutParams(minimizeCardParams);

        closeIconParams = (ViewGroup.MarginLayoutParams) closeIcon.getLayoutParams();
        closeIconParams.height = newIconSize;
        closeIconParams.width = newIconSize;
        closeIcon.setLayoutParams(closeIconParams);

        fullscreenCardParams = (ViewGroup.MarginLayoutParams) fullscreenCard.getLayoutParams();
        fullscreenCardParams.setMargins(0, 10, 10, 0);
        fullscreenCard.setLayoutParams(fullscreenCardParams);

    }

    /**
     * Shrinks the card to 1 by 1 dp while moving its top-left corner to the bottom-right edge of
     * the display, over 200 ms with deceleration. The stored visibility flag is written as false
     * on every call, even when a collapse is already running.
     */
    public void animateCollapse() {
        MyApplication.saveData(Boolean.FALSE, "how_to_video_visible");
        // Calls during or after a collapse return here until showVideo resets the flag.
        if (isCollapsing) {
            return;
        }

        isCollapsing = true;
        if (rootView != null) {
            int startWidth = rootView.getWidth();
            int startHeight = rootView.getHeight();
            float startX = rootView.getX();
            float startY = rootView.getY();
            // The targets are the display width and height from the constructor's metrics; on a
            // 1080 by 2340 display x moves from its current value to 1080.
            int endX = this.displayMetrics.widthPixels;
            int endY = this.displayMetrics.heightPixels;
            int endWidth = dpToPx(1);
            int endHeight = dpToPx(1);

            ValueAnimator widthAnim = ValueAnimator.ofInt(startWidth, endWidth);
            ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, endHeight);
            ValueAnimator xAnim = ValueAnimator.ofFloat(startX, endX);
            ValueAnimator yAnim = ValueAnimator.ofFloat(startY, endY);

            // Each animator gets its own updater, told apart by the integer, and the set makes all
            // four start, run and end together.
            widthAnim.addUpdateListener(new ViewAnimationUpdater(this, 3));
            heightAnim.addUpdateListener(new ViewAnimationUpdater(this, 4));
            xAnim.addUpdateListener(new ViewAnimationUpdater(this, 5));
            yAnim.addUpdateListener(new ViewAnimationUpdater(this, 0));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(widthAnim, heightAnim, xAnim, yAnim);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();

            // Registered after start; the end of the 200 ms run comes later and still reaches this
            // listener.
            animatorSet.addListener(new VideoViewAnimatorListener(this, 0));

        }

    }

    /**
     * Maps a screen number to a Remote Config key and returns that key's string. Most keys are a
     * string resource followed directly by the stored language; 28 also appends an underscore and
     * the selected course id, and 30 puts an underscore before the language. Any exception returns
     * null, which setUpPlayer treats as no video.
     */
    public String getVideoUrl(int screen) {
        try {
            String key = "";
            switch (screen) {
                case 0:
                    key = context.getString(2132017308) + MyApplication.getString2("My_Lang");
                    break;
                case 1:
                    key = context.getString(2132017306) + MyApplication.getString2("My_Lang");
                    break;
                case 2:
                    key = context.getString(2132017310) + MyApplication.getString2("My_Lang");
                    break;
                case 3:
                    key = context.getString(2132017312) + MyApplication.getString2("My_Lang");
                    break;
                case 4:
                    key = context.getString(2132017302) + MyApplication.getString2("My_Lang");
                    break;
                case 5:
                    key = context.getString(2132017304) + MyApplication.getString2("My_Lang");
                    break;
                case 6:
                    key = context.getString(2132017309) + MyApplication.getString2("My_Lang");
                    break;
                case 7:
                    key = context.getString(2132017307) + MyApplication.getString2("My_Lang");
                    break;
                case 8:
                    key = context.getString(2132017311) + MyApplication.getString2("My_Lang");
                    break;
                case 9:
                    key = context.getString(2132017313) + MyApplication.getString2("My_Lang");
                    break;
                case 10:
                    key = context.getString(2132017303) + MyApplication.getString2("My_Lang");
                    break;
                case 11:
                    key = context.getString(2132017305) + MyApplication.getString2("My_Lang");
                    break;
                case 12:
                    key = context.getString(2132017285) + MyApplication.getString2("My_Lang");
                    break;
                case 13:
                    key = context.getString(2132017288) + MyApplication.getString2("My_Lang");
                    break;
                case 14:
                    key = context.getString(2132017287) + MyApplication.getString2("My_Lang");
                    break;
                case 15:
                    key = context.getString(2132017286) + MyApplication.getString2("My_Lang");
                    break;
                case 16:
                    key = context.getString(2132017298) + MyApplication.getString2("My_Lang");
                    break;
                case 17:
                    key = context.getString(2132017295) + MyApplication.getString2("My_Lang");
                    break;
                case 18:
                    key = context.getString(2132017296) + MyApplication.getString2("My_Lang");
                    break;
                case 19:
                    key = context.getString(2132017301) + MyApplication.getString2("My_Lang");
                    break;
                case 20:
                    key = context.getString(2132017294) + MyApplication.getString2("My_Lang");
                    break;
                case 21:
                    key = context.getString(2132017300) + MyApplication.getString2("My_Lang");
                    break;
                case 22:
                    key = context.getString(2132017299) + MyApplication.getString2("My_Lang");
                    break;
                case 23:
                    key = context.getString(2132017293) + MyApplication.getString2("My_Lang");
                    break;
                case 24:
                    key = context.getString(2132017297) + MyApplication.getString2("My_Lang");
                    break;
                case 25:
                    key = context.getString(2132017284) + MyApplication.getString2("My_Lang");
                    break;
                case 26:
                    key = context.getString(2132017281) + MyApplication.getString2("My_Lang");
                    break;
                case 27:
                    key = context.getString(2132017283) + MyApplication.getString2("My_Lang");
                    break;
                case 28:
                    key = context.getString(2132017282) + MyApplication.getString2("My_Lang") + "_" + MyApplication.getString2("selectedCourseId");
                    break;
                // Screen 29 uses no key: it returns the topper-notes URL from the course and
                // language JSON, or fallbackUrl when that is empty, and fallbackUrl may be null.
                case 29: {
                    String topperNotesUrl = fetchTopperNotesVideoUrl();
                    if (StringUtils.isNotEmpty(topperNotesUrl)) {
                        return topperNotesUrl;
                    }
                    return fallbackUrl;
                }
                case 30:
                    key = context.getString(2132017314) + "_" + MyApplication.getString2("My_Lang");
                    break;
                default:
                    break;
            }
            // Unmapped screens leave the key empty, so fallbackUrl is returned when set; otherwise
            // the empty key is still passed to Remote Config.
            if (StringUtils.isEmpty(key) && StringUtils.isNotEmpty(fallbackUrl)) {
                return fallbackUrl;
            }
            return FirebaseRemoteConfig.getInstance().getString(key);
        } catch (Exception e) {
            Log.e("VideoUrlError", "Error getting video URL", e);
            return null;
        }

    }

    /**
     * Reads a poster URL from nested Remote Config JSON keyed by class id, then course id. For
     * language en on HOME_SCREEN the key is HOW_TO_POSTER_HOME_SCREEN_en, and with class 7 and
     * course 42 the result is the value at root, then 7, then 42. An unknown screen, empty
     * payload, missing level or parse error returns null.
     */
    public static String getPosterUrl(String screenType) {

        try {
            String lang = MyApplication.getString2("My_Lang");
            String classId = MyApplication.getString2("classId");
            String selectedCourseId = MyApplication.getString2("selectedCourseId");

            String remoteKey;
            switch (screenType) {
                case "HOME_SCREEN":
                    remoteKey = "HOW_TO_POSTER_HOME_SCREEN_" + lang;
                    break;

                case "TEST_ANALYSIS":
                    remoteKey = "HOW_TO_POSTER_TEST_ANALYSIS_" + lang;
                    break;

                default:
                    Log.e("PosterUrlError", "Unknown screen: " + screenType);
                    return null;
            }

            String json = FirebaseRemoteConfig.getInstance().getString(remoteKey);
            Log.d("PosterJson", json);
            if (json.isEmpty()) {
                return null;
            }

            JSONObject root = new JSONObject(json);


            if (!root.has(classId)) {
                return null;
            }

            JSONObject classObj = root.getJSONObject(classId);


            if (!classObj.has(selectedCourseId)) {
                return null;
            }

            // getString turns a non-string value into text, so a number stored here comes back as
            // a string.
            String url = classObj.getString(selectedCourseId);

            Log.d("PosterUrl", url);
            return url;

        } catch (Exception e) {
            Log.e("PosterUrlError", "Error getting poster URL", e);
            return null;
        }

    }

    /**
     * Sends a GET for one micro lecture through the app's request queue, with microLectureId added
     * to the endpoint path by AppUtils.buildUrlWithParams. Responses go to
     * MicroLectureResponseListener with the Gson instance and id, failures to ErrorCallback with
     * the value 25. loadingDialog is only created and made non-cancellable here, not shown, and
     * needs the context from attach.
     */
    public void fetchMicroLecture(String lectureId) {
        Gson gson = new Gson();
        this.loadingDialog = new ProgressDialog(this.context);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();

        params.put("microLectureId", lectureId);

        String urlWithParams = AppUtils.buildUrlWithParams("/secure/micro/lecture/v2/microlecture/by/id", params);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlWithParams, null,
                new MicroLectureResponseListener(this, gson, lectureId), new ErrorCallback(this, context, 25));

        BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Returns the trimmed URL stored under course id, then language, in the
     * topper_notes_how_to_video JSON, or an empty string on any miss or error. With course 42,
     * language hi and a URL padded with spaces under 42 and hi, the URL comes back without the
     * spaces.
     */
    public static String fetchTopperNotesVideoUrl() {
        try {
            Log.d("DD_LOGS", "🏁 [TopperNotes] Starting to fetch video URL from Remote Config");

            String key = "topper_notes_how_to_video";

            // 1️⃣ Fetch JSON from Remote Config
            String jsonString = FirebaseRemoteConfig.getInstance().getString(key);

            if (StringUtils.isEmpty(jsonString)) {
                Log.w("DD_LOGS", "⚠️ [TopperNotes] Empty JSON string for key: " + key);
                return "";
            }

            Log.d("DD_LOGS", "📦 [TopperNotes] Remote Config JSON: " + jsonString);

            // 2️⃣ Parse JSON
            JSONObject root = new JSONObject(jsonString);

            // 3️⃣ Fetch course ID and selected language
            String courseId = MyApplication.getString2("selectedCourseId");
            String langCode = MyApplication.getString2("My_Lang");

            // This check runs after parsing, so malformed JSON is reported as a parse error even
            // when no course is selected; an empty language only falls back to en.
            if (StringUtils.isEmpty(courseId)) {
                Log.w("DD_LOGS", "⚠️ [TopperNotes] selectedCourseId is empty!");
                return "";
            }

            if (StringUtils.isEmpty(langCode)) {
                langCode = "en"; // fallback
                Log.w("DD_LOGS", "⚠️ [TopperNotes] Language code not found — falling back to 'en'");
            }

            Log.d("DD_LOGS", "🎯 [TopperNotes] Selected Course ID: " + courseId);
            Log.d("DD_LOGS", "🌐 [TopperNotes] Selected Language: " + langCode);

            // 4️⃣ Extract video URL based on course ID & language
            JSONObject courseData = root.optJSONObject(courseId);
            if (courseData == null) {
                Log.w("DD_LOGS", "⚠️ [TopperNotes] No entry found for courseId=" + courseId);
                return "";
            }

            // A missing language yields the empty default instead of an exception, and that empty
            // string is trimmed and returned like a found URL.
            String videoUrl = courseData.optString(langCode, "");
            if (StringUtils.isEmpty(videoUrl)) {
                Log.w("DD_LOGS", "⚠️ [TopperNotes] No URL found for language=" + langCode + " under courseId=" + courseId);
            } else {
                Log.d("DD_LOGS", "✅ [TopperNotes] Extracted video URL: " + videoUrl);
            }

            Log.d("DD_LOGS", "🏁 [TopperNotes] Finished fetching video URL successfully");
            return videoUrl.trim();

        } catch (JSONException e) {
            Log.e("DD_LOGS", "❌ [TopperNotes] JSON parsing error: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("DD_LOGS", "❌ [TopperNotes] Unexpected error: " + e.getMessage(), e);
        }

        return "";
    }


    /**
     * These Player.Listener callbacks are left empty; only onIsPlayingChanged and onPlayerError
     * act on player events.
     */
    @Override
    public void onPlaybackStateChanged(int value) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata timeline) {
    }

    @Override
    public void onIsLoadingChanged(boolean enabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int first, int second) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters deviceInfo) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * The branches below switch on player.getPlaybackState(). The idle branch records the position that the next
     * setUpPlayer passes to player.G.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.d("issueonPLayerBack", "onIsPlayingChanged: " + player.getPlaybackState());
        // The playback state, not isPlaying, picks the branch; buffering has no case, so nothing
        // happens for it.
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE: // idle
                // Stored for the next setUpPlayer, and the spinner shows while no media is ready.
                playbackPosition = player.getCurrentPosition();
                loadingSpinner.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY: // ready
                playerView.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);
                // Only on screen 29 and only while no countdown exists; with language en and
                // course 42 the list is read from HOW_TO_HOME_en_42.
                if (currentScreen == 29 && autoCloseTimer == null) {
                    try {
                        String lang = MyApplication.getString2("My_Lang");
                        String course = MyApplication.getString2("selectedCourseId");
                        final String key = "HOW_TO_HOME_" + lang + "_" + course;
                        final String json = FirebaseRemoteConfig.getInstance().getString(key);
                        ArrayList list;
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HowToDto>>() {
                            }.getType();
                            List parsed = (List) gson.fromJson(json, type);
                            // A null result from Gson also reaches the catch, because copying it
                            // into a new ArrayList throws.
                            list = new ArrayList<>(parsed);
                        } catch (Exception e) {
                            e.getMessage();
                            list = null;
                        }
                        howToList = list;
                        if (!CollectionUtils.isNullOrEmpty(list)) {
                            // An index outside the list throws here and the outer catch logs it,
                            // so neither button text nor countdown is set.
                            currentHowTo = (HowToDto) howToList.get(currentIndex);

                            setButtonText(currentHowTo.getButtonText());
                            long duration = player.getDuration();
                            // The countdown length comes from player.getDuration() at the moment the player
                            // becomes ready.
                            autoCloseTimer = new ActionCountDownTimer(this, duration);
                            autoCloseTimer.start();
                        }
                    } catch (Exception e) {
                        Log.e("VideoUrlError", "Error getting video URL", e);
                    }
                }
                break;
            case Player.STATE_ENDED: // ended
                Log.d("issueonVideoPLayer", "onIsPlayingChanged: ");
                if (rootView != null) {
                    if (currentScreen == 29) {
                        Log.d("issueonVideoPLayer", "homescreen : ");
                        // Screen 29 notifies the callback before collapsing; it is not checked for
                        // null here, so it must be set on that screen.
                        callback.onClose();
                    }
                }
                // Every screen collapses when playback ends, unless a collapse already ran since
                // the last showVideo.
                animateCollapse();

                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize metadata) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onMetadata(Metadata value) {
    }

    @Override
    public void onCues(List<Cue> value) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public void onAudioSessionIdChanged(int value) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onDeviceVolumeChanged(int value, boolean enabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean enabled, int value) {
    }

    @Override
    public void onEvents(Player player, Player.Events mediaMetadata) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    /**
     * Errors are only logged; nothing here retries or releases the player.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e("ExoPlayer Error", "Error: " + error.getMessage());
    }

    /**
     * Shows the label with the given text, or hides it when the text is null or empty; before
     * bindViews has run the label is null and nothing happens.
     */
    public void setButtonText(String text) {
        if (buttonLabel != null) {
            if (StringUtils.isNotEmpty(text)) {
                buttonLabel.setText(text);
                buttonLabel.setVisibility(View.VISIBLE);
            } else {
                buttonLabel.setVisibility(View.GONE);
            }
        }
    }


}
