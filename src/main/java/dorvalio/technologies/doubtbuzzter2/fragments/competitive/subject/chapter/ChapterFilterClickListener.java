package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.view.View;

/**
 * The buttons of the upcoming-chapter popup (0: its action button, 1: close): both close the popup
 * (ChaptersBySubjectFragment.lockDialog), so position changes nothing here.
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
                    fragment.dismissLockDialog();
                    return;
                }
                default:
                {
                    fragment.dismissLockDialog();
                    return;
                }
            }
        }
}
