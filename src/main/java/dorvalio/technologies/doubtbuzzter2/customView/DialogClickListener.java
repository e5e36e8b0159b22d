/*
 * Handles clicks on close and dismiss controls for three kinds of target, chosen by type.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                // The sheet's host must be a HomeScreen, since it is cast to one before
                // dismissBottomSheet is called.
                WelcomeBottomSheet sheet = (WelcomeBottomSheet) this.target;
                MyApplication.logFirebaseEvent("closed_welcome_screen_bottom_sheet");
                SheetCallback2 listener = sheet.host;
                if (listener != null) {
                    ((HomeScreen) listener).dismissBottomSheet();
                }
                // Runs even when there is no host, so the skip is recorded in either case.
                sheet.markLiveSessionSkipped();
                return;
            case 1:
                TestResultFragment fragment = (TestResultFragment) this.target;
                fragment.dismiss();
                return;
            default:
                MicrophonePopup popup = (MicrophonePopup) this.target;
                // Saves the hide flag before closing the popup.
                MyApplication.saveData(Boolean.valueOf(true), "hide_microphone_popup");
                // The static dialog must still be set here; it is cleared afterwards so a later
                // popup starts fresh.
                MicrophonePopup.dialog.dismiss();
                MicrophonePopup.dialog = null;
                MicrophonePopup.handlePopupClosed((BasePopUpActivity) popup.activity);
                return;
        }
    }
}
