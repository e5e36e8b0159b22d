/*
 * Dialog with set-ups chosen by constructor: a non-cancelable prompt built for MySubscriptions
 * with an update and a close button, plain dialogs from the Activity and Context constructors, and
 * a full-screen zoomable image viewer that downloads its image by URL. The prompt's buttons and
 * the viewer's close button are wired through DialogClickListener with codes 0, 1 and 2. The
 * static dismissAndRestart closes a dialog and restarts the activity behind it, and
 * ActionClickListener runs it for its default code.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.io.File;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;

import dorvalio.technologies.doubtbuzzter2.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.card.MaterialCardView;

import util.BitUtils;

public final class FullScreenImageDialog extends Dialog {

    public FullScreenImageDialog(MySubscriptions activity) {
        super(activity);
        setContentView(R.layout.full_screen_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back presses and outside touches do not close the prompt.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        MaterialCardView update = findViewById(R.id.update_btn);
        update.setOnClickListener(new DialogClickListener(this, 0));

        ImageView close = findViewById(R.id.cross_btn);
        close.setOnClickListener(new DialogClickListener(this, 1));
    }

    public static void dismissAndRestart(FullScreenImageDialog dialog, Context context) {

        dialog.dismiss();
        // The restart reuses the activity's own launch intent, so it comes back with the same
        // extras, and NO_ANIMATION hides the transition; with a non-Activity context only the
        // dialog is closed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            final Intent intent = activity.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.finish();
            activity.startActivity(intent);
        }
    }

    public FullScreenImageDialog(Activity activity) {
        super(activity, R.style.FullScreenDialogStyle);
    }

    public FullScreenImageDialog(int theme, Context context, String imageUrl) {
        // The theme argument only goes through BitUtils.ordinalOf to pick colours; the window
        // always uses the platform full-screen black theme.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Log.d("FullScreenImageDialog", "Creating FullScreenImageDialog with URL: " + imageUrl);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dorvalio_theme_full_image_dialog_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setCancelable(true);

        SubsamplingScaleImageView view = (SubsamplingScaleImageView) findViewById(R.id.fullscreen_image);
        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);

        // Ordinal 0 gives a black image background with a white close icon, 1 a white background
        // with a black icon, and any other value keeps the layout's colours.
        switch (BitUtils.ordinalOf(theme)) {
            case 0 -> {
                view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
                closeBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.vd_close_white));
            }

            case 1 -> {
                view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
                closeBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.vd_close_black));
            }
        }

        // Either missing view ends setup here, so no image is requested and the close button gets
        // no listener.
        if (view == null) {
            Log.e("FullScreenImageDialog", "Failed to find fullscreen_image view");
            return;
        }

        if (closeBtn == null) {
            Log.e("FullScreenImageDialog", "Failed to find close_btn view");
            return;
        }

        Log.d("FullScreenImageDialog", "Starting Glide image load");
        // The image is downloaded to a file, which the target shows in the zoomable view.
        RequestBuilder<File> requestBuilder = Glide.with(this.getContext())
                .asFile()
                .load(imageUrl);
        // FullScreenImageTarget gets the URL, view, theme, close button and context along with the
        // downloaded file; the load runs asynchronously, so the dialog can be shown before the
        // image appears.
        requestBuilder.into(new FullScreenImageTarget(imageUrl, view, theme, closeBtn, context));
        closeBtn.setOnClickListener(new DialogClickListener(this, 2));
    }

    public FullScreenImageDialog(Context context) {
        super(context);
    }
}
