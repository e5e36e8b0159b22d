/*
 * SubsamplingScaleImageView subclass whose loadImage asks Glide to download the URL as a file and
 * hands it to an ImageLoadTarget bound to this view.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import dorvalio.technologies.doubtbuzzter2.fragments.ImageLoadTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageLoaderUtil extends SubsamplingScaleImageView
{
    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML.
     */
    public ImageLoaderUtil(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public final void loadImage(String url)
    {
        // Kind 3 of ImageLoadTarget shows a downloaded File, so the image is loaded as a file.
        RequestBuilder requestBuilder = Glide.with(getContext()).asFile().load(url);
        requestBuilder.into(new ImageLoadTarget(this, 3));
    }
}
