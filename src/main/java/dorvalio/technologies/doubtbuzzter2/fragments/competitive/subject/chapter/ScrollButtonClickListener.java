/*
 * Click handler that scrolls SubjectChapterTabsFragment's tabLayout horizontally by 200 pixels.
 * Direction 0 scrolls left with dx -200, and any other value scrolls right with dx 200.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.view.View;

public final class ScrollButtonClickListener implements View.OnClickListener {

	public final int direction;
	public final SubjectChapterTabsFragment fragment;

	public ScrollButtonClickListener(SubjectChapterTabsFragment subjectChapterTabsFragment, int direction) {
		this.direction = direction;
		this.fragment = subjectChapterTabsFragment;
	}

	@Override
	public final void onClick(View v) {
		switch (this.direction) {
			case 0:
				this.fragment.tabLayout.smoothScrollBy(-200, 0);
				return;
			default:
				this.fragment.tabLayout.smoothScrollBy(200, 0);
				return;
		}
	}
}
