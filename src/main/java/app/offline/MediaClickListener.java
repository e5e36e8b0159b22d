package app.offline;

import android.view.View;

import app.adapter.FeedAdapter;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;

/**
 * The action button of a downloaded-lecture row (FeedAdapter default mode; the adapter's callback is
 * the OfflineDownloadsFragment). Kinds 0 and 1 both open the row's action dialog (play or retry,
 * delete) for this position — the bind sets kind 0 first and then replaces it with kind 1.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final FeedAdapter adapter;
    public final MediaEntity entity;
    public final int position;
    public final int kind;

    public MediaClickListener(FeedAdapter adapter, MediaEntity entity, int position, int kind) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback instanceof OfflineDownloadsFragment) {
            ((OfflineDownloadsFragment) adapter.callback).showActionDialog(position, entity);
        }
    }
}
