/*
 * Shows a full-screen welcome bottom sheet built from a BottomSheetContent: an HTML title and
 * subtitle, a Glide-loaded thumbnail over a shimmer placeholder, an ExoPlayer view and up to two
 * action buttons. onCreateView fills the views and wires each button card to a
 * BottomSheetButtonClickListener. handleButtonAction carries out a button's action: it opens an
 * activity or an external link, or shows a PosterDialog, then asks the host, a HomeScreen, to
 * dismiss the sheet. As a Player.Listener, only onIsPlayingChanged reacts, swapping the progress
 * bar, thumbnail and video by playback state. Pause and resume toggle playback, onStop dismisses
 * the sheet, and onDismiss releases the player and drops pending handler posts.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import androidx.media3.exoplayer.ExoPlayer;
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import app.model.OpenAction;
import ui.ViewUtils2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.PosterDialog;
import dorvalio.technologies.doubtbuzzter2.model.BottomSheetActionButton;
import dorvalio.technologies.doubtbuzzter2.model.BottomSheetContent;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements Player.Listener {

    /**
     * Mode tag 0, passed to DialogClickListener and DelayedActionRunnable.
     */
    public static final int NO_VALUE = 0;

    public TextView titleView;
    public TextView subtitleView;
    public ProgressBar progressBar;
    public CardView firstButtonCard, secondButtonCard;
    public TextView firstButtonText, secondButtonText;

    public ImageView thumbnailView;

    public ImageView closeButton;
    public ShimmerFrameLayout shimmerLayout;


    public ExoPlayer player;
    public PlayerView videoPlayerView;
    /**
     * Set from the player's current position when onIsPlayingChanged sees the idle state.
     */
    public long playbackPosition;

    @Override
    public final void onIsLoadingChanged(boolean value) {}

    public SheetCallback2 host;
    public BottomSheetContent content;

    public Context context;
    /**
     * Bound to the main looper, so the delayed runnable posted in onCreateView runs on the UI
     * thread; onDismiss clears it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only this constructor supplies context, host and content. The no-argument one leaves them
     * null, which makes onCreateView return right after it wires the close button.
     */
    public WelcomeBottomSheet(Context context, SheetCallback2 host, BottomSheetContent content) {
        this.context = context;
        this.host = host;
        this.content = content;
    }



    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits in onCreate rather than in
        // onCreateView.
        setStyle(STYLE_NORMAL, R.style.FullScreenBottomSheetTheme);
    }

    @Override
    public final View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_welcome, container, false);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        progressBar = view.findViewById(R.id.progress_bar);
        firstButtonCard = view.findViewById(R.id.first_button_card);
        secondButtonCard = view.findViewById(R.id.second_button_card);
        firstButtonText = view.findViewById(R.id.first_btn_txt);
        secondButtonText = view.findViewById(R.id.second_btn_txt);
        thumbnailView = view.findViewById(R.id.thumbnailView);
        videoPlayerView = view.findViewById(R.id.playerView);
        closeButton = view.findViewById(R.id.close_btn);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        // The shimmer runs as a placeholder until a thumbnail URL is present; without one it keeps
        // running.
        shimmerLayout.startShimmer();
        closeButton.setOnClickListener(new DialogClickListener(this, NO_VALUE));


        // Everything below reads content, and the button listeners and handleButtonAction depend
        // on host, so with either null only the bare layout is shown.
        if (content == null || host == null) return view;
        if (content.getButtons() != null) {
            for (BottomSheetActionButton button: content.getButtons()) {
                if (button != null) {
                    // For each non-null register-dialog button, the banner image, text and timeout
                    // are saved for the poster; a null timeout is stored as 0L.
                    if (button.getActionType() == OpenAction.OPEN_REGISTER_DIALOG) {
                        MyApplication.saveData(button.getDialogBannerImage(), "dialogBannerImage");
                        MyApplication.saveData(button.getDialogTimeout() != null ? button.getDialogTimeout() : 0L, "dialogTimeout");
                        MyApplication.saveData(button.getDialogBannerText(), "dialogBannerText");
                    }
                }
            }
        }


        List<BottomSheetActionButton> buttons = content.getButtons();
        if (buttons == null || buttons.isEmpty()) {
            firstButtonCard.setVisibility(View.GONE);
            secondButtonCard.setVisibility(View.GONE);
        } else {
            // The second card's parent is cast to LinearLayout, and its gravity is set differently
            // for one button and for two.
            LinearLayout buttonContainer = (LinearLayout) secondButtonCard.getParent();

            // With one button, only the second card is used: it is centred with 75 dp side margins
            // and gets listener tag 0.
            if (buttons.size() == 1) {
                BottomSheetActionButton singleButton = buttons.get(0);
                firstButtonCard.setVisibility(View.GONE);
                secondButtonCard.setVisibility(View.VISIBLE);

                buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) secondButtonCard.getLayoutParams();
                params.setMargins(AppUtils.dpToPx(context, 75.0F), 0, AppUtils.dpToPx(context, 75.0F), 0);
                secondButtonCard.setLayoutParams(params);


                secondButtonText.setText(singleButton.getButtonText());
                setButtonColors(secondButtonCard, secondButtonText, singleButton);


                secondButtonCard.setOnClickListener(new BottomSheetButtonClickListener(this, singleButton, 0));
            } else {

                // With two or more buttons, only the first two are shown and any further entries
                // are ignored. Width 0 with weight 1 on each splits the row evenly, and tags 1 and
                // 2 go to the two listeners.
                BottomSheetActionButton firstButton = buttons.get(0);
                BottomSheetActionButton secondButton = buttons.get(1);

                firstButtonCard.setVisibility(View.VISIBLE);
                secondButtonCard.setVisibility(View.VISIBLE);

                buttonContainer.setGravity(Gravity.NO_GRAVITY);

                LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstButtonCard.getLayoutParams();
                firstParams.width = 0;
                firstParams.weight = 1f;
                firstButtonCard.setLayoutParams(firstParams);

                LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondButtonCard.getLayoutParams();
                secondParams.width = 0;
                secondParams.weight = 1f;
                secondButtonCard.setLayoutParams(secondParams);

                firstButtonText.setText(firstButton.getButtonText());
                secondButtonText.setText(secondButton.getButtonText());

                setButtonColors(firstButtonCard, firstButtonText, firstButton);
                setButtonColors(secondButtonCard, secondButtonText, secondButton);

                firstButtonCard.setOnClickListener(new BottomSheetButtonClickListener(this, firstButton, 1));
                secondButtonCard.setOnClickListener(new BottomSheetButtonClickListener(this, secondButton, 2));
            }
        }



        if (StringUtils.isNotEmpty(content.getTitle())) {
            String title = content.getTitle();
            if (!StringUtils.isEmpty(title)) {
                // keep only the characters the default font can draw
                StringBuilder builder = new StringBuilder();
                Paint paint = new Paint();
                int codePoint;
                // Steps by code point, so a surrogate pair such as an emoji is tested as one
                // symbol; i advances by 2 for such a pair and by 1 for an ordinary character.
                for (int i = 0; i < title.length(); i += Character.charCount(codePoint)) {
                    codePoint = title.codePointAt(i);
                    String symbol = new String(Character.toChars(codePoint));
                    if (paint.hasGlyph(symbol)) {
                        builder.append(symbol);
                    }
                }
                title = builder.toString();
            }
            // The filtered text is then parsed as HTML: through ViewUtils2 on API 24 and above,
            // and with the single-argument Html.fromHtml below that. An empty title leaves the
            // layout's title text as it is.
            titleView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ViewUtils2.toSpannedHtmlLegacy(title) : Html.fromHtml(title));
        }

        if (StringUtils.isNotEmpty(content.getSubtitle())) {
            subtitleView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ViewUtils2.toSpannedHtmlLegacy(content.getSubtitle()) : Html.fromHtml((content.getSubtitle())));
        } else {
            // An empty subtitle removes the view from the layout instead of leaving a blank line.
            subtitleView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(content.getThumbnail())) {
            // The shimmer is stopped and hidden as soon as loading is requested, not when Glide
            // finishes.
            Glide.with(context).load(content.getThumbnail()).into(thumbnailView);

            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);

            thumbnailView.setVisibility(View.VISIBLE);
        }


        //video part
        if (player == null) {
            // Created only when null. onDismiss calls release() and nulls the player, so a later
            // onCreateView builds a fresh one.
            player = new ExoPlayer.Builder(context).build();
            videoPlayerView.setPlayer(player);
        }

        // Runs after 2000 ms unless onDismiss removes it first.
        DelayedActionRunnable runnable = new DelayedActionRunnable(this, NO_VALUE);
        handler.postDelayed(runnable, 2000);

        // Logged only when content and host are present, because the early return above skips
        // this.
        MyApplication.logFirebaseEvent("welcome_video_bottom_sheet_viewed");
        return view;
    }

    /**
     * Applies optional hex color codes. Both parses share one try, so an invalid background code
     * also skips the text color. Color.parseColor throws IllegalArgumentException on unknown
     * strings; the error is logged and the default colors stay.
     */
    public static void setButtonColors(CardView card, TextView textView, BottomSheetActionButton button) {
        try {
            if (button.getBgColorCode() != null) {
                card.setCardBackgroundColor(Color.parseColor(button.getBgColorCode()));
            }
            if (button.getTextColorCode() != null) {
                textView.setTextColor(Color.parseColor(button.getTextColorCode()));
            }
        } catch (Exception e) {
            Log.e("q", "Color parsing error", e);
        }
    }

    @Override public final void onPlaybackStateChanged(int value) {}

    /**
     * Branches on player.getPlaybackState(), not on the flag passed in. Values outside 1 to 4 change nothing.
     */
    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
        // playback states: 1 idle, 2 buffering, 3 ready, 4 ended
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE:
                // Idle stores the last position in playbackPosition.
                playbackPosition = player.getCurrentPosition();
                break;
            case Player.STATE_READY:

                // Ready: the video replaces the spinner and the thumbnail.
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                videoPlayerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_BUFFERING:

                // Buffering: the thumbnail comes back with the spinner over it.
                progressBar.setVisibility(View.VISIBLE);
                videoPlayerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:

                if (player != null) {
                    // Ended: playback is switched off, the thumbnail returns and completion is
                    // logged.
                    player.setPlayWhenReady(false);

                }

                videoPlayerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);

                MyApplication.logFirebaseEvent("welcome_sheet_watched_successfully");
                break;
        }
    }

    /**
     * Logs the click, then acts on the button's action type. After either branch, or neither, it
     * calls dismissBottomSheet on the host, which must be a HomeScreen or the cast throws
     * ClassCastException.
     */
    public final void handleButtonAction(BottomSheetActionButton button) {

        Log.d("q", "handleButtonAction: " + button);
        MyApplication.logFirebaseEvent("clicked_welcome_screen_bottom_sheet");

        if (button.getActionType() == OpenAction.OPEN_ACTIVITY) {
            // Both className and activityParams must be non-null; otherwise OPEN_ACTIVITY does
            // nothing except the final dismissal.
            if (button.getClassName() != null && button.getActivityParams() != null) {
                String className = button.getClassName();
                String activityParams = button.getActivityParams();
                HomeScreen screen = (HomeScreen) host;
                try {
                    if (StringUtils.isNotEmpty(className)) {
                        // For external_link, in any letter case, activityParams is JSON whose link
                        // field is opened with ACTION_VIEW. A missing link key makes get throw
                        // JSONException, which reaches the HomeScreen fallback below.
                        if (className.equalsIgnoreCase("external_link")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Object link = new JSONObject(activityParams).get("link");
                            Objects.requireNonNull(link);
                            intent.setData(Uri.parse(link.toString()));
                            // The intent starts only when some activity resolves it; otherwise a
                            // toast appears and the sheet closes only through the final
                            // dismissBottomSheet.
                            if (screen.getApplicationContext() != null
                                    && intent.resolveActivity(screen.getApplicationContext().getPackageManager())
                                    != null) {
                                screen.prepareForNavigation();
                                screen.startActivity(intent);
                            } else {
                                Toast.makeText(screen.getApplicationContext(), "Unable to redirect", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other className is loaded by its fully qualified name with
                            // Class.forName.
                            Intent intent = new Intent(screen, Class.forName(className));
                            if (activityParams != null) {
                                // copy every JSON parameter into the intent extras
                                JSONObject params = new JSONObject(activityParams);
                                // Each JSON value becomes an extra by type. Strings, ints,
                                // booleans and longs keep their type, and doubles are narrowed to
                                // float, losing precision beyond float. Nested objects, arrays and
                                // JSON null are dropped.
                                Iterator<String> keys = params.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    Object value = params.get(key);
                                    if (value instanceof String) {
                                        intent.putExtra(key, (String) value);
                                        continue;
                                    }
                                    if (value instanceof Integer) {
                                        intent.putExtra(key, (Integer) value);
                                        continue;
                                    }
                                    if (value instanceof Boolean) {
                                        intent.putExtra(key, (Boolean) value);
                                        continue;
                                    }
                                    if (value instanceof Double) {
                                        intent.putExtra(key, ((Double) value).floatValue());
                                        continue;
                                    }
                                    if (value instanceof Long) {
                                        intent.putExtra(key, (Long) value);
                                    }
                                }
                            }
                            screen.welcomeSheet.dismiss();
                            screen.prepareForNavigation();
                            screen.startActivity(intent);
                        }
                    }
                } catch (ClassNotFoundException | JSONException e) {
                    screen.welcomeSheet.dismiss();
                    screen.prepareForNavigation();
                    screen.startActivity(new Intent(screen, HomeScreen.class));
                }
                // The analytics event and the live-session flag run after the try, whether
                // navigation succeeded or fell back.
                HashMap<String, Object> map = new HashMap<>();
                map.put("className", button.getClassName());
                map.put("activityParams", button.getActivityParams());
                MyApplication.logFirebaseEventWithParams("welcome_bottom_sheet_button_clicked", map);

                markLiveSessionSkipped();
            }
        } else if (button.getActionType() == OpenAction.OPEN_REGISTER_DIALOG) {
            HomeScreen screen = (HomeScreen) host;
            // The PosterDialog shows the button's banner text, image and timeout, with the
            // HomeScreen as its dismiss listener, and the user is then registered for the live
            // session.
            PosterDialog posterDialog = new PosterDialog(screen);
            posterDialog.dismissListener = screen;
            posterDialog.showPoster(button.getDialogBannerText(), button.getDialogBannerImage(), button.getDialogTimeout());
            MyApplication.registerForLiveSession();
        }

        ((HomeScreen) host).dismissBottomSheet();
    }

    /**
     * Records that the user passed over a live-class reminder, only for content marked as a live
     * class. It saves true under MyApplication's live session key and the current epoch millis
     * under that key plus _timestamp, so a key k gives entries k and k_timestamp.
     */
    public final void markLiveSessionSkipped() {
        if (content == null) {
            return;
        }

        if (!content.isForLiveClass()) {
            return;
        }

        MyApplication.logFirebaseEvent("user_skipped_first_live_engagement_reminder");
        String sessionKey = MyApplication.getLiveSessionKey();
        MyApplication.saveData(true, sessionKey);
        long currentTime = System.currentTimeMillis();
        MyApplication.saveData(currentTime, sessionKey + "_timestamp");
        Log.d("LiveSessionHelper", "Inserted/Updated session status: true for key: " + sessionKey + " at time: " + currentTime);
    }


    /**
     * Like onIsLoadingChanged and onPlaybackStateChanged, these overrides are empty; only
     * onIsPlayingChanged reacts to player events.
     */
    @Override public final void onRepeatModeChanged(int value) {}
    @Override public final void onTracksChanged(Tracks timeline) {}
    @Override public final void onVideoSizeChanged(VideoSize state) {}
    @Override public final void onPlaybackSuppressionReasonChanged(int value) {}
    @Override public final void onMetadata(Metadata playbackParameters) {}
    @Override public final void onCues(List<Cue> size) {}
    @Override public final void onShuffleModeEnabledChanged(boolean b) {}
    @Override public final void onCues(CueGroup cuegroup) {}
    @Override public final void onAudioSessionIdChanged(int value) {}
    @Override public final void onPositionDiscontinuity(int value) {}
    @Override public final void onAvailableCommandsChanged(Player.Commands metadata) {}
    @Override public final void onPlayerErrorChanged(PlaybackException tracks) {}
    @Override public final void onRenderedFirstFrame() {}
    @Override public final void onPlaybackParametersChanged(PlaybackParameters event) {}
    @Override public final void onDeviceVolumeChanged(int value, boolean b) {}
    @Override public final void onSkipSilenceEnabledChanged(boolean b) {}
    @Override public final void onPlayWhenReadyChanged(boolean b, int value) {}
    @Override public final void onEvents(Player player, Player.Events state) {}
    @Override public final void onVolumeChanged(float f) {}

    @Override public final void onPlayerError(PlaybackException trackSelectionParameters) {}
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters availableCommands) {}
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata playbackParameters) {}

    @Override
    public final void onSurfaceSizeChanged(int reason, int newPosition) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    /**
     * Pauses without releasing the player, so onResume continues from the same position.
     */
    @Override public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    // Resume playback when the app comes back
    @Override public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override public final void onStop() {
        super.onStop();
        // Dismisses whenever the sheet stops while still attached. isRemoving prevents a second
        // dismissal, and the state-loss variant avoids the IllegalStateException that a normal
        // dismiss throws after state has been saved.
        if (isAdded() && !isRemoving()) {
            dismissAllowingStateLoss();
        }
    }

    @Override public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (player != null) {
            player.release();
            player = null;
        }

        if(handler != null) {
            // removeCallbacksAndMessages(null) drops every pending post, including the delayed
            // runnable, so it cannot run after the sheet is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Leaves context, host and content null, which triggers the early return in onCreateView.
     */
    public WelcomeBottomSheet() {}
}
