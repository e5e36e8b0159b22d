package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Posted work that scrolls a fragment's content. Kind 0: TodayClassFragment's countdown strip
 * (timerScroll) drifts slowly to the end and starts over, re-posting itself on uiHandler until
 * onDestroyView removes it. Kind 1: DelayedBottomSheet, 900 ms after its view exists, expands
 * fully so all its options show; nothing happens once the sheet is gone.
 */
public final class ScrollRunnable implements Runnable {
    private static final long FRAME_MS = 40L;
    public final Object fragment;
    public final int kind;

    public ScrollRunnable(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            TodayClassFragment today = (TodayClassFragment) fragment;
            HorizontalScrollView strip = today.timerScroll;
            if (strip == null || !today.isAdded()) return;
            if (strip.getVisibility() == View.VISIBLE && strip.getChildCount() > 0) {
                int max = strip.getChildAt(0).getWidth() - strip.getWidth();
                if (max > 0) {
                    strip.scrollTo(strip.getScrollX() >= max ? 0 : strip.getScrollX() + 1, 0);
                }
            }
            today.uiHandler.postDelayed(this, FRAME_MS);
            return;
        }
        DelayedBottomSheet sheet = (DelayedBottomSheet) fragment;
        if (!sheet.isAdded()) return;
        Dialog dialog = sheet.getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetBehavior behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
