package app.playback;

import volley.ApiCallback;
import volley.ApiError;
import volley.NoConnectionError;

import media.CapabilityHolder;
import media.MediaItem;
import media.Timeline;
import media.Window2;

import mediautil.AudioConstants;

import loader.DataLoaderFactory;
import loader.DecoderSource;
import loader.DefaultImageDecoder;
import loader.ImageDecoder2;
import loader.LoaderRequest;

import engine.VideoPlayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;

import androidx.lifecycle.ViewModelStore;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.common.ActionClickListener;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.ErrorDetails;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import chars.CharTable;

import collect.ImmutableList;
import collect.MeasureResult;

import config.RemoteConfig2;

import entries.Entry;

import events.EventListener;

import gradient.GradientParams;

import helpers.ViewInflater;

import items.ItemProvider;

import pool.PoolItem;

import service.ServiceComponent;
import service.ServiceHost;
import service.ServiceSession;
import service.ServiceTimeline;

import source.DataSource;

import strings.FormatNames;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Behaviour depends on kind and on the type held in target. Methods cast target, or this to
 * VideoPlayer, to what they need, so calling one on an instance of another kind fails with
 * ClassCastException.
 */
public abstract class PlayerBase
    implements CapabilityHolder, ApiCallback, DataLoaderFactory, ItemProvider, ServiceComponent {

  public final int kind;
  public Object target;

  public PlayerBase(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  public PlayerBase(ServiceHost host) {
    this.kind = 9;
    Preconditions.checkNotNull(host);
    this.target = host;
  }

  /**
   * Kinds 2, 4, 5 and 8 build their own target; any other kind leaves target null.
   */
  public PlayerBase(int kind) {
    this.kind = kind;
    switch (kind) {
      case 2:
        this.target = new Window2();
        return;
      case 4:
        // Identity set: members are compared by reference, not equals.
        this.target = Collections.newSetFromMap(new IdentityHashMap<>());
        return;
      case 5: {
        char[] table = CharTable.chars;
        // Capacity matches the 20-item cap in enqueueItem.
        this.target = new ArrayDeque<>(20);
        return;
      }
      case 8:
        this.target = new GradientParams();
        return;
      default:
        return;
    }
  }

  public boolean isEnded() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    if (player.getPlaybackState() == 3 && player.getPlayWhenReady()) {
      player.verifyApplicationThread();
      if (player.playbackInfo.suppressionReason == 0) {
        return true;
      }
    }
    return false;
  }


  public void enqueueItem(PoolItem item) {
    ArrayDeque<PoolItem> d = (ArrayDeque<PoolItem>) this.target;
    // Once 20 items are queued, further items are dropped without notice.
    if (d.size() < 20) {
      d.offer(item);
    }
  }


  public void pause() {
    ((VideoPlayer) ((Object) this)).setPlayWhenReady(false);
  }

  public void play() {
    ((VideoPlayer) ((Object) this)).setPlayWhenReady(true);
  }


  public abstract void seekToInternal(long positionMs, boolean repeatCurrent, int windowIndex);

  public void seekInWindow(int windowIndex, long positionMs) {
    this.seekToInternal(positionMs, false, ((VideoPlayer) ((Object) this)).getCurrentMediaItemIndex());
  }


  /**
   * An adjacent window comes from getNextWindowIndex with repeat-one treated as off. When it wraps
   * back to the current window, the current one restarts. A live, seekable window with no
   * neighbour seeks within itself; otherwise, or with an empty timeline or an ad playing, stop()
   * runs.
   */
  public void seekToPrevious() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
      Timeline timeline = player.getCurrentTimeline();
      int nextIndex;
      if (timeline.isEmpty()) {
        nextIndex = -1;
      } else {
        int currentIndex = player.getCurrentMediaItemIndex();
        player.verifyApplicationThread();
        int repeatMode = player.repeatMode;
        // Repeat-one counts as no repeat when looking for the adjacent item.
        int effectiveRepeatMode = repeatMode == 1 ? 0 : repeatMode;
        player.verifyApplicationThread();
        nextIndex = timeline.getNextWindowIndex(currentIndex, effectiveRepeatMode, player.shuffleModeEnabled);
      }

      if (nextIndex != -1) {
        Timeline currentTimeline = player.getCurrentTimeline();
        int targetIndex;
        if (currentTimeline.isEmpty()) {
          targetIndex = -1;
        } else {
          int currentIndex = player.getCurrentMediaItemIndex();
          player.verifyApplicationThread();
          int repeatMode = player.repeatMode;
          int effectiveRepeatMode = repeatMode == 1 ? 0 : repeatMode;
          player.verifyApplicationThread();
          targetIndex = currentTimeline.getNextWindowIndex(currentIndex, effectiveRepeatMode, player.shuffleModeEnabled);
        }

        if (targetIndex == -1) {
          this.stop();
        } else if (targetIndex == player.getCurrentMediaItemIndex()) {
          this.seekToInternal(-9223372036854775807L, true, player.getCurrentMediaItemIndex());
        } else {
          this.seekToInternal(-9223372036854775807L, false, targetIndex);
        }
      } else if (this.isCurrentWindowLive() && this.isSeekable()) {
        this.seekToInternal(-9223372036854775807L, false, player.getCurrentMediaItemIndex());
      } else {
        this.stop();
      }
      return;
    }

    this.stop();

  }


  public void stop() {
    ((VideoPlayer) ((Object) this)).verifyApplicationThread();
  }


  public boolean isCommandAvailable(int command) {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    player.verifyApplicationThread();
    return player.availableCommands.flags.values.get(command);
  }

  public boolean isCurrentWindowLive() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    boolean result = true;
    if (!timeline.isEmpty()) {
      // Fills the shared Window2 in target, so read its fields before the next window query.
      boolean live = timeline.getWindow(player.getCurrentMediaItemIndex(), (Window2) this.target, 0L).isLive();
      if (live) {
        return result;
      }
    }

    result = false;
    return result;
  }

  public boolean isCurrentWindowDynamic() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    boolean result = true;
    if (!timeline.isEmpty()) {
      boolean dynamic = timeline.getWindow(player.getCurrentMediaItemIndex(), (Window2) this.target, 0L).isDynamic;
      if (dynamic) {
        return result;
      }
    }

    result = false;
    return result;
  }


  @Override
  public ImageDecoder2 createPlayerMessage(LoaderRequest request) {
    return new DefaultImageDecoder((DecoderSource) this.target, 2);
  }


  @Override
  public ServiceTimeline getTimeline() {
    throw null;
  }


  public boolean isSeekable() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    boolean seekable = false;
    if (!timeline.isEmpty()) {
      boolean windowSeekable = timeline.getWindow(player.getCurrentMediaItemIndex(), (Window2) this.target, 0L).isSeekable;
      if (windowSeekable) {
        seekable = true;
      }

    }

    return seekable;
  }


  @Override
  public ServiceSession getSession() {
    throw null;
  }


  /**
   * A list holding one empty entry counts as empty.
   */
  @Override
  public boolean isEmptyList() {
    List<Entry> list = (List<Entry>) this.target;
    return list.isEmpty() || (list.size() == 1 && ((Entry) list.get(0)).isEmpty());
  }


  @Override
  public ViewModelStore getViewModelStore() {
    throw null;
  }


  @Override
  public List getItems() {
    return (List) this.target;
  }


  @Override
  public Context getContext() {
    throw null;
  }


  /**
   * Returns the same sentinel as an empty timeline when nothing is loaded, otherwise the window
   * duration converted from microseconds to milliseconds.
   */
  public long getWindowDuration() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    return timeline.isEmpty()
        ? -9223372036854775807L
        : AudioConstants.usToMs(timeline.getWindow(player.getCurrentMediaItemIndex(), (Window2) this.target, 0L).durationUs);

  }

  public MediaItem getCurrentMediaItem() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    return timeline.isEmpty() ? null : timeline.getWindow(player.getCurrentMediaItemIndex(), (Window2) this.target, 0L).mediaItem;

  }


  @Override
  public DataSource getDataSource() {
    throw null;
  }


  /**
   * Target must be a Context. A missing network response leaves the body empty, and Gson turns an
   * empty string into null, which routes to showErrorDialog. A body that fails to parse also
   * reaches showErrorDialog, through the unhandled path at the end.
   */
  @Override
  public void onErrorResponse(ApiError apiError) {
    Context context = (Context) this.target;
    ViewInflater.appendAndLog(apiError, new StringBuilder("onErrorResponse: Entered"), "VolleyGlobalErrorListener");
    byte[] responseData = new byte[0];
    try {
      responseData = apiError.networkResponse.data;
      Log.d("VolleyGlobalErrorListener", "onErrorResponse: Network response data retrieved" + Arrays.toString(responseData));
    } catch (NullPointerException e) {
      Log.e("VolleyGlobalErrorListener", "onErrorResponse: NullPointerException - No network response data", e);
    }

    boolean handled = false;
    try {
      String json = new String(responseData);
      ErrorDetails details = new Gson().fromJson(json, ErrorDetails.class);
      Log.d("errorDetails", "onErrorResponse: " + details);
      if (details == null) {
        Log.e("VolleyGlobalErrorListener",
            "handlegenericError_Listener form else : Exception while parsing error response");
        handled = true;
        showErrorDialog(apiError);
      } else {
        // On 401 the stored preferences are cleared and the login screen opened; the server's
        // message is still passed to onError2 afterwards.
        if (details.getStatus() == 401) {
          Log.d("volleyHeader", "401 received");
          MyApplication.clearAllPreferences();
          Intent intent = new Intent(context, UserAuthenticationActivity.class);
          intent.setFlags(67108864);
          context.startActivity(intent);
        }

        ApiError parsedError = new ApiError(details.getMessage());
        // Set before onError2 so an exception from it does not also trigger the fallback dialog.
        handled = true;
        this.onError2(parsedError);
      }
    } catch (Exception e) {
      Log.e("VolleyGlobalErrorListener", "onErrorResponse: Exception while parsing error response", e);
    }

    if (!handled) {
      Log.e("VolleyGlobalErrorListener", "from posted: Exception while parsing error response");
      showErrorDialog(apiError);
    }

  }

  public int getCurrentWindowIndex() {
    return ((VideoPlayer) ((Object) this)).getCurrentTimeline().getWindowCount();
  }


  public abstract void onFirstListenerAdded();

  /**
   * Zero is allowed; only negative values are rejected.
   */
  public PlayerBase setDropoff(float dropoff) {
    if (dropoff < 0f) {
      throw new IllegalArgumentException("Given invalid dropoff value: " + dropoff);
    }
    ((GradientParams) this.target).dropoff = dropoff;
    return this.getBuilder();
  }

  public abstract void onLastListenerRemoved();

  /**
   * Alpha is clamped to 0..1, scaled to 0..255 and placed in the top byte while RGB is kept.
   * Example: 0.5 gives 127 (127.5 truncated), so 0x00112233 becomes 0x7F112233.
   */
  public PlayerBase setEndAlpha(float alpha) {
    int alphaBits = ((int) (Math.min(1f, Math.max(0f, alpha)) * 255f)) << 24;
    GradientParams params = (GradientParams) this.target;
    params.endColor = alphaBits | params.endColor & 0xFFFFFF;
    return this.getBuilder();
  }

  public void setMediaItem(MediaItem mediaItem) {
    MeasureResult list = ImmutableList.of(mediaItem);
    VideoPlayer player = (VideoPlayer) ((Object) this);
    player.verifyApplicationThread();
    player.setMediaSources(player.createMediaSources(list), true);
  }

  /**
   * Hooks fire only on the transitions from empty to one member and from one member to empty.
   * Removing an absent member fires nothing.
   */
  public void setMembership(Object member, boolean add) {
    Set<Object> set = (Set<Object>) this.target;
    int sizeBefore = set.size();
    if (add) {
      set.add(member);
      if (sizeBefore == 0) {
        this.onFirstListenerAdded();
      }
    } else if ((set.remove(member)) && sizeBefore == 1) {
      this.onLastListenerRemoved();
    }

  }

  public abstract void onError2(ApiError error);

  public abstract void addListener(EventListener l);

  public abstract String describe();

  public PlayerBase setStartAlpha(float alpha) {
    int alphaBits = ((int) (Math.min(1f, Math.max(0f, alpha)) * 255f)) << 24;
    GradientParams params = (GradientParams) this.target;
    params.startColor = alphaBits | params.startColor & 0xFFFFFF;
    return this.getBuilder();
  }

  /**
   * Target must be the ServiceHost passed to the host constructor.
   */
  public void release() {
    ServiceSession session = ((ServiceHost) this.target).session;
    ServiceHost.ensureInitialized(session);
    session.release();
  }


  public void seekToAdjacentItem(int windowIndex) {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    Timeline timeline = player.getCurrentTimeline();
    int previousIndex;
    if (timeline.isEmpty()) {
      previousIndex = -1;
    } else {
      int currentIndex = player.getCurrentMediaItemIndex();
      player.verifyApplicationThread();
      int repeatMode = player.repeatMode;
      int effectiveRepeatMode = repeatMode == 1 ? 0 : repeatMode;
      player.verifyApplicationThread();
      previousIndex = timeline.getPreviousWindowIndex(currentIndex, effectiveRepeatMode, player.shuffleModeEnabled);
    }
    if (previousIndex == -1) {
      this.stop();
      return;
    }
    if (previousIndex == player.getCurrentMediaItemIndex()) {
      this.seekToInternal(-9223372036854775807L, true, player.getCurrentMediaItemIndex());
    } else {
      this.seekToInternal(-9223372036854775807L, false, previousIndex);
    }
  }

  /**
   * Target is clamped to 0 and, when the duration is known (not the sentinel), to the duration.
   * Example: at 5000 ms with offset -8000 the seek goes to 0; at 58000 ms with offset +10000 and
   * duration 60000 it goes to 60000.
   */
  public void seekRelative(int windowIndex, long offsetMs) {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    long targetMs = player.getCurrentPosition() + offsetMs;
    long durationMs = player.getDuration();
    if (!(durationMs == -9223372036854775807L)) {
      targetMs = Math.min(targetMs, durationMs);
    }
    long clamped = Math.max(targetMs, 0L);
    this.seekInWindow(windowIndex, clamped);
  }

  /**
   * Live windows that are not dynamic jump to the previous window if one exists, else stop.
   * Otherwise, within maxSeekToPreviousPosition of the start the previous window is used, and past
   * it the current window restarts at 0. Example: with a limit of 3000 ms, 2500 ms goes back while
   * 4000 ms restarts.
   */
  public void seekToNext() {
    VideoPlayer player = (VideoPlayer) ((Object) this);
    if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) {
      this.stop();
      return;
    }

    Timeline timeline = player.getCurrentTimeline();
    int previousIndex;
    if (timeline.isEmpty()) {
      previousIndex = -1;
    } else {
      int currentIndex = player.getCurrentMediaItemIndex();
      player.verifyApplicationThread();
      int repeatMode = player.repeatMode;
      int effectiveRepeatMode = repeatMode == 1 ? 0 : repeatMode;
      player.verifyApplicationThread();
      previousIndex = timeline.getPreviousWindowIndex(currentIndex, effectiveRepeatMode, player.shuffleModeEnabled);
    }
    boolean hasPrevious = previousIndex != -1;

    if (this.isCurrentWindowLive() && !this.isCurrentWindowDynamic()) {
      if (hasPrevious) {
        this.seekToAdjacentItem(7);
        return;
      }

      this.stop();
      return;
    }

    if (hasPrevious) {
      long positionMs = player.getCurrentPosition();
      player.verifyApplicationThread();
      if (positionMs <= player.maxSeekToPreviousPosition) {
        this.seekToAdjacentItem(7);
        return;
      }
    }

    this.seekInWindow(7, 0L);
  }

  public abstract PlayerBase getBuilder();

  /**
   * Fills the colors and positions arrays in place and returns the same object. Direction 1 ramps
   * from one edge; any other direction is symmetric about 0.5.
   */
  public GradientParams buildGradientParams() {
    GradientParams params = (GradientParams) this.target;
    int dir = params.direction;
    int[] colors = params.colors;
    if (dir == 1) {
      colors[0] = params.endColor;
      colors[1] = params.endColor;
      colors[2] = params.startColor;
      colors[3] = params.startColor;
    } else {
      colors[0] = params.startColor;
      colors[1] = params.endColor;
      colors[2] = params.endColor;
      colors[3] = params.startColor;
    }

    float[] pos = params.positions;
    if (dir == 1) {
      pos[0] = 0;
      pos[1] = Math.min(params.intensity, 1f);
      pos[2] = Math.min(params.intensity + params.dropoff, 1f);
      pos[3] = 1;
    } else {
      // Example for intensity 0.2 and dropoff 0.5: positions are 0.15, 0.3995, 0.6005, 0.85. The
      // 0.001 keeps the middle stops apart even at intensity 0 (0.4995 and 0.5005).
      pos[0] = Math.max((1f - params.intensity - params.dropoff) / 2f, 0f);
      pos[1] = Math.max((1f - params.intensity - 0.001f) / 2f, 0f);
      pos[2] = Math.min((1f + params.intensity + 0.001f) / 2f, 1f);
      pos[3] = Math.min((1f + params.intensity + params.dropoff) / 2f, 1f);
    }

    return params;
  }


  /**
   * Only attributes present in the array change a field. Negative duration, delay, size, intensity
   * or ratio throws, and values set before the throw remain applied.
   */
  public PlayerBase applyAttributes(TypedArray ta) {
    GradientParams params = (GradientParams) this.target;

    if (ta.hasValue(3)) {
      params.clipToChildren = ta.getBoolean(3, params.clipToChildren);
    }

    if (ta.hasValue(0)) {
      params.autoStart = ta.getBoolean(0, params.autoStart);
    }

    if (ta.hasValue(1)) {
      this.setStartAlpha(ta.getFloat(1, 0.3f));
    }

    if (ta.hasValue(11)) {
      this.setEndAlpha(ta.getFloat(11, 1f));
    }

    if (ta.hasValue(7)) {
      long duration = ta.getInt(7, (int) params.duration);
      if (duration < 0L) {
        throw new IllegalArgumentException(FormatNames.format(duration, "Given a negative duration: "));
      }

      params.duration = duration;
    }

    if (ta.hasValue(14)) {
      params.repeatCount = ta.getInt(14, params.repeatCount);
    }

    if (ta.hasValue(15)) {
      long repeatDelay = ta.getInt(15, (int) params.repeatDelay);
      if (repeatDelay < 0L) {
        throw new IllegalArgumentException(FormatNames.format(repeatDelay, "Given a negative repeat delay: "));
      }

      params.repeatDelay = repeatDelay;
    }

    if (ta.hasValue(16)) {
      params.repeatMode = ta.getInt(16, params.repeatMode);
    }

    if (ta.hasValue(5)) {
      // Values other than 1, 2 or 3 fall back to shape 0.
      int shape = ta.getInt(5, params.shape);
      if (shape == 1) {
        params.shape = 1;
      } else if (shape == 2) {
        params.shape = 2;
      } else if (shape == 3) {
        params.shape = 3;
      } else {
        params.shape = 0;
      }
    }

    if (ta.hasValue(17)) {
      // Anything other than 1 falls back to direction 0.
      int direction = ta.getInt(17, params.direction);
      if (direction == 1) {
        params.direction = 1;
      } else {
        params.direction = 0;
      }
    }

    if (ta.hasValue(6)) {
      this.setDropoff(ta.getFloat(6, params.dropoff));
    }

    if (ta.hasValue(9)) {
      int width = ta.getDimensionPixelSize(9, params.width);
      if (width < 0) {
        throw new IllegalArgumentException(ViewInflater.format(width, "Given invalid width: "));
      }

      params.width = width;
    }

    if (ta.hasValue(8)) {
      int height = ta.getDimensionPixelSize(8, params.height);
      if (height < 0) {
        throw new IllegalArgumentException(ViewInflater.format(height, "Given invalid height: "));
      }

      params.height = height;
    }

    if (ta.hasValue(13)) {
      float intensity = ta.getFloat(13, params.intensity);
      if (intensity < 0f) {
        throw new IllegalArgumentException("Given invalid intensity value: " + intensity);
      }

      params.intensity = intensity;
    }

    if (ta.hasValue(19)) {
      float widthRatio = ta.getFloat(19, params.widthRatio);
      if (widthRatio < 0f) {
        throw new IllegalArgumentException("Given invalid width ratio: " + widthRatio);
      }

      params.widthRatio = widthRatio;
    }

    if (ta.hasValue(10)) {
      float heightRatio = ta.getFloat(10, params.heightRatio);
      if (heightRatio < 0f) {
        throw new IllegalArgumentException("Given invalid height ratio: " + heightRatio);
      }

      params.heightRatio = heightRatio;
    }

    if (ta.hasValue(18)) {
      params.tilt = ta.getFloat(18, params.tilt);
    }

    return this.getBuilder();
  }

  public void showErrorDialog(ApiError apiError) {
    // A no-connection error while the device is offline always reports the no-internet message,
    // with no throttling.
    if (apiError instanceof NoConnectionError && !MyApplication.isNetworkAvailable()) {
      this.onError2(new ApiError(MyApplication.instance.getString(R.string.no_internet)));
      Log.d("VolleyGlobalErrorListener", "no internet  : Displaying dialog...");
      return;
    }

    ApiError genericError = new ApiError(MyApplication.instance.getString(R.string.generic_error));
    Log.d("VolleyGlobalErrorListener", "handleGeneric error : Displaying dialog...");
    // The remote flag picks between the pop-up dialog and a throttled generic error.
    if (RemoteConfig2.getInstance().getBoolean("show_slow_internet_pop_up")) {
      Log.d("VolleyGlobalErrorListener", "showDialogOnce: Displaying dialog...");
      Context context = (Context) this.target;
      Dialog dialog = new FullScreenImageDialog(context);
      dialog.setContentView(R.layout.slow_internet_pop);
      dialog.getWindow().setLayout(-2, -2);
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      if (context != null) {
        MaterialCardView dismissButton = dialog.findViewById(R.id.dismissBtn);
        if (dismissButton != null) {
          dismissButton.setOnClickListener(new ActionClickListener(4, dialog, context));
        }

      }

      if (dialog.isShowing()) {
        return;
      }

      // Exceptions from show() are printed and otherwise ignored.
      try {
        dialog.show();
        return;
      } catch (Exception e) {
        e.printStackTrace();

      }
    } else {
      long now = System.currentTimeMillis();
      long lastShown = MyApplication.getLongData("last_selected_checked_time");
      // Errors within 5000 ms of the last one are dropped. Example: with the last error at 10000,
      // now 13000 is skipped and 15000 is shown. A stored time later than now does not suppress.
      if (now >= lastShown && now - lastShown < 5000L) {
        Log.d("VolleyGlobalError", "Skipping error post as it's within the 5-second window.");
        return;
      }

      Log.d("VolleyGlobalError", "handleGenericError: show error - " + genericError.toString());
      // Stored only when an error is actually posted, so skipped errors do not extend the window.
      MyApplication.saveData(now, "last_selected_checked_time");
      this.onError2(genericError);
      return;
    }


  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 7: {
        StringBuilder sb = new StringBuilder();
        List list = (List) this.target;
        // An empty list yields an empty string.
        if (!list.isEmpty()) {
          sb.append("values=");
          sb.append(Arrays.toString(list.toArray()));
        }
        return sb.toString();
      }
      default:
        return super.toString();
    }
  }

}
