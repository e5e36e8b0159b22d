package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import android.widget.CompoundButton;

/**
 * Checked-change listener for the neet toggle switch. Both variants show the board
 * switch dialog and put the toggle back to its previous state; they differ only in
 * the order of the two steps.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Any value other than 0 takes the restore-first path. Both paths reinstall a listener with
     * action 1, so after the first change only the restore-first order runs.
     */
    private static final int SHOW_DIALOG_THEN_RESTORE = 0;
    private static final int RESTORE_THEN_SHOW_DIALOG = 1;

    public final int action;
    public final CompetitiveHomeFragment fragment;

    public SwitchCheckedListener(CompetitiveHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * The boolean is the state the user just switched to. setChecked with its negation undoes that
     * change, and the dialog receives the same value.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean oldState) {
        CompetitiveHomeFragment fragment = this.fragment;
        switch (action) {
            case SHOW_DIALOG_THEN_RESTORE:
                fragment.showBoardSwitchDialog(oldState);
                // The listener is removed before setChecked so that reverting does not call
                // onCheckedChanged again and recurse. It is reinstalled right afterwards.
                fragment.neetToggle.setOnCheckedChangeListener(null);
                fragment.neetToggle.setChecked(!oldState);
                fragment.neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(fragment, RESTORE_THEN_SHOW_DIALOG));
                return;
            default:
                fragment.neetToggle.setOnCheckedChangeListener(null);
                fragment.neetToggle.setChecked(!oldState);
                fragment.neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(fragment, RESTORE_THEN_SHOW_DIALOG));
                fragment.showBoardSwitchDialog(oldState);
                return;
        }
    }
}
