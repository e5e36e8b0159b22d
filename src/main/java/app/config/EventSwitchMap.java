/*
 * Builds a lookup from Region ordinal to a switch case number, where Region.US gets 1 and every
 * other region keeps 0.
 */
package app.config;

import region.Region;

public abstract class EventSwitchMap {
    public static final int[] regionSwitchMap;

    static {
        int[] ordinals = new int[Region.values().length];
        try {
            Region us = Region.US;
            ordinals[us.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        regionSwitchMap = ordinals;
    }
}
