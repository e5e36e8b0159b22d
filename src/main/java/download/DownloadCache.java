/*
 * Lazily creates and shares the media3 parts used for offline video, each in a static field. The
 * DownloadManager needs the database provider, the cache and the HTTP data source factory, and the
 * MediaDownloader needs the manager. So the first getInstance or getDownloader call builds them in
 * that order. Each creation path runs inside a method synchronized on the class, so no singleton
 * is built twice.
 */
package download;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import java.io.File;
import java.util.concurrent.Executors;

import downloader.MediaDownloader;

/**
 * App-wide holders for the offline video downloads: one download cache on disk, one media3
 * DownloadManager writing into it and one MediaDownloader tracking what it holds. Everything is
 * built on first use from the application context.
 */
public final class DownloadCache {
    /**
     * The subdirectory of the download directory that holds the cache files.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    private static DatabaseProvider databaseProvider;
    private static Cache cache;
    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DownloadManager downloadManager;
    private static MediaDownloader downloader;
    private static DownloadNotificationHelper notificationHelper;

    private DownloadCache() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloadManager;
    }

    public static synchronized MediaDownloader getDownloader(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloader;
    }

    public static synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            // Keeps the application context instead of the caller's, because this static helper
            // outlives any single screen.
            notificationHelper = new DownloadNotificationHelper(context.getApplicationContext(), DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return notificationHelper;
    }

    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            File directory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never removes content, so downloads stay until they are deleted
            // explicitly. Keeping one instance matters because a second SimpleCache cannot open a
            // directory that is already in use.
            cache = new SimpleCache(directory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return cache;
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        return httpDataSourceFactory;
    }

    private static void ensureDownloadManagerInitialized(Context context) {
        if (downloadManager == null) {
            Context appContext = context.getApplicationContext();
            // Downloads run on a fixed pool of six threads, created once together with the
            // manager.
            downloadManager = new DownloadManager(appContext, getDatabaseProvider(appContext), getCache(appContext),
                    getHttpDataSourceFactory(), Executors.newFixedThreadPool(6));
            // Built right after the manager, because its constructor registers a listener on the
            // manager and reads the manager's download index.
            downloader = new MediaDownloader(appContext, getHttpDataSourceFactory(), downloadManager);
        }
    }

    private static DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());
        }
        return databaseProvider;
    }

    private static File getDownloadDirectory(Context context) {
        // Prefers app-specific external storage. getExternalFilesDir returns null when that
        // storage is unavailable, and internal files are used instead.
        File directory = context.getExternalFilesDir(null);
        return directory != null ? directory : context.getFilesDir();
    }
}
