/*
 * Static helpers that set a bottom app bar's outline ambient or spot shadow color to 0, a fully
 * transparent color, hiding that shadow layer.
 */
package app.font.interceptors;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class BottomAppBarShadows {
    public static void clearAmbientShadow(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }

    public static void clearSpotShadow(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(0);
    }
}
