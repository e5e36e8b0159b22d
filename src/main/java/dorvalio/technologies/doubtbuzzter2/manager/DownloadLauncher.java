package dorvalio.technologies.doubtbuzzter2.manager;

import K1.G_2;
import K1.V_2;
import K1.q_2;
import K1.w_2;
import K1.z_2;

import N1.B_2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import downloads.ComponentContainer;

import h2.p_2;
import h2.r;

import j$.util.DesugarCollections;

import app.transport.cct.j0_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Drives one download: waits for the helper to prepare, looks for DRM data, then queues the
 * request with OfflineVideoDownloadService.
 */
public final class DownloadLauncher implements DialogInterface.OnDismissListener
{

    public final ComponentContainer downloadState;
    public final h2.g_2 downloadHelper;
    public final z_2 mediaItem;
    public byte[] keySetId;
    public BackgroundJobTask drmTask;

    public DownloadLauncher(ComponentContainer downloadState, h2.g_2 downloadHelper, z_2 mediaItem)
    {
        this.downloadState = downloadState;
        this.downloadHelper = downloadHelper;
        this.mediaItem = mediaItem;

        N1.b_2.k(downloadHelper.j == null);
        downloadHelper.j = this;

        int streamType = downloadHelper.c;
        if (streamType != 0) {
            downloadHelper.k = new h2.f_2(Objects.requireNonNull(downloadHelper.b), downloadHelper);
        } else {
            downloadHelper.g.post(new e1.d_2(12, downloadHelper, this));
        }
    }

    public p_2 buildDownloadRequest()
    {
        String name2;
        CharSequence title;
        // A null media item or title falls back to untitled_media, so the custom data always holds
        // a name.
        if (this.mediaItem != null && (title = this.mediaItem.d.a) != null) {
            name2 = title.toString();
        } else {
            Log.w("DownloadTracker", "Media title is null. Using fallback title: untitled_media");
            name2 = "untitled_media";
        }

        // The title is carried as UTF-8 bytes in the request's custom data.
        byte[] customData = name2.getBytes(StandardCharsets.UTF_8);

        w_2 media = this.downloadHelper.a;
        final String id = media.a.toString();
        final String mimeType = G_2.p(media.b);

        int streamType = this.downloadHelper.c;
        List streamKeys = null;
        // Stream keys are gathered per period only when streamType is 2. Other types use the
        // fallback list o9.f0_2.e.
        if (streamType == 2) {
            streamKeys = new ArrayList();
            N1.b_2.k(this.downloadHelper.c == 2);

            N1.b_2.k(this.downloadHelper.h);
            N1.b_2.k(this.downloadHelper.i);

            List selectedMediaItems = new ArrayList<>();
            for (int periodIndex = 0; periodIndex < this.downloadHelper.n.length; ++periodIndex) {
                // The list is cleared for each period, so each period's keys come only from its
                // own selections.
                selectedMediaItems.clear();
                for (int groupIndex = 0; groupIndex < this.downloadHelper.n[periodIndex].length; ++groupIndex) {
                    selectedMediaItems.addAll(this.downloadHelper.n[periodIndex][groupIndex]);
                }
                streamKeys.addAll(this.downloadHelper.k.t[periodIndex].o(selectedMediaItems));
            }
        }

        if (streamKeys == null) {
            streamKeys = o9.f0_2.e;
        }

        String cacheKeyFromSpec = media.d;
        int mt = B_2.I(media.a, mimeType);
        if (mt == 0 || mt == 2 || mt == 1) {
            N1.b_2.d(cacheKeyFromSpec == null, "customCacheKey must be null for type: " + mt);
        }

        // The keys are sorted into a copy, so streamKeys itself is unchanged, and the copy is
        // wrapped read-only.
        ArrayList sortedStreamKeys = new ArrayList<>(streamKeys);
        Collections.sort(sortedStreamKeys);

        // keySetId is whatever the field holds at call time, and it is null unless set beforehand.
        return new p_2(
                id,
                media.a,
                mimeType,
                DesugarCollections.unmodifiableList(sortedStreamKeys),
                keySetId,
                cacheKeyFromSpec,
                customData != null ? Arrays.copyOf(customData, customData.length) : B_2.c,
                null,
                null);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        downloadHelper.c();
    }

