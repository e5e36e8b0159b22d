/*
 * Turns the keyboard's done action, or an Enter key-down in a text field, into a click on the
 * owning QuestionFragment's option card; both variant values behave the same.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EnterKeyEditorListener implements TextView.OnEditorActionListener {
    public final int variant;
    public final QuestionFragment owner;

    public EnterKeyEditorListener(QuestionFragment questionFragment, int i) {
        this.variant = i;
        this.owner = questionFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // IME action "done" (6) or an Enter key press (66, ACTION_DOWN) clicks the owner's option card
        switch (this.variant) {
            case 0:
                // keyEvent can be null for IME actions, hence the null check. Requiring
                // ACTION_DOWN gives one click per Enter press rather than one for the down and one
                // for the up.
                if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    this.owner.optionCard.performClick();
                    // Returning true consumes the action; returning false lets the text view apply
                    // its default handling.
                    return true;
                }
                return false;
            default:
                if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    this.owner.optionCard.performClick();
                    return true;
                }
                return false;
        }
    }
}
