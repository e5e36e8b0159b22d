/*
 * Maps ViewNodeType ordinals 0, 3, 1 and 2 to switch cases 1 to 4; for example, ordinal 3 gives
 * case 2, and any other slot stays 0.
 */
package app.replay;

public abstract class ViewTypeMap {
    public static final int[] viewNodeTypeSwitchMap;

    static {
        int[] map = new int[ViewNodeType.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        viewNodeTypeSwitchMap = map;
    }
}
