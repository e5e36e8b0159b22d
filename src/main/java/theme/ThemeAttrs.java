/*
 * Holds one attribute resource id as a single-element int array.
 */
package theme;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {
            2130969120
    };
}
