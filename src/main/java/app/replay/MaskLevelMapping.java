/*
 * Maps mask level ordinals to switch case numbers 1 to 3; any constant not listed here keeps 0.
 */
package app.replay;

import com.amplitude.android.sessionreplay.config.MaskLevel;

public abstract class MaskLevelMapping {
    public static final int[] maskLevelSwitchMap;

    static {
        int[] map = new int[MaskLevel.values().length];
        // Catching NoSuchFieldError lets class setup continue if a constant is absent at run time,
        // leaving its slot at 0.
        try {
            map[MaskLevel.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MaskLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MaskLevel.CONSERVATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        maskLevelSwitchMap = map;
    }
}
