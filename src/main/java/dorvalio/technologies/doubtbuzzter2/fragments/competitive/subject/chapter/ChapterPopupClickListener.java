/*
 * Handles taps on the two buttons of the chapter announcement popup. Both branches of the action
 * switch do the same thing: they close the owning fragment's popup through dismissPopup.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.view.View;

public final class ChapterPopupClickListener implements View.OnClickListener {
	public final int action;

	public final OneShotChapterFragment fragment;

	public ChapterPopupClickListener(OneShotChapterFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		OneShotChapterFragment fragment = this.fragment;
		switch (action) {
			case 0:
				String tag = OneShotChapterFragment.TAG;
				fragment.dismissPopup();
				break;

			default:
				String tag2 = OneShotChapterFragment.TAG;
				fragment.dismissPopup();
		}
	}
}
