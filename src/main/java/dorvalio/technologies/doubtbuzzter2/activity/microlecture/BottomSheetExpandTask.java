/*
 * Runs after being posted to a bottom sheet view and sets both the sheet's layout height and its
 * peek height from the owner's pageCount, then expands the sheet so it opens at that full height.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetExpandTask implements Runnable {
	public final CommentsBottomSheet owner;
	public final FrameLayout layout;

	public BottomSheetExpandTask(CommentsBottomSheet owner, FrameLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public final void run() {
		CommentsBottomSheet owner = this.owner;
		View sheet = this.layout;
		ViewGroup.LayoutParams params = sheet.getLayoutParams();
		// pageCount is used as a height in pixels here, and the same value serves as the peek
		// height below.
		params.height = owner.pageCount;
		sheet.setLayoutParams(params);
		BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
		behavior.setPeekHeight(owner.pageCount);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}
}
