/*
 * Shows a campaign contact card built from a serialized DTO argument and streams that campaign's
 * audio through a MediaPlayer, with a seek bar and time labels. onCreate reads the DTO, and
 * onCreateView fills the views and starts preparing the player asynchronously. The prepared,
 * completion and error listeners and AudioSeekBarListener all work through this sheet's public
 * fields. One progressHandler and progressRunnable drive periodic updates, which stop on pause, on
 * seek and on release. wasPlayingBeforePause carries play state from onPause to onResume, and
 * releasePlayer runs from both onDestroyView and onDismiss.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.dispatch.BaseBottomSheetFragment;
import app.dispatch.DispatchRunnable;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.CampaignSubscriptionScreenContactDto;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class CampaignAudioSheet extends BaseBottomSheetFragment {
    @Nullable
    public MediaPlayer mediaPlayer;
    @NonNull
    public CardView posterCard;
    @NonNull
    public TextView phoneText;
    @NonNull
    public TextView backText;
    @NonNull
    public TextView joinNowText;
    @NonNull
    public ImageView posterImage;
    public SeekBar seekBar;
    @NonNull
    public ImageView playPauseIcon;
    @NonNull
    public TextView currentTimeText;
    @NonNull
    public TextView totalTimeText;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the sheet; progressRunnable runs through it.
     */
    @NonNull
    public final Handler progressHandler = new Handler();
    /**
     * Set by onPause only when audio was actually playing, and cleared by onResume and
     * releasePlayer, so returning restarts only audio the user left running.
     */
    public boolean wasPlayingBeforePause = false;
    public CampaignContactCallback contactCallback;

    public CampaignSubscriptionScreenContactDto contactDto;

    /**
     * The host context becomes contactCallback only if it implements CampaignContactCallback;
     * otherwise the field stays null.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CampaignContactCallback) {
            this.contactCallback = (CampaignContactCallback) context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.WHOfferSheetTheme);

        // A missing key gives null, and a value of another type throws ClassCastException, which
        // is swallowed; either way contactDto stays null and no contact data or audio is shown.
        try {
            if (getArguments() != null) {
                this.contactDto = (CampaignSubscriptionScreenContactDto) getArguments().getSerializable("contact_dto");
            }
        } catch (Exception e) {
            // Missing or invalid arguments are ignored
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contacct_scrreen_expanded, container, false);
        View backIcon = view.findViewById(R.id.backIcon);
        View instagramCard = view.findViewById(R.id.contactInstagramCard);
        View whatsappCard = view.findViewById(R.id.contactWhatsappCard);
        View emailCard = view.findViewById(R.id.contactEmailCard);
        posterCard = view.findViewById(R.id.posterCard);
        playPauseIcon = view.findViewById(R.id.playPauseIcon);
        seekBar = view.findViewById(R.id.seekBar);
        currentTimeText = view.findViewById(R.id.currentTimeText);
        totalTimeText = view.findViewById(R.id.totalTimeText);
        posterImage = view.findViewById(R.id.posterImage);
        phoneText = view.findViewById(R.id.phoneText);
        backText = view.findViewById(R.id.backText);
        joinNowText = view.findViewById(R.id.joinNowText);

        if (contactDto != null) {
            CampaignSubscriptionScreenContactDto data = contactDto;
            this.phoneText.setText(data.getPhoneNumber());
            Glide.with(requireContext()).load(contactDto.getPosterImage()).into(this.posterImage);
            this.backText.setText(contactDto.getBackText());
            this.joinNowText.setText(contactDto.getJoinNowText());
        }

        if (contactDto != null && contactDto.getAudioUrl() != null) {
            try {
                // Any player left from an earlier view is released first, so the old one does not
                // keep streaming.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                Log.d("AudioPlayer", "Starting Audio: " + contactDto.getAudioUrl());
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                );
                mediaPlayer.setDataSource(contactDto.getAudioUrl());
                // prepareAsync returns at once; the player is not ready for start or seekTo until
                // its prepared callback fires.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
                mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                mediaPlayer.setOnErrorListener( new AudioErrorListener(this));

            } catch (Exception e) {
                Log.e("AudioPlayer", "Exception in startAudio: " + e.getMessage());
            }
            seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

        } else {
            Log.w("AudioPlayer", "Audio URL is null");
        }

        // Click kinds: 0 back, 1 WhatsApp, 2 email, 3 Instagram, 4 poster, 5 phone number.
        backIcon.setOnClickListener(new ContactPopupClickListener(this, 0));
        instagramCard.setOnClickListener(new ContactPopupClickListener(this, 3));
        whatsappCard.setOnClickListener(new ContactPopupClickListener(this, 1));
        emailCard.setOnClickListener(new ContactPopupClickListener(this, 2));
        posterCard.setOnClickListener(new ContactPopupClickListener(this, 4));
        phoneText.setOnClickListener(new ContactPopupClickListener(this, 5));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
    }


    /**
     * Pending progress updates are removed before release so the runnable never reaches a released
     * player. stop is called only while playing. Calling this again after release only removes
     * callbacks and clears the flag, which lets both onDestroyView and onDismiss call it.
     */
    public void releasePlayer() {
        progressHandler.removeCallbacks(progressRunnable);

        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        wasPlayingBeforePause = false;
    }

    /**
     * Integer division drops partial seconds, and minutes do not wrap at an hour. For example,
     * 125999 ms gives 125 s, then 2 min 5 s, then "02:05", and 3600000 ms gives "60:00".
     */
    @NonNull
    public static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
    @NonNull
    public final DispatchRunnable progressRunnable = new DispatchRunnable(this, 25);
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        releasePlayer();
    }
    /**
     * Records whether audio was playing so onResume restarts only that case, and stops progress
     * updates while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pause audio if playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPlayingBeforePause = true;
            mediaPlayer.pause();
            playPauseIcon.setImageResource(R.drawable.round_play_arrow_24);
            progressHandler.removeCallbacks(progressRunnable);
        } else {
            wasPlayingBeforePause = false;
        }
    }

    public void onResume() {
        super.onResume();

        // Resume audio only if it was playing before
        if (mediaPlayer != null && wasPlayingBeforePause) {
            if (!mediaPlayer.isPlaying()) { // Avoid restarting if it's already playing
                mediaPlayer.start();
                wasPlayingBeforePause = false;
                playPauseIcon.setImageResource(R.drawable.round_pause_24);
                progressHandler.post(progressRunnable);
            }
        }
    }
}
