/*
 * Inflates a small draggable HLS video player with close, volume and resize buttons, sizes it from
 * a config, and builds a new ExoPlayer on each playVideo call. The touch listener moves the view
 * by translation, clamped to the bounds in parentWidth and parentHeight, which setScreenRatio
 * reads from the parent or from the display metrics. playVideo stores the computed pixel size,
 * sets the layout params, scales the buttons through scaleControls and starts playback from the
 * stored position. release stops and drops the player and hides the view. createLayoutParams
 * builds params for the parent's type that pin the player to a corner or the center.
 */
package dorvalio.technologies.doubtbuzzter2.customView.video_player;



import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniPlayerPosition;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;


import java.util.Collections;
import java.util.HashMap;


import app.player.PlayerClickListener;
import app.player.PlayerEventListener;

public class MiniVideoPlayer extends FrameLayout{

    public static final int zero = 0;

    /**
     * Null until playVideo runs, and null again after release.
     */
    public ExoPlayer player;
    /**
     * Passed to seekTo in playVideo, so a new player starts from this position; 0 starts from the
     * beginning.
     */
    public long position = 0;
    public boolean dragging = false;
    /**
     * Chooses the margins in scaleControls: false gives 4 dp margins scaled with the controls, and
     * true gives fixed 20 dp top and 10 dp right margins.
     */
    public boolean compact = false;

    /**
     * Bounds used to clamp dragging, in pixels: the parent's size, or the display size when there
     * is no parent or the parent has no size yet.
     */
    public int parentWidth;
    public int parentHeight;

    /**
     * Pixel size last computed by playVideo.
     */
    public int videoHeight;
    public int videoWidth;
    /**
     * Raw screen coordinates of the current gesture's ACTION_DOWN, used for the drag offset and
     * for the tap test on ACTION_UP.
     */
    public float downX, downY;
    /**
     * Translation the view had at ACTION_DOWN, so each drag continues from where the last one left
     * the view.
     */
    private float startTranslationX, startTranslationY;

    public final PlayerView playerView;
    public final FrameLayout container;
    public final ProgressBar loadingBar;
    public final CardView closeButton;
    public final CardView resizeButton;
    public final CardView volumeButton;
    public final ImageView volumeIcon;
    public final ImageView resizeIcon;
    public final CardView fullscreenButton;

    public MiniVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with attachToRoot true, so the children below are found on this view.
        LayoutInflater.from(context).inflate(R.layout.view_mini_video_player, this, true);

