package dorvalio.technologies.doubtbuzzter2.manager;

import downloads.ComponentContainer;

import h2.b_2;
import h2.j_2;
import h2.l;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import tasks.ListenerFailures;

/** Listens for changes in the tracked downloads. */
public final class DownloadTrackerListener implements j_2
{

    public final ComponentContainer trackedDownload;

    public DownloadTrackerListener(ComponentContainer trackedDownload)
    {
        this.trackedDownload = trackedDownload;
    }

    /**
     * Stores the latest download under download.a.b, replacing any earlier entry.
     */
    @Override
    public void f(l downloadManager, b_2 download)
    {
        ((HashMap) trackedDownload.downloads).put(download.a.b, download);
        // The listener set is only checked for being empty. The map update above is kept even when
        // the callback throws.
        Iterator iterator = ((CopyOnWriteArraySet) trackedDownload.listeners).iterator();
        // Fails if any listener is registered
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public void a(l downloadManager)
    {}

    @Override
    public void b(b_2 download)
    {
        ((HashMap) trackedDownload.downloads).remove(download.a.b);
        Iterator iterator = ((CopyOnWriteArraySet) trackedDownload.listeners).iterator();
        // Fails if any listener is registered
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public void e()
    {}

    @Override
    public void c()
    {}

    @Override
    public void d(l downloadManager, boolean waitingForRequirements)
    {}
}
