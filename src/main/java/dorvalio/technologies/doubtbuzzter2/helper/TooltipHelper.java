package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.EnumSet;

import app.billing.BackgroundTask;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;
import tooltip.ComponentContainer;

/**
 * Shows the question screens' guide tooltips one at a time and remembers which guides the user
 * has finished. A finished guide (a one-time hint once shown, a step tour once completed) is kept
 * in the preferences and never shown again; while the how-to video is on screen
 * ("hideTooltipForHowTo"), a tooltip waits until it is dismissed.
 */
public final class TooltipHelper {
    private static final String FINISHED_PREFIX = "tooltipFinished_";
    private static TooltipHelper instance;

    /** The bubble on screen, or null. */
    public ComponentContainer tooltip;
    /** The tooltip last asked for. */
    public MyTooltipDto tooltipDto;
    /** The fragment that asked for it; it receives the bubble's clicks. */
    public Object host;
    /** Whether the OPTION hint belongs to the secondary stream. */
    public boolean optionSelected;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Types shown on the current screen. */
    private final EnumSet<TooltipType> shownOnScreen = EnumSet.noneOf(TooltipType.class);
    private Runnable pendingShow;

    private TooltipHelper() {
    }

    public static synchronized TooltipHelper getInstance() {
        if (instance == null) {
            instance = new TooltipHelper();
        }
        return instance;
    }

    // ---- Showing ----

    /**
     * Shows the tooltip next to the anchor, scrolling the anchor into view first. The bubble is
     * posted so it is placed after the scroll and the anchor's layout.
     */
    public void showTooltip(ScrollView scrollView, View anchorView, MyTooltipDto dto, Fragment fragment, Activity activity) {
        if (activity == null || activity.isFinishing() || anchorView == null) {
            return;
        }
        dismissTooltip();
        tooltipDto = dto;
        host = fragment;
        if (scrollView != null && !isVisibleOnScreen(anchorView, scrollView)) {
            scrollView.smoothScrollTo(0, Math.max(0, anchorView.getTop() - scrollView.getHeight() / 3));
        }
        Runnable show = new BackgroundTask(this, anchorView, dto, fragment, 7);
        if (MyApplication.getBoolean("hideTooltipForHowTo")) {
            pendingShow = show;
            return;
        }
        handler.post(show);
    }

    /** The status the tooltip streams publish for the bubble just shown. */
    public TooltipStatusDto currentState() {
        TooltipStatusDto status = new TooltipStatusDto();
        MyTooltipDto dto = tooltipDto;
        if (dto != null) {
            status.setTooltipType(dto.getTooltipType());
            status.setStepCount(dto.getStepCount());
            status.setTotalSteps(dto.getTotalSteps());
            status.setFragment(dto.getFragmentNumber());
            status.setCurrentFragment(dto.getCurrentFragment());
        }
        status.setActive(true);
        return status;
    }

    // ---- Dismissing ----

    public void dismissTooltip() {
        handler.removeCallbacksAndMessages(null);
        pendingShow = null;
        if (tooltip != null) {
            tooltip.dismiss();
            tooltip = null;
        }
    }

    public void dismiss() {
        dismissTooltip();
    }

    public void hide() {
        dismissTooltip();
    }

    public void hideTooltip() {
        dismissTooltip();
    }

    public void dismissActiveTooltip() {
        dismissTooltip();
    }

    /** A new question screen: nothing shown on it yet. */
    public void reset() {
        dismissTooltip();
        shownOnScreen.clear();
        tooltipDto = null;
        host = null;
    }

    public void onScreenOpened() {
        reset();
    }

    /** The how-to video was closed: a tooltip that waited for it is shown now. */
    public void onHowToDismissed() {
        Runnable show = pendingShow;
        pendingShow = null;
        if (show != null) {
            handler.post(show);
        }
    }

    // ---- Which guides are due ----

    public boolean shouldShow(TooltipType type, Context context) {
        return type != null && !isFinished(type) && !shownOnScreen.contains(type);
    }

    public boolean shouldShow(TooltipType type, Fragment fragment) {
        return shouldShow(type, fragment != null ? fragment.getContext() : null);
    }

    public boolean canShow(TooltipType type, Context context) {
        return shouldShow(type, context);
    }

    /** The bubble now on screen counts as shown on this screen. */
    public void markShown() {
        if (tooltipDto != null && tooltipDto.getTooltipType() != null) {
            shownOnScreen.add(tooltipDto.getTooltipType());
        }
    }

    /** A one-time hint that has been shown is done for good. */
    public void markShown(Fragment fragment, TooltipType type) {
        shownOnScreen.add(type);
        finish(fragment != null ? fragment.getActivity() : null, type);
    }

    /** The guide is complete and is not shown again. */
    public void finish(Activity activity, TooltipType type) {
        MyApplication.saveData(Boolean.TRUE, FINISHED_PREFIX + type.name());
    }

    private boolean isFinished(TooltipType type) {
        return MyApplication.getBoolean(FINISHED_PREFIX + type.name());
    }

    /**
     * Whether every guide of the screen is finished. Test screens ({@code testScreen} true) have
     * no click-here or option hints, so only the answer guides count there.
     */
    public boolean isAllFinished(Activity activity, boolean testScreen) {
        for (TooltipType type : TooltipType.values()) {
            if (testScreen && (type == TooltipType.CLICK_HERE || type == TooltipType.OPTION)) {
                continue;
            }
            if (!isFinished(type)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasFinishedAll(Activity activity, boolean testScreen) {
        return isAllFinished(activity, testScreen);
    }

    public boolean areTooltipsFinished(Activity activity, boolean testScreen) {
        return isAllFinished(activity, testScreen);
    }

    // ---- Visibility of an anchor inside its scroll view ----

    public static boolean isVisibleOnScreen(View view, ScrollView scrollView) {
        if (view == null || scrollView == null) {
            return false;
        }
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    public static boolean isViewVisible(View view, ScrollView scrollView) {
        return isVisibleOnScreen(view, scrollView);
    }

    public boolean isVisibleInScroll(View view, ScrollView scrollView) {
        return isVisibleOnScreen(view, scrollView);
    }
}
