/*
 * Loads an image through Glide and puts it into one of two fragments, chosen by mode. When mode is
 * 0, the target is treated as a HomeFragment and its headerImage is filled. Any other mode treats
 * the target as a CompetitiveHomeFragment and fills its campaignImage. After a successful load,
 * both branches size the view the same way and store the header background URL from screenDto
 * under "headerImageUrl". onLoadCleared uses the same mode split to swap in the placeholder
 * drawable.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenUIDto;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class HeaderImageCallback extends CustomTarget<Object> {
    public final int mode;
    public final ContextAwareFragment target;
    public final HomeScreenUIDto screenDto;

    @Override
    public final void onResourceReady(Object resource, Transition<? super Object> transition) {
        // Mode decides the cast below, so the caller must pair mode 0 with a HomeFragment and any
        // other mode with a CompetitiveHomeFragment, or a ClassCastException is thrown here.
        switch(mode){
            case 0:{
                Drawable drawable = (Drawable)resource;
                HomeFragment fragment = (HomeFragment) target;
                fragment.headerImage.setImageDrawable(drawable);
                // Adjusting view bounds with FIT_START keeps the image's aspect ratio and pins it
                // to the top edge, so the full-width, wrap-height layout below takes the image's
                // own height.
                fragment.headerImage.setAdjustViewBounds(true);
                fragment.headerImage.setScaleType(ImageView.ScaleType.FIT_START);

                ViewGroup.LayoutParams params = fragment.headerImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fragment.headerImage.setLayoutParams(params);

                // The URL is saved only once the image has actually loaded, so a failed load
                // leaves the earlier stored value in place.
                MyApplication.saveData(screenDto.getHomeScreenHeaderBackgroundImageUrl(),"headerImageUrl");

            }
            break;
            // Every mode other than 0 lands here, not just 1.
            default:
                Drawable drawable = (Drawable)resource;
                CompetitiveHomeFragment fragment = (CompetitiveHomeFragment) target;
                fragment.campaignImage.setImageDrawable(drawable);
                fragment.campaignImage.setAdjustViewBounds(true);
                fragment.campaignImage.setScaleType(ImageView.ScaleType.FIT_START);

                ViewGroup.LayoutParams params = fragment.campaignImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fragment.campaignImage.setLayoutParams(params);

                // The same key as in the mode 0 branch, so whichever branch loads last decides the
                // stored URL.
                MyApplication.saveData(screenDto.getHomeScreenHeaderBackgroundImageUrl(),"headerImageUrl");
                break;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // The cleared image may be recycled, so the view shows the given placeholder instead.
        if (mode == 0) {
            ((HomeFragment) target).headerImage.setImageDrawable(drawable);
        } else {
            ((CompetitiveHomeFragment) target).campaignImage.setImageDrawable(drawable);
        }
    }

    /**
     * The mode value and the target fragment's type must agree, as described in onResourceReady.
     */
    public HeaderImageCallback(ContextAwareFragment target, HomeScreenUIDto screenDto,int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.screenDto = screenDto;
    }


}
