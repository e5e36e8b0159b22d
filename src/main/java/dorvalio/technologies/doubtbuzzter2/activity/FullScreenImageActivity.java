/*
 * Shows a list of image URLs in a swipeable pager, opened at a chosen index. onCreate reads the
 * list and the index from the launching intent, or from the saved state after recreation.
 * onSaveInstanceState writes them back under the keys the restore path reads.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import dorvalio.technologies.doubtbuzzter2.R;

import java.util.ArrayList;

public class FullScreenImageActivity extends BasePopUpActivity {
    // Image URLs to show
    public ArrayList<String> imageUrls;

    // Track the image to show first
    public int currentPosition;

    public ViewPager pager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        // 1) Restore or initialize your data
        if (savedInstanceState != null) {
            // Process death/restore
            imageUrls       = savedInstanceState.getStringArrayList("imageUrls");
            // The saved key is "currentPosition", while the launch intent uses "position"; both
            // default to 0.
            currentPosition = savedInstanceState.getInt(   "currentPosition",   0);
        } else {
            // First launch
            imageUrls       = getIntent().getStringArrayListExtra("imageUrls");
            currentPosition = getIntent().getIntExtra(   "position",        0);
        }

        // 3) Find ViewPager
        pager = (ViewPager) findViewById(R.id.pager);

        // 4) Set the adapter
        FullScreenImagePagerAdapter adapter =
                new FullScreenImagePagerAdapter(this);
        // The adapter is set before setCurrentItem so the pager has pages to jump to.
        pager.setAdapter(adapter);

        // Show the image that was clicked
        pager.setCurrentItem(currentPosition);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("imageUrls",      imageUrls);
        outState.putInt(   "currentPosition", currentPosition);
    }


}
