package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.view.View;

/**
 * Every position opens the importance dialog of the given chapters fragment, so position changes
 * nothing here.
 */
public final class ChapterFilterClickListener implements View.OnClickListener {

    public final int position;
    public final ChaptersBySubjectFragment fragment;

    public ChapterFilterClickListener(ChaptersBySubjectFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                {
                    fragment.showImportanceDialog();
                    return;
                }
                default:
                {
                    fragment.showImportanceDialog();
                    return;
                }
            }
        }
}
