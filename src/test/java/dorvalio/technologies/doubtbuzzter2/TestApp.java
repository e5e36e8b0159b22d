package dorvalio.technologies.doubtbuzzter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.util.List;

/** What the tests and the start runner share: the launcher from the manifest, and the backend stand-in. */
final class TestApp {
    private TestApp() {
    }

    /**
     * Starts the backend stand-in (once per JVM) and points the app's environment setting at it: the preserved
     * "currentActiveEnv" value (MyApplication's "preserved_prefs"), which AppUtils.getEnvironmentEndpoint reads
     * (and keeps) on the first request, so call this before anything sends one.
     */
    static BackendServer startBackend() {
        BackendServer backend = BackendServer.shared();
        RuntimeEnvironment.getApplication().getSharedPreferences("preserved_prefs", Context.MODE_PRIVATE).edit()
                .putString("currentActiveEnv", backend.url()).commit();
        AppDriver.busy = backend::busy;
        return backend;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }
}
