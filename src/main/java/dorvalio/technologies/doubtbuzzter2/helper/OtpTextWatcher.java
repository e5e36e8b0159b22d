/*
 * Moves focus and spreads pasted text across a row of single-character OTP boxes. Each watcher
 * knows its own box, its neighbours and the full box list. Typing one character moves forward,
 * clearing a box moves back.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

public final class OtpTextWatcher implements TextWatcher {
    public final EditText currentBox;
    public final EditText nextBox;
    public final EditText previousBox;
    public final List boxes;

    public OtpTextWatcher(
            EditText current, EditText previous, EditText next, List list) {
        previousBox = previous;
        nextBox = next;
        currentBox = current;
        boxes = list;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();

        // Move to next box if user typed 1 digit
        if (nextBox != null && text.length() == 1) {
            nextBox.requestFocus();
        }

        // Handle paste
        if (text.length() > 1) {
            // Exactly six characters are taken as a whole code: box i gets character i, so boxes
            // must hold at least six EditTexts. Pasting 123456 puts 1 in the first box and 6 in
            // the sixth.
            if (text.length() == 6) {
                for (int i = 0; i < 6; i++) {
                    ((EditText) boxes.get(i)).setText(String.valueOf(text.charAt(i)));
                }
            } else {
                // Any other length over one keeps only the first two characters: the first stays
                // here with the cursor after it, the second goes to nextBox, and the rest is
                // dropped.
                String first = String.valueOf(text.charAt(0));
                currentBox.setText(first);
                currentBox.setSelection(1);

                String second = String.valueOf(text.charAt(1));
                if (nextBox != null) {
                    nextBox.setText(second);
                }
            }
        }

        // Backspace on empty -> go to previous
        if (text.length() == 0 && previousBox != null) {
            previousBox.requestFocus();
            // The cursor is placed after the previous box's existing text.
            previousBox.setSelection(previousBox.getText().length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not needed
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not needed
    }
}
