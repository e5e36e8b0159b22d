/*
 * When the BottomSheetDialog is shown, finds its sheet container by a numeric view ID and posts a
 * BottomSheetExpandTask to it, so the resize and expand run from the view's message queue after
 * onShow returns.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.DialogInterface;
import android.widget.FrameLayout;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
	public final CommentsBottomSheet owner;

	public BottomSheetShowListener(CommentsBottomSheet owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		CommentsBottomSheet owner = this.owner;
		FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(2131362719);
		// If the lookup finds nothing, the sheet is left at its default size.
		if (bottomSheet != null) {
			bottomSheet.post(new BottomSheetExpandTask(owner, bottomSheet));
		}
	}
}
