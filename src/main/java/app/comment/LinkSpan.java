package app.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable part of a text, such as a "read more" label: a tap runs the action. Kind 1 leaves the
 * text without underline, since the label gets its own colour span; other kinds keep the default
 * link look.
 */
public final class LinkSpan extends ClickableSpan {
    public final Object action;
    public final int kind;

    public LinkSpan(Object action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        if (action instanceof View.OnClickListener) {
            ((View.OnClickListener) action).onClick(widget);
        } else if (action instanceof Runnable) {
            ((Runnable) action).run();
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (kind != 1) {
            super.updateDrawState(paint);
        }
    }
}
