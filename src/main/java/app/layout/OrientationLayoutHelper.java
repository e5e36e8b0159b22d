/*
 * Thin subclass that only forwards its orientation helper to LayoutHelper's constructor.
 */
package app.layout;

public final class OrientationLayoutHelper extends LayoutHelper {

    public OrientationLayoutHelper(OrientationHelper orientationHelper) {
        super(orientationHelper);
    }
}
