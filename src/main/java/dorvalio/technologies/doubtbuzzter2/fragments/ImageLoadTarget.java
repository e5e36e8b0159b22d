/*
 * Delivers one Glide result to the view chosen by kind: kinds 0 and 1 put a drawable into a
 * fragment's header or campaign ImageView and size it to full width, kind 2 sets a RelativeLayout
 * background, and any other kind takes a downloaded File and shows it in a subsampling image view.
 * Glide calls onResourceReady with the result and onLoadCleared with a placeholder. Both methods
 * switch on the same kind, so the target must have the type that kind casts to, or a
 * ClassCastException is thrown.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.helper.ImageLoaderUtil;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public final class ImageLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Object> {
    /**
     * Set once at construction. It picks the branch, the cast of target and, for the default
     * branch, that the resource is a File rather than a Drawable.
     */
    public final int kind;
    /**
     * Held as Object so one class can serve fragments, a layout and an image view; each branch
     * casts it.
     */
    public final Object target;

    public ImageLoadTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        Object target = this.target;
        switch (this.kind) {
            // For kinds 0 and 1 a clear is logged, and the view shows the given placeholder.
            case 0:
                Log.d("x0", "Header image cleared");
                ((HomeFragment) target).headerImageView.setImageDrawable(drawable);
                return;
            case 1:
                Log.d("p", "Header image load cleared");
                ((CompetitiveHomeFragment) target).campaignImage.setImageDrawable(drawable);
                return;
            case 2:
                ((RelativeLayout) target).setBackground(drawable);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) obj;
                Log.d("x0", "Header image loaded");
                HomeFragment homeFragment = (HomeFragment) target;
                homeFragment.headerImageView.setImageDrawable(drawable);
                // Adjusted bounds with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) let
                // the height follow the image's aspect ratio. For example, a 1000x500 drawable in
                // a 360-pixel-wide parent gives a view about 180 pixels tall.
                homeFragment.headerImageView.setAdjustViewBounds(true);
                homeFragment.headerImageView.setScaleType(ImageView.ScaleType.FIT_START);
                ViewGroup.LayoutParams layoutParams = homeFragment.headerImageView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -2;
                homeFragment.headerImageView.setLayoutParams(layoutParams);
                return;
            case 1:
                Drawable campaignDrawable = (Drawable) obj;
                Log.d("p", "Header image loaded successfully");
                CompetitiveHomeFragment competitiveHomeFragment = (CompetitiveHomeFragment) target;
                competitiveHomeFragment.campaignImage.setImageDrawable(campaignDrawable);
                competitiveHomeFragment.campaignImage.setAdjustViewBounds(true);
                competitiveHomeFragment.campaignImage.setScaleType(ImageView.ScaleType.FIT_START);
                ViewGroup.LayoutParams campaignLayoutParams = competitiveHomeFragment.campaignImage.getLayoutParams();
                campaignLayoutParams.width = -1;
                campaignLayoutParams.height = -2;
                competitiveHomeFragment.campaignImage.setLayoutParams(campaignLayoutParams);
                return;
            case 2:
                ((RelativeLayout) target).setBackground((Drawable) obj);
                return;
            default:
                File file = (File) obj;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, decodeFile reads only the size into options and
                // allocates no pixels. If the file can't be decoded, outHeight is -1 and the else
                // branch is taken.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int imageHeight = options.outHeight;
                // This is the full screen height, not the view's height. A 3000-pixel-tall image
                // on a 2340-pixel screen gets SCALE_TYPE_START, and a 1200-pixel one gets
                // CENTER_INSIDE.
                int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
                ImageSource uri = ImageSource.uri(Uri.fromFile(file));
                // The target must be an ImageLoaderUtil, which this assignment shows is a
                // SubsamplingScaleImageView.
                SubsamplingScaleImageView subsamplingScaleImageView = (ImageLoaderUtil) target;
                subsamplingScaleImageView.setImage(uri);
                // Images taller than the screen start at the top; others are cropped to fill the view.
                if (imageHeight > heightPixels) {
                    subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                } else {
                    subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                }
                // Pinch and double-tap zoom are turned off, leaving the image at the minimum scale
                // chosen above.
                subsamplingScaleImageView.setZoomEnabled(false);
                return;
        }
    }

    private void ignoreDrawable(Drawable drawable) {
    }

    /**
     * Shortcut for a layout-background target, the same as passing kind 2.
     */
    public ImageLoadTarget(RelativeLayout layout) {
        this.kind = 2;
        this.target = layout;
    }
}
