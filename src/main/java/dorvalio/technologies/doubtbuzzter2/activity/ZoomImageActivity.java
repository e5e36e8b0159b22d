/*
 * Shows one image, loaded with Glide from the "Url" intent extra into the screen's image view. The
 * url field starts empty but is replaced by the extra, which is null when the starting intent
 * carries none.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import dorvalio.technologies.doubtbuzzter2.R;


public class ZoomImageActivity extends BaseActivity {
    public String url="";
    public ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity);
        url=getIntent().getStringExtra("Url");
        Log.i("URL","   "+url);
        imageView=findViewById(R.id.imageview);
        com.bumptech.glide.Glide.with(this).load(url).into(imageView);
    }
}
