/*
 * Handles taps on the warning dialog's buttons. Action 0 is the secondary button: it logs its
 * analytics event and closes the dialog. Any other action is the primary button: it logs its own
 * event, closes the dialog, then calls callback.proceed(). Each analytics call is wrapped so that
 * a logging failure never stops the dialog from closing or the callback from running.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import app.preference.ChapterActionCallback;

import java.util.HashMap;

public final class DialogButtonClickListener implements View.OnClickListener {
	public final int action;

	public final HashMap analyticsParams;
	public final Dialog dialog;
	public final ChapterActionCallback callback;

	public DialogButtonClickListener(HashMap analyticsParams, Dialog dialog, ChapterActionCallback callback,
			int action) {
			this.action = action;
			this.analyticsParams = analyticsParams;
			this.dialog = dialog;
			this.callback = callback;
		}

	@Override
	public final void onClick(View v) {

		ChapterActionCallback callback = this.callback;

		Dialog dialog = this.dialog;
		
		HashMap analyticsParams = this.analyticsParams;
		switch (action) {
			case 0:
				String tag = OneShotChapterFragment.TAG;
				
				try {
					MyApplication.logFirebaseEventWithParams("oneshot_warning_dialog_secondary_click",
							analyticsParams);
				} catch (Exception e) {
				}

				dialog.dismiss();
				Log.d(OneShotChapterFragment.TAG, "Secondary Button click");
				break;
			default:
				String tag2 = OneShotChapterFragment.TAG;

				try {
					MyApplication.logFirebaseEventWithParams("oneshot_warning_dialog_primary_click", analyticsParams);
				} catch (Exception e) {
				}
				dialog.dismiss();
				callback.proceed();
		}
	}
}
