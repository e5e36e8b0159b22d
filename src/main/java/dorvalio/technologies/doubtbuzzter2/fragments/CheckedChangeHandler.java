package dorvalio.technologies.doubtbuzzter2.fragments;

import android.widget.CompoundButton;

/**
 * Reverts the toggle's checked state and forwards the change to {@link HomeFragment};
 * kind 0 forwards before reverting, any other kind after.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final HomeFragment owner;

    public CheckedChangeHandler(HomeFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        HomeFragment fragment = owner;
        switch (kind) {
        case 0:
            fragment.onNeetToggled(z);
            // The listener is removed before the revert so setChecked does not call back into this
            // handler. After the first change, only kind 1 is installed.
            fragment.neetToggle.setOnCheckedChangeListener(null);
            fragment.neetToggle.setChecked(!z); // Revert checked state
            fragment.neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(fragment, 1));
        return;
        default:
            // Revert the toggle's checked state to its previous value
            fragment.neetToggle.setOnCheckedChangeListener(null);
            fragment.neetToggle.setChecked(!z); // Revert checked state
            fragment.neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(fragment, 1));
            fragment.onNeetToggled(z);
        return;
        }
    }
}
