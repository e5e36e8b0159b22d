package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.bridge.BridgeHost;
import backend.BackendServer;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** What the tests and the start runner share: the launcher from the manifest, and the backend stand-in. */
final class TestApp {
    private static final Set<Object> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    private static RequestQueue countedQueue;

    private TestApp() {
    }

    /**
     * Starts the backend stand-in (once per JVM) and points the app's environment setting at it: the preserved
     * "currentActiveEnv" value (MyApplication's "preserved_prefs"), which AppUtils.getEnvironmentEndpoint reads
     * (and keeps) on the first request, so call this before anything sends one.
     */
    static BackendServer startBackend() {
        crashOnlyOnTheMainThread();
        encodeUrlsAsAndroidDoes();
        startManifestProviders();
        // the device plays media: every source has a short clip's info (MediaPlayer.create returns a player)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BackendServer backend = BackendServer.shared();
        RuntimeEnvironment.getApplication().getSharedPreferences("preserved_prefs", Context.MODE_PRIVATE).edit()
                .putString("currentActiveEnv", backend.url()).commit();
        // in flight: requests the app queued that Volley has not delivered yet, and those the backend is answering
        RequestQueue queue = BridgeHost.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // a new test: what the last one left queued is never delivered (its main looper was reset)
        IN_FLIGHT.clear();
        if (queue != countedQueue) {
            countedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    IN_FLIGHT.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    IN_FLIGHT.remove(request);
                }
            });
        }
        AppDriver.busy = () -> backend.busy() || !IN_FLIGHT.isEmpty();
        onlineAsADeviceIs();
        pointCircleToAskAt(backend.url());
        return backend;
    }

    /** The user's session as a sign-in leaves it: a token the backend stand-in issued for the user, and the user id. */
    static void signIn(BackendServer backend, String userId) {
        MyApplication.saveData(backend.store.issueToken(userId), "authToken");
        MyApplication.saveData(userId, "userId");
    }

    /**
     * The app's crash handler (CrashReportHandler) ends the process. A test's JVM runs every test, and threads that an
     * earlier test's app left behind live on, so an exception on a thread other than the main one is printed, not
     * handed to it; the main thread's still is (ProfileJobsTest's crash report).
     */
    private static void crashOnlyOnTheMainThread() {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread main = Looper.getMainLooper().getThread();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread == main && app != null) {
                app.uncaughtException(thread, e);
            } else {
                System.err.println("Uncaught on " + thread.getName() + " (the app's handler would end the process):");
                e.printStackTrace();
            }
        });
    }

    /**
     * The device's network as the app checks it (app.network.NetworkMonitor): an internet connection the system has
     * validated. Robolectric's default network has neither capability, so every screen would report "offline".
     */
    private static void onlineAsADeviceIs() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    private static String backendUrl;

    /**
     * The PDF viewer's circle-to-ask service and answer page come from the Remote Config value
     * "pdf_circle_configuration" (PdfViewerActivity): the app's defaults plus that value, pointing at the backend
     * stand-in (and the practice pages' base addresses). setDefaultsAsync replaces the defaults on a background
     * executor, and each test's MyApplication sets the resource's own on the JVM's one Remote Config: this first waits
     * till they are in (the resource's values read back, and no earlier test's backend address), so they can't land
     * after these.
     */
    private static void pointCircleToAskAt(String url) {
        backendUrl = url;
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        for (long end = System.currentTimeMillis() + 10_000; (config.getString("app_environments").isEmpty()
                || config.getString("pdf_circle_configuration").contains(url)) && System.currentTimeMillis() < end; ) {
            Thread.onSpinWait();
        }
        remoteConfig(Map.of());
    }

    /** Remote Config as a test needs it: the app's defaults, the backend stand-in's addresses, and these values. */
    static void remoteConfig(Map<String, String> values) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>(DefaultsXmlParser.getDefaultsFromXml(RuntimeEnvironment.getApplication(), R.xml.remote_config_defaults));
        String page = backendUrl + "/web/pdf-circle-view";
        defaults.put("pdf_circle_configuration", "{\"mlApiUrl\":\"" + backendUrl + "\",\"mlApiUrlStage\":\"" + backendUrl + "\",\"mlApiUrlProd\":\"" + backendUrl
                + "\",\"webViewUrl\":\"" + page + "\",\"webViewUrlStage\":\"" + page + "\",\"webViewUrlProd\":\"" + page + "\"}");
        // the practice web pages (AppUtils.getPersonalisedBaseUrl) likewise
        for (String key : new ArrayList<>(defaults.keySet())) {
            if (key.startsWith("personalised_path_base_url_")) {
                defaults.put(key, backendUrl + "/web/");
            }
        }
        defaults.putAll(values);
        Task<Void> set = config.setDefaultsAsync(defaults);
        for (long end = System.currentTimeMillis() + 10_000; !set.isComplete() && System.currentTimeMillis() < end; ) {
            Thread.onSpinWait();
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), config.getString(e.getKey()));
        }
    }

    /**
     * The device's HTTP stack (Android's HttpURLConnection is OkHttp) percent-encodes what a URL may not hold; the JVM's
     * sends it raw, and the request line breaks at the first space (the app builds its query strings unencoded:
     * common.AppUtils.buildUrlWithParams). This makes this JVM's http connections encode them as the device does.
     */
    private static void encodeUrlsAsAndroidDoes() {
        try {
            URL plain = new URL("http://127.0.0.1/");
            URL secure = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                // the settings' eligibility check asks a fixed production host (SettingsActivity): here the stand-in
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String prod = "https://platform-prod.example/app-platform/";
                    return url.toExternalForm().startsWith(prod)
                            ? new URL(BackendServer.shared().url() + "/" + url.toExternalForm().substring(prod.length())).openConnection()
                            : new URL(secure, url.toExternalForm()).openConnection();
                }
            } : !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    StringBuilder out = new StringBuilder();
                    for (byte b : url.toExternalForm().getBytes(StandardCharsets.UTF_8)) {
                        int c = b & 0xff;
                        out.append(c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", c) : String.valueOf((char) c));
                    }
                    return new URL(plain, out.toString()).openConnection();
                }
            });
        } catch (Error | IOException alreadyInstalled) {
            // one factory per JVM: installed by an earlier test class
        }
    }

    /** The device starts the manifest's content providers with the process (Robolectric does not): e.g. FacebookInitProvider. */
    @SuppressWarnings("unchecked")
    private static void startManifestProviders() {
        try {
            android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
            for (android.content.pm.ProviderInfo p : info.providers) {
                android.content.ContentProviderClient running = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(p.authority);
                if (running == null) {
                    org.robolectric.Robolectric.setupContentProvider(
                            (Class<? extends android.content.ContentProvider>) Class.forName(p.name), p.authority);
                } else {
                    running.close();
                }
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }
}
