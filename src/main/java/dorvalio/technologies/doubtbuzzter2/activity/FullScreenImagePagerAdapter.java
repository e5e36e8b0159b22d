package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import dorvalio.technologies.doubtbuzzter2.R;

import com.bumptech.glide.Glide;

public final class FullScreenImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final FullScreenImageActivity activity;

    public FullScreenImagePagerAdapter(FullScreenImageActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The key returned from instantiateItem is the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public final int getCount() {
        // A null URL list counts as zero pages.
        return activity.imageUrls == null ? 0 : activity.imageUrls.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so it is added exactly once below. The same view is removed
        // again in destroyItem.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pge_full_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(activity).load(activity.imageUrls.get(position)).into(imageView);
        container.addView(view);
        return view;
    }
}
