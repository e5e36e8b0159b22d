/*
 * Runs a speech-recognition session behind a modal dialog that plays a looping animation.
 * prepare() creates the SpeechRecognizer once, gives it either the listener passed to
 * setRecognitionListener or a default VoiceRecognitionListener bound to the attached EditText, and
 * builds the dialog. start() checks that recognition is available, prepares, shows the dialog and
 * starts listening with a language tag taken from the stored app language. release() dismisses the
 * dialog and destroys the recognizer, so the next start() builds both again.
 */
package voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.helper.ListeningDialogClickListener;
import dorvalio.technologies.doubtbuzzter2.helper.ListeningDismissListener;
import dorvalio.technologies.doubtbuzzter2.helper.VoiceRecognitionListener;

/**
 * One voice-input session: a "Listening…" dialog over the screen while Android's SpeechRecognizer
 * runs, the recognised text going into an EditText (VoiceRecognitionListener mode 0) or to the web
 * chat (tasks.DelayedTask 25, mode 1). The recognizer language follows the app language
 * ("My_Lang"), English (India) otherwise. Fields are typed loosely because the listeners cast them.
 * Callers: DoubtChatScreen, ChatSupportActivity, SeeAllActivity (search), the web doubt chat.
 */
public final class VoiceInputHelper {
    public final Activity activity;
    /**
     * Holds the SpeechRecognizer. It is null before prepare() and after release(), and prepare()
     * takes that null as its cue to build a new recognizer and dialog.
     */
    public Object speechRecognizer;
    public Object dialog;
    public Object resultText;
    public Object animationView;
    public EditText inputView;
    /**
     * Kept across release(), so a listener set once, or the default one made by the first
     * prepare(), serves later sessions too. Set it before the recognizer is built for it to be
     * attached.
     */
    public RecognitionListener listener;

    public VoiceInputHelper(Activity activity) {
        this.activity = activity;
    }

    /** The field that receives the recognised text. */
    public void attach(EditText editText) {
        // The default listener is given this field when prepare() builds it, so attach the field
        // before the first start().
        this.inputView = editText;
    }

    /**
     * This setter and the two below all delegate to attach().
     */
    public void setInputField(EditText editText) {
        attach(editText);
    }

    public void setTargetView(EditText editText) {
        attach(editText);
    }

    public void setInputView(EditText editText) {
        attach(editText);
    }

    /** Uses another recognition callback than the EditText one (the web chat). */
    public void setRecognitionListener(RecognitionListener recognitionListener) {
        this.listener = recognitionListener;
    }

    /** Builds the recognizer and the listening dialog; start() calls it when needed. */
    public void prepare() {
        // Returns early while a recognizer exists, so repeated start() calls reuse the same
        // recognizer and dialog.
        if (speechRecognizer != null) return;
        SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        if (listener == null) {
            listener = new VoiceRecognitionListener(this, inputView);
        }
        recognizer.setRecognitionListener(listener);
        speechRecognizer = recognizer;
        buildDialog();
    }

    public void initialize() {
        prepare();
    }

    /** Shows the dialog and starts listening. */
    public void start() {
        // Returns before anything is built or shown when the device has no recognition service, so
        // no dialog appears and the listener gets no callbacks.
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            Log.w("VoiceInputHelper", "speech recognition not available");
            return;
        }
        prepare();
        show();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Only final results are asked for, so no partial updates reach the listener.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        // The stored app language goes through languageTag; a missing setting (null) becomes
        // en-IN.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag(MyApplication.getString2("My_Lang")));
        ((SpeechRecognizer) speechRecognizer).startListening(intent);
    }

    public void show() {
        FullScreenImageDialog listeningDialog = (FullScreenImageDialog) dialog;
        // Does nothing when no dialog was built, when the activity is finishing, or when the
        // dialog is already up, so a second call does not restart the animation.
        if (listeningDialog == null || activity.isFinishing() || listeningDialog.isShowing()) return;
        listeningDialog.show();
        ((LottieAnimationView) animationView).playAnimation();
    }

    /** Ends the session: closes the dialog and frees the recognizer. */
    public void release() {
        // Each step checks its own state first, so calling this twice, or before prepare(), does
        // nothing extra.
        FullScreenImageDialog listeningDialog = (FullScreenImageDialog) dialog;
        if (listeningDialog != null && listeningDialog.isShowing()) {
            listeningDialog.dismiss();
        }
        if (speechRecognizer != null) {
            SpeechRecognizer recognizer = (SpeechRecognizer) speechRecognizer;
            recognizer.stopListening();
            recognizer.destroy();
            // Clearing the field makes the next prepare() create a fresh recognizer and a fresh
            // dialog.
            speechRecognizer = null;
        }
    }

    private void buildDialog() {
        Context context = activity;
        // 24 dp in pixels: at density 2.0 this is 48 px, which makes the animation a 192 px square
        // and the cancel text's side padding 48 px.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xFFFFFFFF);

        LottieAnimationView animation = new LottieAnimationView(context);
        animation.setAnimation(R.raw.reading);
        // -1 is Lottie's infinite repeat count, so the animation loops until the dialog goes away.
        animation.setRepeatCount(-1);
        layout.addView(animation, new LinearLayout.LayoutParams(pad * 4, pad * 4));

        TextView text = new TextView(context);
        text.setText(context.getString(R.string.listening_hint));
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(pad, pad / 2, pad, 0);
        layout.addView(cancel);

        FullScreenImageDialog listeningDialog = new FullScreenImageDialog(context);
        listeningDialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any dismissal of the dialog, by the cancel text or by other means, goes through this
        // listener with the helper.
        listeningDialog.setOnDismissListener(new ListeningDismissListener(this));
        cancel.setOnClickListener(new ListeningDialogClickListener(this, 1));

        // The dialog, hint text and animation are kept for show(), release() and the listeners.
        this.dialog = listeningDialog;
        this.resultText = text;
        this.animationView = animation;
    }

    /** BCP-47 tag for the app language codes used in "My_Lang". */
    public static String languageTag(String appLanguage) {
        // Only the listed codes are mapped; any other code yields en-IN.
        if (appLanguage == null) return "en-IN";
        switch (appLanguage) {
            case "hi":
            // Both the plain code and the resource-qualifier form, with 'r' before the region,
            // give Hindi (India).
            case "hi-rIN":
                return "hi-IN";
            case "mr":
                return "mr-IN";
            case "gu":
                return "gu-IN";
            case "bn":
                return "bn-IN";
            case "te":
                return "te-IN";
            case "kn":
                return "kn-IN";
            case "ta":
                return "ta-IN";
            case "ml":
                return "ml-IN";
            case "pa":
                // Punjabi also carries the Gurmukhi script subtag.
                return "pa-Guru-IN";
            default:
                return "en-IN";
        }
    }
}
