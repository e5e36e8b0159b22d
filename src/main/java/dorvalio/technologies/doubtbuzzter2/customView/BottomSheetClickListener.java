/*
 * Routes clicks on the processing bottom sheet's views either to its ContactSheetCallback or to
 * the sheet's own dismissal, picking the action from the type fixed at construction.
 * Listener-based actions do nothing when the sheet has no listener, and the checked-state actions
 * pass the sheet's emptyState flag as the value.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.util.Log;
import android.view.View;

/**
 * Type 0 closes, 1 reports the checked state, 2 submits, 3 dismisses, 4 cleans up then dismisses,
 * and any other type also opens the contact sheet (CampaignAudioSheet).
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    public final int type;

    public final DoubtProcessingBottomSheet bottomSheet;

    public BottomSheetClickListener(DoubtProcessingBottomSheet doubtProcessingBottomSheet, int type) {
        this.type = type;
        this.bottomSheet = doubtProcessingBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // A missing listener turns the close click into a no-op.
                ContactSheetCallback contactSheetCallback = this.bottomSheet.listener;
                if (contactSheetCallback != null) {
                    contactSheetCallback.onCloseClick();
                    break;
                }
                break;
            case 1:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet = this.bottomSheet;
                Log.d("h0", "onCreateView clicked : ");
                ContactSheetCallback contactSheetCallback2 = doubtProcessingBottomSheet.listener;
                if (contactSheetCallback2 != null) {
                    // The value reported is the sheet's emptyState field, read at click time.
                    contactSheetCallback2.onStateChanged(doubtProcessingBottomSheet.emptyState);
                    break;
                }
                break;
            case 2:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet2 = this.bottomSheet;
                Log.d("h0", "onCreateView: ");
                ContactSheetCallback contactSheetCallback3 = doubtProcessingBottomSheet2.listener;
                if (contactSheetCallback3 != null) {
                    Log.d("h0", "onCreateView clickedinside: ");
                    contactSheetCallback3.onSubmit(doubtProcessingBottomSheet2.emptyState);
                    break;
                }
                break;
            case 3:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet3 = this.bottomSheet;
                // dismissAllowingStateLoss is only attempted while the fragment is added, and it
                // avoids the exception a plain dismiss can throw after state has been saved.
                if (doubtProcessingBottomSheet3.isAdded()) {
                    doubtProcessingBottomSheet3.dismissAllowingStateLoss();
                    break;
                }
                break;
            case 4:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet4 = this.bottomSheet;
                // cancelCallbacks runs even when the sheet is no longer added, before any
                // dismissal.
                doubtProcessingBottomSheet4.cancelCallbacks();
                if (doubtProcessingBottomSheet4.isAdded()) {
                    doubtProcessingBottomSheet4.dismissAllowingStateLoss();
                    break;
                }
                break;
            default:
                DoubtProcessingBottomSheet doubtProcessingBottomSheet5 = this.bottomSheet;
                doubtProcessingBottomSheet5.cancelCallbacks();
                if (doubtProcessingBottomSheet5.isAdded()) {
                    doubtProcessingBottomSheet5.dismissAllowingStateLoss();
                }
                // isAdded is read again after the first dismiss; the contact sheet is shown only
                // if the fragment still reports added and has an activity, because requireActivity
                // would throw otherwise.
                if (doubtProcessingBottomSheet5.isAdded() && doubtProcessingBottomSheet5.getActivity() != null) {
                    doubtProcessingBottomSheet5.dismissAllowingStateLoss();
                    // The new sheet goes through the activity's fragment manager rather than this
                    // sheet's, so showing it does not depend on this sheet staying attached.
                    new CampaignAudioSheet().show(doubtProcessingBottomSheet5.requireActivity().getSupportFragmentManager(), "contact_bottom_sheet");
                    break;
                }
                break;
        }
    }
}
