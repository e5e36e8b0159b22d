/*
 * Material TabLayout subclass with only the attribute-set constructor, so it is made by XML
 * inflation rather than from a Context alone.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
