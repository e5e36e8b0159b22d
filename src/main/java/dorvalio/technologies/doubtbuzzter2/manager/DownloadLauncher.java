package dorvalio.technologies.doubtbuzzter2.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import downloader.MediaDownloader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

/**
 * Drives one download: waits for the helper to prepare, looks for DRM data, then queues the
 * request with OfflineVideoDownloadService.
 */
public final class DownloadLauncher implements DialogInterface.OnDismissListener, DownloadHelper.Callback
{

    public final MediaDownloader downloadState;
    public final DownloadHelper downloadHelper;
    public final MediaItem mediaItem;
    public byte[] keySetId;
    public BackgroundJobTask drmTask;

    public DownloadLauncher(MediaDownloader downloadState, DownloadHelper downloadHelper, MediaItem mediaItem)
    {
        this.downloadState = downloadState;
        this.downloadHelper = downloadHelper;
        this.mediaItem = mediaItem;

        downloadHelper.prepare(this);
    }

    public DownloadRequest buildDownloadRequest()
    {
        String name2;
        CharSequence title;
        // A null media item or title falls back to untitled_media, so the custom data always holds
        // a name.
        if (this.mediaItem != null && (title = this.mediaItem.mediaMetadata.title) != null) {
            name2 = title.toString();
        } else {
            Log.w("DownloadTracker", "Media title is null. Using fallback title: untitled_media");
            name2 = "untitled_media";
        }

        // The title is carried as UTF-8 bytes in the request's custom data.
        byte[] customData = name2.getBytes(StandardCharsets.UTF_8);

        // The helper's request carries the media URI as id and the stream keys selected per period.
        // keySetId is whatever the field holds at call time, and it is null unless set beforehand.
        return this.downloadHelper.getDownloadRequest(customData).copyWithKeySetId(keySetId);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        downloadHelper.release();
    }

    @Override
    public void onPrepareError(DownloadHelper helper, IOException e)
    {
        // Nothing is queued; the failure is only logged, like a failed start.
        Log.e("DownloadTracker", "Failed to start download", e);
    }

    /**
     * Without a matching format the download starts at once. With one, it needs API 18 and scheme
     * data in the manifest before the DRM task starts.
     */
    @Override
    public void onPrepared(DownloadHelper helper, boolean tracksInfoAvailable)
    {
        // Find the first format that carries DRM init data
        Format item = null;
        findDrmFormat:
        for(int periodIndex = 0; ; periodIndex++)
        {
            // periodCount is recomputed on every pass. Progressive media gives zero periods, so the
            // loop exits on its first pass with item null.
            int periodCount = helper.getPeriodCount();
            if(periodIndex >= periodCount)
            {
                // The inner loops leave the last format they checked in item, so it is cleared
                // here to mean none was found.
                item = null;
                break;
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = helper.getMappedTrackInfo(periodIndex);
            int rendererIndex = 0;
            while(rendererIndex < mappedTrackInfo.getRendererCount())
            {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                for(int i = 0; i < trackGroups.length; i++)
                {
                    TrackGroup group = trackGroups.get(i);
                    for(int j = 0; j < group.length; j++)
                    {
                        item = group.getFormat(j);
                        if(item.drmInitData != null)
                        {
                            // The labeled break leaves every loop at once and keeps item on the
                            // matching format.
                            break findDrmFormat;
                        }
                    }
                }
                rendererIndex++;
            }
        }

        if(item == null)
        {
            int periodCount = helper.getPeriodCount();
            // Both branches start the download and then release the helper. The zero-period
            // case only adds a log line.
            if(periodCount == 0)
            {
                Log.d("f", "No periods found. Downloading entire stream.");
                startDownload();
                this.downloadHelper.release();
            }
            else
            {
                this.startDownload();
                this.downloadHelper.release();
            }
            return;
        }

        // This is reached only when a DRM format was found, so content without DRM data never hits
        // this check.
        if(Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            Toast.makeText(this.downloadState.context, 2132018068, Toast.LENGTH_LONG).show();
            Log.e("f", "Downloading DRM protected content is not supported on API versions below 18");
            return;
        }

        int di = 0;
        boolean found = false;
        // If no scheme data entry has data, the user gets a toast and nothing is queued.
        while(di < item.drmInitData.schemeDataCount)
        {
            if(item.drmInitData.get(di).hasData())
            {
                found = true;
                break;
            }
            di++;
        }

        if(!found)
        {
            Toast.makeText(this.downloadState.context, 2132018040, Toast.LENGTH_LONG).show();
            Log.e("f", "Downloading content where DRM scheme data is not located in the manifest is not supported");
            return;
        }

        // Fails fast before the task starts when the media item has no local configuration.
        Objects.requireNonNull(this.mediaItem.localConfiguration);
        HttpDataSource.Factory dataSourceFactory = this.downloadState.dataSourceFactory;

        // The task is kept in drmTask so the reference outlives this call.
        BackgroundJobTask task = new BackgroundJobTask(item, null, dataSourceFactory, this, helper);
        this.drmTask = task;
        task.execute(new Void[0]);
    }

    public void startDownload()
    {
        try
        {
            DownloadRequest request = this.buildDownloadRequest();
            // A request whose URI is already in the tracked map is skipped, so a repeated start does
            // not queue it twice.
            if(((HashMap) this.downloadState.downloads).containsKey(request.uri))
            {
                return;
            }
            Context context = this.downloadState.context;
            Class<?> service = OfflineVideoDownloadService.class;
            // This uses the Media3 ADD_DOWNLOAD action. Stop reason 0 lets the download start
            // right away, and foreground false starts the service in the background.
            Intent intent = new Intent(context, service).setAction(
                            "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD").putExtra("foreground", false) .putExtra("download_request", request)
                    .putExtra("stop_reason", 0);
            context.startService(intent);
        }
        catch(Exception e)
        {
            // Any failure, including one while building the request, is only logged, and no
            // download is queued.
            Log.e("DownloadTracker", "Failed to start download", e);
        }
    }

}
