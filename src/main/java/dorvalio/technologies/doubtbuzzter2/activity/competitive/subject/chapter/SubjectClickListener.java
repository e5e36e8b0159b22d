package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;

/**
 * The arrows beside the subject tab strip: mode 0 scrolls the strip one page to the left, any
 * other mode one page to the right. {@link TabScrollArrowListener} then shows or hides the arrows.
 */
public final class SubjectClickListener implements View.OnClickListener {
    public final ChapterListBySubjectsActivity activity;
    public final int mode;

    public SubjectClickListener(ChapterListBySubjectsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        activity.tabLayout.pageScroll(mode == 0 ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
    }
}
