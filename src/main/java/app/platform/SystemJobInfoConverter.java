/*
 * Stores a configuration object, a persistable flag and a ComponentName that targets
 * SystemJobService in the application's package; the tag is built once when the class loads.
 */
package app.platform;

import work.Logger;
import work.ResultUtil;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String TAG;

    static {
        String tag = Logger.tag("SystemJobInfoConverter");
        TAG = tag;
    }

    public final ResultUtil config;
    public final boolean persistable;
    public final ComponentName serviceComponent;

    public SystemJobInfoConverter(Context context, ResultUtil configuration, boolean persistable) {
        this.config = configuration;
        Context appContext = context.getApplicationContext();
        // The component is built from the application context, so it names the app's own package
        // whatever context was passed in.
        this.serviceComponent = new ComponentName(appContext, SystemJobService.class);
        this.persistable = persistable;
    }
}
