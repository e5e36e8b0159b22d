/*
 * Drives the chapter list screen's filter panel, dialogs, search view and chapter refetch from a
 * single click listener, with the kind number given at construction choosing the action. Applying
 * a filter rebuilds chapterModels, the list the adapter shows, from chapterList, the full list.
 * Both lists and the adapter are filled by ChapterListResponseHandler, so the filter step has
 * nothing to work on until a response has arrived. Opening the panel sets isFilterOpen. Closing it
 * with the dedicated controls clears the flag again.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import java.util.HashMap;

import app.query.StringBuilderUtils;
import util.CollectionUtils;

public final class ChapterListClickListener implements View.OnClickListener {
    /**
     * Kinds 0 to 8 each have their own branch. Any other value refetches chapters.
     */
    public final int kind;
    public final ChapterListActivity activity;

    public ChapterListClickListener(ChapterListActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChapterListActivity chapterListActivity = this.activity;
                // Kind 0 opens the filter: it shows the overlay and the panel together and logs a
                // filter_clicked analytics event tagged with this screen's name.
                chapterListActivity.isFilterOpen = true;
                chapterListActivity.filterOverlay.setVisibility(View.VISIBLE);
                chapterListActivity.filterPanel.setVisibility(View.VISIBLE);
                HashMap hashMap = new HashMap();
                hashMap.put("screen", "ChapterListActivity");
                MyApplication.logFirebaseEventWithParams("filter_clicked", hashMap);
                return;
            case 1:
                int i = ChapterListActivity.DEFAULT_CHAPTER;
                Dialog dialog = this.activity.lockDialog;
                // The lock dialog may be null or already hidden, so dismiss is only called when it
                // exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    this.activity.lockDialog.dismiss();
                    return;
                }
                return;
            case 2:
                this.activity.popupDialog.dismiss();
                return;
            case 3:
                ChapterListActivity chapterListActivity2 = this.activity;
                // Checking the fourth box clears the first three, making it an exclusive "all"
                // choice. Unchecking it leaves the others as they are.
                if (chapterListActivity2.filterCheckBox4.isChecked()) {
                    chapterListActivity2.filterCheckBox1.setChecked(false);
                    chapterListActivity2.filterCheckBox2.setChecked(false);
                    chapterListActivity2.filterCheckBox3.setChecked(false);
                    return;
                }
                return;
            case 4:
                ChapterListActivity chapterListActivity3 = this.activity;
                chapterListActivity3.filterPanel.setVisibility(View.GONE);
                // extraFilter is rebuilt from empty on every apply, and each checked box adds its
                // tag through appendText. A checked fourth box resets it to empty, so every
                // chapter is shown. This branch hides the panel and overlay but leaves
                // isFilterOpen unchanged.
                chapterListActivity3.extraFilter = "";
                chapterListActivity3.filterOverlay.setVisibility(View.GONE);
                if (chapterListActivity3.filterCheckBox1.isChecked()) {
                    chapterListActivity3.extraFilter = StringBuilderUtils.appendText(new StringBuilder(), chapterListActivity3.extraFilter, "");
                }
                if (chapterListActivity3.filterCheckBox2.isChecked()) {
                    chapterListActivity3.extraFilter = StringBuilderUtils.appendText(new StringBuilder(), chapterListActivity3.extraFilter, "SYLLABUS ,");
                }
                if (chapterListActivity3.filterCheckBox3.isChecked()) {
                    chapterListActivity3.extraFilter = StringBuilderUtils.appendText(new StringBuilder(), chapterListActivity3.extraFilter, "SOLVED_PAPERS ,");
                }
                if (chapterListActivity3.filterCheckBox4.isChecked()) {
                    chapterListActivity3.extraFilter = "";
                }
                // With no loaded chapters the panel just closes and the shown list is left
                // untouched.
                if (CollectionUtils.isNullOrEmpty(chapterListActivity3.chapterList)) {
                    return;
                }
                chapterListActivity3.chapterModels.clear();
                // An empty filter copies every chapter. Otherwise a chapter is kept when its type
                // is non-null and occurs as a substring of extraFilter, so a chapter of type
                // SYLLABUS passes any filter text containing "SYLLABUS ,".
                if (chapterListActivity3.extraFilter.isEmpty()) {
                    chapterListActivity3.chapterModels.addAll(chapterListActivity3.chapterList);
                } else {
                    for (int i2 = 0; i2 < chapterListActivity3.chapterList.size(); i2++) {
                        if (((ChapterNameModel) chapterListActivity3.chapterList.get(i2)).getType() != null && chapterListActivity3.extraFilter != null && chapterListActivity3.extraFilter.contains(((ChapterNameModel) chapterListActivity3.chapterList.get(i2)).getType())) {
                            chapterListActivity3.chapterModels.add((ChapterNameModel) chapterListActivity3.chapterList.get(i2));
                        }
                    }
                }
                // chapterModels is the list object the adapter was built with, and it was changed
                // in place, so the adapter must be told to redraw.
                chapterListActivity3.adapter.notifyDataSetChanged();
                return;
            case 5:
                ChapterListActivity chapterListActivity4 = this.activity;
                // Kinds 5 and 6 do the same work: they mark the filter closed and hide both the
                // panel and the overlay.
                chapterListActivity4.isFilterOpen = false;
                chapterListActivity4.filterPanel.setVisibility(View.GONE);
                chapterListActivity4.filterOverlay.setVisibility(View.GONE);
                return;
            case 6:
                ChapterListActivity chapterListActivity5 = this.activity;
                chapterListActivity5.isFilterOpen = false;
                chapterListActivity5.filterPanel.setVisibility(View.GONE);
                chapterListActivity5.filterOverlay.setVisibility(View.GONE);
                return;
            case 7:
                ChapterListActivity chapterListActivity6 = this.activity;
                // A set isCompleted cancels and dismisses the lock dialog and opens
                // CampaignSubscriptionActivity; both sides of the preExamPreparation choice build
                // the same intent. Otherwise the dialog is only dismissed.
                if (chapterListActivity6.isCompleted) {
                    chapterListActivity6.lockDialog.cancel();
                    chapterListActivity6.lockDialog.dismiss();
                    chapterListActivity6.startActivity(chapterListActivity6.preExamPreparation ? new Intent(chapterListActivity6, CampaignSubscriptionActivity.class) : new Intent(chapterListActivity6, CampaignSubscriptionActivity.class));
                    return;
                }
                chapterListActivity6.lockDialog.dismiss();
                return;
            case 8:
                ChapterListActivity chapterListActivity7 = this.activity;
                // Expands the search view to full width and hides the title.
                // ChapterListResponseHandler.onClose shows the title again when the search closes.
                chapterListActivity7.searchView.setIconified(false);
                chapterListActivity7.searchView.setMaxWidth(Integer.MAX_VALUE);
                chapterListActivity7.titleText.setVisibility(View.GONE);
                return;
            default:
                int i3 = ChapterListActivity.DEFAULT_CHAPTER;
                this.activity.fetchChapters();
                return;
        }
    }
}
