package binding;

import android.view.View;

/**
 * The header views of AdminToDoListMain (schedule icon, filter row, subject title) and its routine
 * pager, kept together after the layout is checked view by view. Typed loosely; the screen casts.
 */
public final class AdminToDoListBinding {
    public View scheduleIcon;
    public View filterLayout;
    public View titleText;
    public View viewPager;
}