    /**
     * Without a matching format the download starts at once. With one, it needs API 18 and scheme
     * data in the manifest before the DRM task starts.
     */
    public void onPrepared(h2.g_2 helper)
    {
        // Find the first format that carries DRM init data
        q_2 item = null;
        findDrmFormat:
        for(int periodIndex = 0; ; periodIndex++)
        {
            // periodCount is recomputed on every pass. Mode 0 gives zero periods, so the loop
            // exits on its first pass with item null.
            int mode = helper.c;
            int periodCount;
            if(mode == 0) {
                periodCount = 0;
            } else {
                N1.b_2.k(mode != 0);
                N1.b_2.k(helper.h);
                periodCount = helper.k.t.length;
            }
            if(periodIndex >= periodCount)
            {
                // The inner loops leave the last format they checked in item, so it is cleared
                // here to mean none was found.
                item = null;
                break;
            }
            N1.b_2.k(mode == 2);
            N1.b_2.k(helper.h);
            N1.b_2.k(helper.i);
            Ca.B_2 mappedTrackInfo = helper.m[periodIndex];
            int rendererIndex = 0;
            while(rendererIndex < mappedTrackInfo.c)
            {
                j0_2 trackGroups = ((j0_2[]) mappedTrackInfo.d)[rendererIndex];
                for(int i = 0; i < trackGroups.a; i++)
                {
                    V_2 group = trackGroups.a(i);
                    for(int j = 0; j < group.a; j++)
                    {
                        item = group.d[j];
                        if(item.r != null)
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
            int periodCount = 0;
            if(helper.c != 0) {
                N1.b_2.k(helper.c != 0);
                N1.b_2.k(helper.h);
                periodCount = helper.k.t.length;
            }
            // Both branches start the download and then call downloadHelper.c(). The zero-period
            // case only adds a log line.
            if(periodCount == 0)
            {
                Log.d("f", "No periods found. Downloading entire stream.");
                startDownload();
                this.downloadHelper.c();
            }
            else
            {
                this.startDownload();
                this.downloadHelper.c();
            }
            return;
        }

        // This is reached only when a DRM format was found, so content without DRM data never hits
        // this check.
        if(B_2.a < 18)
        {
            Toast.makeText((Context) this.downloadState.context, 2132018068, 1).show();
            Log.e("f", "Downloading DRM protected content is not supported on API versions below 18");
            return;
        }

        int di = 0;
        boolean found = false;
        // If no entry in item.r.a passes a(), the user gets a toast and nothing is queued.
        while(di < item.r.d)
        {
            if(item.r.a[di].a())
            {
                found = true;
                break;
            }
            di++;
        }

        if(!found)
        {
            Toast.makeText((Context) this.downloadState.context, 2132018040, 1).show();
            Log.e("f", "Downloading content where DRM scheme data is not located in the manifest is not supported");
            return;
        }

        // Fails fast before the task starts when mediaItem.b is null.
        Objects.requireNonNull(this.mediaItem.b);
        Q1.g_2 dataSourceFactory = (Q1.g_2) this.downloadState.dataSourceFactory;

        // The task is kept in drmTask so the reference outlives this call.
        BackgroundJobTask task = new BackgroundJobTask(item, null, dataSourceFactory, this, helper);
        this.drmTask = task;
        task.execute(new Void[0]);
    }

    public void startDownload()
    {
        try
        {
            p_2 request = this.buildDownloadRequest();
            // A request whose b is already in the tracked map is skipped, so a repeated start does
            // not queue it twice.
            if(((HashMap) this.downloadState.downloads).containsKey(request.b))
            {
                return;
            }
            Context context = (Context) this.downloadState.context;
            Class<?> service = OfflineVideoDownloadService.class;
            HashMap map = r.q;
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
