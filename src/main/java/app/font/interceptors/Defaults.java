/*
 * Holds one shared ChapterActionCallback built with 22, and constructs a ReflectionUtils once when
 * the class initializes.
 */
package app.font.interceptors;

import app.preference.ChapterActionCallback;

import loaders.ReflectionUtils;

public abstract class Defaults {
    public static final ChapterActionCallback defaultValues = new ChapterActionCallback(22);

    static {
        new ReflectionUtils();
    }
}
