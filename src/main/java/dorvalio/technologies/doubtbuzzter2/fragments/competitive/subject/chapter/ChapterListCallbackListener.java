/*
 * Relays selections from a chapter list page to its parent ChaptersBySubjectFragment, and does
 * nothing when the page sits under any other parent. Text selections are passed straight through.
 * A position selection first replaces the parent's chapterModels and chapterIds with the page's
 * own chapters, then calls the parent's onPositionSelected, so the parent resolves the position
 * against the page that was clicked.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import androidx.fragment.app.Fragment;

import app.adapter.PositionTextCallback;

import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

public final class ChapterListCallbackListener implements PositionTextCallback {

    public final ChaptersBySubjectFragment.ChapterListFragment listFragment;

    public ChapterListCallbackListener(ChaptersBySubjectFragment.ChapterListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
        public void onPositionSelected(int position) {
            Fragment parent = listFragment.getParentFragment();
            if (parent instanceof ChaptersBySubjectFragment) {
                ((ChaptersBySubjectFragment) parent).chapterModels.clear();
                ((ChaptersBySubjectFragment) parent).chapterModels.addAll(listFragment.chapterModels);
                ((ChaptersBySubjectFragment) parent).chapterIds.clear();
                // IDs are added in model order, so chapterIds.get(i) belongs to
                // chapterModels.get(i); index lookups on the parent rely on this pairing.
                for (ChapterNameModel model : listFragment.chapterModels) {
                    ((ChaptersBySubjectFragment) parent).chapterIds.add(model.getId());
                }
                ((ChaptersBySubjectFragment) parent).onPositionSelected(position);
            }
        }

    @Override
        public void onTextSelected(String text) {
            Fragment parent = listFragment.getParentFragment();
            if (parent instanceof ChaptersBySubjectFragment) {
                ((ChaptersBySubjectFragment) parent).onTextSelected(text);
            }
        }
}
