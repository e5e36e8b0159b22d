package callbacks;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

/**
 * Glide preload of a lecture's thumbnail before its video download starts, so the offline list
 * can show it later. Either way the download goes on; a loaded thumbnail is recorded on the
 * entity. Kind 1: MicrolectureListActivity (saveDownloadData); kind 2: OfflineDownloadsFragment
 * (startDownload).
 */
public final class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final Object owner;
    public final MediaEntity media;
    public final int kind;

    public ThumbnailLoadListener(Object owner, MediaEntity media, int kind) {
        this.owner = owner;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        media.setThumbnailLoaded(true);
        proceed();
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        media.setThumbnailLoaded(false);
        proceed();
        return false;
    }

    private void proceed() {
        if (kind == 1) {
            ((MicrolectureListActivity) owner).saveDownloadData(media);
        } else {
            ((OfflineDownloadsFragment) owner).startDownload(media);
        }
    }
}
