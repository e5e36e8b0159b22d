/*
 * One TextWatcher serves three search inputs: kind 0 for MicrolectureListActivity, kind 1 for
 * VideoPlayerActivity and any other kind for HomeFragment. The before-change and on-change hooks
 * route to empty methods, so only afterTextChanged has an effect. It passes the stored card, the
 * text view and the current text to a static helper on the matching screen, which updates that
 * card.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    /**
     * The context is cast to VideoPlayerActivity for kind 1 and to FragmentActivity for the
     * default kind, so the caller must pass a matching context.
     */
    public final Context context;
    public final CardView card;
    public final TextView textView;
    public SearchTextWatcher(Context context, CardView card, TextView textView, int kind) { this.kind = kind; this.context = context; this.card = card; this.textView = textView; }

    /**
     * Empty per-kind hooks that keep the routing in beforeTextChanged and onTextChanged symmetric;
     * they ignore their arguments.
     */
    private final void videoPlayerBeforeTextChanged(int start, int count, int after, CharSequence text) { }
    private final void microlectureBeforeTextChanged(int start, int count, int after, CharSequence text) { }
    private final void homeBeforeTextChanged(int start, int count, int after, CharSequence text) { }
    private final void videoPlayerOnTextChanged(int start, int before, int count, CharSequence text) { }
    private final void microlectureOnTextChanged(int start, int before, int count, CharSequence text) { }
    private final void homeOnTextChanged(int start, int before, int count, CharSequence text) { }


    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (kind) {
            // Cases appear in a different order than in the other two switches, but each kind
            // still reaches its own screen's hook.
            case 1: videoPlayerBeforeTextChanged(start, count, after, charSequence); return;
            case 0: microlectureBeforeTextChanged(start, count, after, charSequence); return;
            default: homeBeforeTextChanged(start, count, after, charSequence); return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (kind) {
            case 0: microlectureOnTextChanged(start, before, count, charSequence); return;
            case 1: videoPlayerOnTextChanged(start, before, count, charSequence); return;
            default: homeOnTextChanged(start, before, count, charSequence); return;
        }
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs after every edit with the field's full current text, which is an empty string once
        // the field is cleared.
        switch (kind) {
            case 0: {
                Context context = this.context;
                MicrolectureListActivity.styleEnabledCard(context, this.card, this.textView, editable.toString());
                break;
            }
            case 1: {
                Context context = this.context;
                VideoPlayerActivity.updateSubmitButton((VideoPlayerActivity) context, this.card, this.textView, editable.toString());
                break;
            }
            default: {
                Context context = this.context;
                HomeFragment.updateCardState((FragmentActivity) context, this.card, this.textView, editable.toString());
                break;
            }
        }
    }
}
