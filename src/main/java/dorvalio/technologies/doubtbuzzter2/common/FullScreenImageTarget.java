/*
 * Takes an image file downloaded by a Glide request and shows it in a zoomable subsampling view,
 * choosing how the image first fits the screen. Once the file is ready, its pixel size is read
 * without decoding the bitmap. Its height-to-width ratio is then compared with the device
 * screen's, and that comparison sets the view's minimum scale type. A tall image can also put a
 * hint drawable into the separate image view. Load failures and clears are only logged, so the
 * views keep whatever they showed before.
 */
package dorvalio.technologies.doubtbuzzter2.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import dorvalio.technologies.doubtbuzzter2.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public final class FullScreenImageTarget extends CustomTarget<File> {
    public final String imageUrl;
    public final SubsamplingScaleImageView scaleImageView;
    /**
     * Only the value 1 has an effect: it shows the keep_moving drawable in imageView, and only
     * when the image counts as tall.
     */
    public final int imageType;
    public final ImageView imageView;
    public final Context context;

    public FullScreenImageTarget(String imageUrl, SubsamplingScaleImageView scaleImageView, int imageType, ImageView imageView, Context context) {
        this.imageUrl = imageUrl;
        this.scaleImageView = scaleImageView;
        this.imageType = imageType;
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public final void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
        Log.d("FullScreenImageDialog", "Image loaded successfully from URL: " + imageUrl);
        Log.d("FullScreenImageDialog", "Image file path: " + resource.getAbsolutePath());

        // Get image dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixel memory, so even a very large file is cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resource.getAbsolutePath(), options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // Resources.getSystem() reports the whole display size, not the size of any view or
        // window.
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        Log.d("FullScreenImageDialog", "Image dimensions - Width: " + imageWidth + ", Height: " + imageHeight);
        Log.d("FullScreenImageDialog", "Screen dimensions - Width: " + screenWidth + ", Height: " + screenHeight);

        // Both ratios are height over width, so a larger value means taller; the float cast avoids
        // integer division.
        float imageAspectRatio = (float) imageHeight / imageWidth;
        float screenAspectRatio = (float) screenHeight / screenWidth;

        Log.d("FullScreenImageDialog", "Image Aspect Ratio: " + imageAspectRatio);
        Log.d("FullScreenImageDialog", "Screen Aspect Ratio: " + screenAspectRatio);

        ImageSource imageSource = ImageSource.uri(Uri.fromFile(resource));
        // The view is given a file URI rather than a bitmap, so it can decode tiles on demand
        // instead of holding the whole image in memory.
        scaleImageView.setImage(imageSource);

        // Check if image is tall and should be shown from the top
        if (imageAspectRatio > screenAspectRatio * 1.1f) {
            // Reached only when the image is more than 10% taller in ratio than the screen.
            // Example: a 1080x3000 image gives 2.78 and a 1080x2400 screen gives 2.22; 2.22 × 1.1
            // = 2.44, and 2.78 > 2.44, so this branch is taken, while a 1080x2500 image (2.31)
            // would be centred.
            Log.d("FullScreenImageDialog", "Tall image compared to screen – using SCALE_TYPE_START");
            // SCALE_TYPE_START scales the image to cover the view and shows its top-left, so a
            // tall image opens at its top edge and the user pans down.
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);

            if (imageType == 1) {
                Drawable img = context.getResources().getDrawable(R.drawable.keep_moving);
                imageView.setImageDrawable(img);
            }

        } else {
            Log.d("FullScreenImageDialog", "Normal/wide image – using SCALE_TYPE_CENTER_INSIDE");
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        }

        // Additional settings for zoom and interactions
        scaleImageView.setMaxScale(5.0f);
        scaleImageView.setMinScale(1.0f);
        // A double tap jumps to 2x, inside the 5x ceiling set just above.
        scaleImageView.setDoubleTapZoomScale(2.0f);
        scaleImageView.setZoomEnabled(true);

        Log.d("FullScreenImageDialog", "Image setup completed");
    }


    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Only logs; nothing is shown to the user, and the views keep their earlier content.
        Log.e("FullScreenImageDialog", "Failed to load image from URL: " + imageUrl);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        Log.d("FullScreenImageDialog", "Image load cleared");
    }
}
