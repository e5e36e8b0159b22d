/*
 * Shows one image in the crop-preview layout. Glide loads the path or URL stored under the
 * "CropImageDto" argument into the preview view. When the fragment has no arguments at all, a
 * fixed sample web image is loaded instead.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;

public class ImagePreviewFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.show_crop_image, viewGroup, false);
        ImageView imageView = inflate.findViewById(R.id.imagePreview);
        if (getArguments() != null) {
            // A bundle without this key yields null here, and that null is handed to Glide
            // unchanged rather than falling back to the sample image.
            String imagePath = getArguments().getString("CropImageDto");
            com.bumptech.glide.Glide.with(this).load(imagePath).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(this).load("https://picsum.photos/200/300").into(imageView);
        }
        return inflate;
    }
}