        container = findViewById(R.id.videoPlayerContainer);
        playerView = findViewById(R.id.miniPlayerView);
        loadingBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.closeButton);
        volumeButton = findViewById(R.id.volumeButton);
        resizeButton = findViewById(R.id.resizeButton);
        volumeIcon = findViewById(R.id.volumeIcon);
        resizeIcon = findViewById(R.id.resizeIcon);
        fullscreenButton = findViewById(R.id.fullScreenButton);


        container.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        volumeButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(GONE);
        resizeButton.setVisibility(VISIBLE);

        // Reads the parent size now and posts a second reading for after the current layout pass.
        setupParentScreenSize(context);

        // The three buttons share one listener class and are told apart by the index 0, 1 or 2.
        closeButton.setOnClickListener(new PlayerClickListener(this, 0));
        volumeButton.setOnClickListener(new PlayerClickListener(this, 1));
        resizeButton.setOnClickListener(new PlayerClickListener(this, 2));
        setOnTouchListener((View view, MotionEvent motionEvent) -> {
            int action = motionEvent.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    startTranslationX = view.getTranslationX();
                    startTranslationY = view.getTranslationY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The offset is measured from the DOWN point of the current gesture and added
                    // to the translation the view had at that DOWN.
                    float dX = startTranslationX + motionEvent.getRawX() - downX;
                    float dY = startTranslationY + motionEvent.getRawY() - downY;

                    // The bounds are read again on each move, so the clamp follows changes in the
                    // parent's size.
                    if (view.getParent() != null) {
                        setScreenRatio(view.getContext());
                    }

                    // Translation is clamped so the view stays within the parent, measured from its
                    // layout position, e.g. a 1080 px parent and a 360 px view at left 0 give maxX
                    // 720. The max with the minimum pins a view larger than its parent at the
                    // parent's top-left edge.
                    float minX = -view.getLeft();
                    float minY = -view.getTop();
                    float maxX = Math.max(minX, parentWidth - view.getWidth() - view.getLeft());
                    float maxY = Math.max(minY, parentHeight - view.getHeight() - view.getTop());

                    view.setTranslationX(Math.min(maxX, Math.max(minX, dX)));
                    view.setTranslationY(Math.min(maxY, Math.max(minY, dY)));
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that moved less than 10 px on both axes counts as a tap and calls
                    // performClick; longer gestures only move the view.
                    if (Math.abs(motionEvent.getRawX() - downX) < 10 && Math.abs(motionEvent.getRawY() - downY) < 10) {
                        performClick();
                    }
                    break;
            }
            // Returning true consumes every event, so the MOVE and UP events of the gesture keep
            // arriving here.
            return true;
        });
    }

    /**
     * Runs the base click handling, which calls any OnClickListener, and reports the click as
     * handled.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Static entry point used by the posted runnable in setupParentScreenSize.
     */
    public static void updateScreenRatio(MiniVideoPlayer instance, Context context) {
        instance.setScreenRatio(context);
    }

    /**
     * A parent with zero width or height is treated as not yet measured, and the display size is
     * used instead.
     */
    private void setScreenRatio(Context context) {
        View parent = (View) getParent();
        if (parent != null && parent.getWidth() != 0 && parent.getHeight() != 0) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        } else {
            setupScreenSize(context);
        }
    }

    private void setupParentScreenSize(Context context) {
        setScreenRatio(context);

        // The posted call runs on the UI thread after the current work, which gives a second
        // reading once the parent may have been measured.
        post(() -> updateScreenRatio(this, context));
    }

    /**
     * The display size in pixels is the fallback bound when the parent gives none.
     */
    private void setupScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        parentWidth = displayMetrics.widthPixels;
        parentHeight = displayMetrics.heightPixels;
    }

    /**
     * Once player is null, a further call only hides the view again.
     */
    public final void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        setVisibility(GONE);
    }

    /**
     * Sizing rules: with both dimensions set, each is converted from dp. With only a width, the
     * height is 16/9 of it (portrait). With neither, the width is a third of parentWidth, e.g. a
     * 1080 px parent gives 360 by 640 px. The call then rebuilds the player for the HLS URL and
     * starts playback.
     */
    public final void playVideo(MiniVideoPlayerConfig dto, String source) {
        PlayerView playerView = this.playerView;
        try {
            int dtoWidth = dto.getWidthDp();
            int dtoHeight = dto.getHeightDp();
            String videoUrl = dto.getVideoUrl();

            closeButton.setVisibility(dto.isShowCloseButton() ? VISIBLE : GONE);
            volumeButton.setVisibility(dto.isShowVolumeButton() ? VISIBLE : GONE);
            resizeButton.setVisibility(dto.isShowResizeButton() ? VISIBLE : GONE);

            Log.d("MiniVideoPlayer", "DTO : Width:" + dtoWidth + ", Height:" + dtoHeight);
            Log.d("MiniVideoPlayer", "Parent : Width:" + parentWidth + ", Height:" + parentHeight);

            int videoWidth, videoHeight;

            if (dtoWidth > 0 && dtoHeight > 0) {
                videoWidth = AppUtils.dpToPx(getContext(), dtoWidth);
                videoHeight = AppUtils.dpToPx(getContext(), dtoHeight);
            } else if (dtoWidth > 0) {
                videoWidth = AppUtils.dpToPx(getContext(), dtoWidth);
                videoHeight = (int) (videoWidth * (16f / 9f));
            } else {
                videoWidth = parentWidth / 3;
                videoHeight = (int) (videoWidth * (16f / 9f));
            }

            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;

            Log.d("MiniVideoPlayer", "Original : Width:" + videoWidth + ", Height:" + videoHeight);

            // Existing params are changed in place, so fields of the parent's type, such as
            // margins, rules or gravity set through createLayoutParams, are kept.
            ViewGroup.LayoutParams updateLayout = this.getLayoutParams();
            if (updateLayout == null) {
                updateLayout = new ViewGroup.LayoutParams(videoWidth, videoHeight);
            } else {
                updateLayout.width = videoWidth;
                updateLayout.height = videoHeight;
            }
            this.setLayoutParams(updateLayout);
            this.setVisibility(VISIBLE);

            // Button scale and margins follow the new pixel width.
            scaleControls(videoWidth);
            loadingBar.setVisibility(VISIBLE);

            DefaultRenderersFactory builder = new DefaultRenderersFactory(getContext());
            // Lets the renderer try another decoder when the first one fails to initialize.
            builder.setEnableDecoderFallback(true);
            // A new player is built on every call and replaces the field after the previous one
            // is released.
            if (this.player != null) {
                this.player.release();
            }
            this.player =  new ExoPlayer.Builder(getContext(), builder).build();
            playerView.setPlayer(this.player);
            // The built-in controller is hidden; the view's own buttons serve as controls.
            playerView.setUseController(false);

            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(getContext());

            HlsMediaSource.Factory sourceFactory = new HlsMediaSource.Factory(dataSourceFactory);

            // HLS media item for the video URL, without a local configuration when no URL is given
            MediaSource mediaSource = sourceFactory.createMediaSource(
                    new MediaItem.Builder().setUri(videoUrl == null ? null : Uri.parse(videoUrl)).build());
            this.player.setMediaSource(mediaSource);
            this.player.prepare();
            this.player.setPlayWhenReady(true);

            this.player.addListener(new PlayerEventListener(this));

            // Seeks to the stored position so playback resumes from there.
            this.player.seekTo(position);

            // Logs an analytics event that names the caller through source.
            HashMap<String, String> params = new HashMap<>();
            params.put("fragment_name", source);
            MyApplication.logEvent("to_do_mini_video", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The scale is the video width over a 360 px base, clamped to 0.6 to 1.0, e.g. 240 px gives
     * about 0.667, 180 px would give 0.5 and is raised to 0.6, and 720 px is lowered to 1.0.
     */
    public final void scaleControls(int videoWidth) {

        float baseWidth = 360f;
        float scale = videoWidth / baseWidth;

        try{
            scale = Math.max(0.6f, Math.min(scale, 1.0f)); // Clamp scale between 0.6x and 1.0x

            // In the non-compact case the top margin and the close button's right margin become 4
            // dp times the scale, e.g. about 7 px at 0.6 on a 3x screen.
            int baseMargin = AppUtils.dpToPx(getContext(), 20.0f);
            if(!compact){
                baseMargin = (int) (AppUtils.dpToPx(getContext(), 4.0f) * scale);
            }
            // Right margin for the volume and resize buttons; it matches the non-compact 4 dp
            // value but differs from the close button's 20 dp in compact mode.
            int baseRightMargin = AppUtils.dpToPx(getContext(), 10.0f);
            if(!compact){
                baseRightMargin = (int) (AppUtils.dpToPx(getContext(), 4.0f) * scale);
            }


            // Scaling is a draw-time transform and does not change the buttons' measured size,
            // which is why the margins are set separately.
            closeButton.setScaleX(scale);
            closeButton.setScaleY(scale);
            volumeButton.setScaleX(scale);
            volumeButton.setScaleY(scale);
            resizeButton.setScaleX(scale);
            resizeButton.setScaleY(scale);

            // Adjust positioning
            ViewGroup.MarginLayoutParams closeParams = (MarginLayoutParams) closeButton.getLayoutParams();
            // Top and right margins come from the computed values, with a 1 px bottom margin and
            // no left margin.
            closeParams.setMargins(0, baseMargin, baseMargin, 1);
            closeButton.setLayoutParams(closeParams);

            ViewGroup.MarginLayoutParams volumeParams = (MarginLayoutParams) volumeButton.getLayoutParams();
            volumeParams.setMargins(0, baseMargin, baseRightMargin, 1);
            volumeButton.setLayoutParams(volumeParams);

            ViewGroup.MarginLayoutParams resizeParams = (MarginLayoutParams) resizeButton.getLayoutParams();
            resizeParams.setMargins(0, baseMargin, baseRightMargin, 1);
            resizeButton.setLayoutParams(resizeParams);

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Returns params for the parent's class so the player can be added to it with its position and
     * margins. All use WRAP_CONTENT, which playVideo replaces with pixel sizes when these are the
     * view's params.
     */
    public static ViewGroup.LayoutParams createLayoutParams(
            ViewGroup parent,
            MiniPlayerPosition position,
            int leftMargin,
            int topMargin,
            int rightMargin,
            int bottomMargin) {

        // RelativeLayout positions the view with align-to-parent rules, and margins offset it from
        // those edges.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // position must not be null, because a switch on a null enum throws
            // NullPointerException.
            switch (position) {
                case TOP_START:
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                case TOP_END:
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                case BOTTOM_START:
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                case BOTTOM_END:
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                case CENTER:
                    rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
            }

            rlParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            return rlParams;

        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            int gravity;
            switch (position) {
                case TOP_START:
                    gravity = Gravity.TOP | Gravity.START;
                    break;
                case TOP_END:
                    gravity = Gravity.TOP | Gravity.END;
                    break;
                case BOTTOM_START:
                    gravity = Gravity.BOTTOM | Gravity.START;
                    break;
                case BOTTOM_END:
                    gravity = Gravity.BOTTOM | Gravity.END;
                    break;
                case CENTER:
                    gravity = Gravity.CENTER;
                    break;
                default:
                    gravity = Gravity.NO_GRAVITY;
            }

            flParams.gravity = gravity;
            flParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            return flParams;

        } else if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            clParams.leftMargin = leftMargin;
            clParams.topMargin = topMargin;
            clParams.rightMargin = rightMargin;
            clParams.bottomMargin = bottomMargin;

            // -1 leaves a constraint unset, 0 attaches it to the parent
            clParams.startToStart = -1;
            clParams.endToEnd = -1;
            clParams.topToTop = -1;
            clParams.bottomToBottom = -1;

            // leftToLeft and rightToRight are also reset to -1 so that only the constraints set below
            // apply.
            clParams.leftToLeft = -1;
            clParams.rightToRight = -1;

            switch (position) {
                case TOP_START:
                    // Each corner constrains one vertical and one horizontal edge to the parent.
                    clParams.topToTop = 0;
                    clParams.startToStart = 0;
                    break;
                case TOP_END:
                    clParams.topToTop = 0;
                    clParams.endToEnd = 0;
                    break;
                case BOTTOM_START:
                    clParams.bottomToBottom = 0;
                    clParams.startToStart = 0;
                    break;
                case BOTTOM_END:
                    clParams.bottomToBottom = 0;
                    clParams.endToEnd = 0;
                    break;
                case CENTER:
                    // Constraining all four edges centers the view in the parent on both axes.
                    clParams.topToTop = 0;
                    clParams.bottomToBottom = 0;
                    clParams.startToStart = 0;
                    clParams.endToEnd = 0;
                    break;
            }

            return clParams;

        } else {
            return new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }



}
