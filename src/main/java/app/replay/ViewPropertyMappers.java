/*
 * Static wrappers over platform calls: most register an appcompat attribute under its property
 * name with a PropertyMapper, and two read raw pointer coordinates from a MotionEvent. Each
 * mapping helper returns the int property id that the mapper assigns for that name.
 */
package app.replay;

import android.view.MotionEvent;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import androidx.appcompat.R;

import java.util.function.IntFunction;

public abstract class ViewPropertyMappers {

    /**
     * mapObject is used for the tint and tint mode values because they are objects rather than
     * primitives.
     */
    public static int readButtonTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTint", R.attr.buttonTint);
    }

    public static int readButtonTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTintMode", R.attr.buttonTintMode);
    }

    public static int readCheckMarkTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("checkMarkTint", R.attr.checkMarkTint);
    }

    /**
     * mapInt suits the auto-size dimensions, which are plain int values.
     */
    public static int readAutoSizeMaxTextSize(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", R.attr.autoSizeMaxTextSize);
    }

    /**
     * The platform throws this exception when properties are read before they have been mapped.
     */
    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static int readCheckMarkTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("checkMarkTintMode", R.attr.checkMarkTintMode);
    }

    public static int readTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("tint", R.attr.tint);
    }

    public static int readTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("tintMode", R.attr.tintMode);
    }

    public static int readDrawableTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTint", R.attr.drawableTint);
    }

    public static int readDrawableTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTintMode", R.attr.drawableTintMode);
    }

    public static int readAutoSizeMinTextSize(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeMinTextSize", R.attr.autoSizeMinTextSize);
    }

    public static int readBackgroundTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTint", R.attr.backgroundTint);
    }

    /**
     * mapIntEnum takes a function that turns each stored int into the name shown for it.
     */
    public static int readAutoSizeTextType(PropertyMapper propertyMapper, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("autoSizeTextType", R.attr.autoSizeTextType, intFunction);
    }

    /**
     * Index 0 selects the first pointer, and raw coordinates are in screen space rather than
     * relative to the view.
     */
    public static float getRawX(MotionEvent motionEvent) {
        return motionEvent.getRawX(0);
    }

    public static float getRawY(MotionEvent motionEvent) {
        return motionEvent.getRawY(0);
    }

    public static int readBackgroundTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTintMode", R.attr.backgroundTintMode);
    }

    public static int readAutoSizeStepGranularity(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeStepGranularity", R.attr.autoSizeStepGranularity);
    }
}
