/*
 * Click handler for half-yearly items whose action is chosen by a mode fixed at construction.
 * Modes 0 and 1, and any unlisted value, pass the item to the owning adapter's context, which must
 * implement HalfYearlyItemListener or the cast throws. Mode 2 instead opens the microlecture list
 * screen for the item's chapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;

public final class HalfYearlyClickListener implements View.OnClickListener {

    public final HalfYearlyItem item;
    public final int mode;
    public final MultiTypeAdapter3 owner;

    public HalfYearlyClickListener(MultiTypeAdapter3 actionHost, HalfYearlyItem item, int mode) {
        this.mode = mode;
        this.owner = actionHost;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {

            case 0:
                ((HalfYearlyItemListener) owner.context).onItemSelected(item);
                break;

            case 1:
                ((HalfYearlyItemListener) owner.context).onItemSelected(item);
                break;

            case 2:
                // Mode 2 expects the adapter's host to be a FragmentActivity. The intent is built
                // with the application context but started from that activity. It carries the
                // chapter id and name, the microlecture id and three boolean flags read by the
                // target screen.
                Context context = (androidx.fragment.app.FragmentActivity) owner.host;
                Intent intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                intent.putExtra("chapterId", item.getChapterId());
                intent.putExtra("chapterName", item.getChapterName());
                intent.putExtra("hideTapTarget", true);
                intent.putExtra("microLectureId", item.getMicroLectureId());
                intent.putExtra("openVideo", false);
                intent.putExtra("highlightQuestion", true);
                context.startActivity(intent);
                break;

            default:
                ((HalfYearlyItemListener) owner.context).onItemSelected(item);
        }
    }
}
