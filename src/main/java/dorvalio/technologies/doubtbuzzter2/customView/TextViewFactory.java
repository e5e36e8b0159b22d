/*
 * Supplies the TextViews that a ViewSwitcher swaps between, each styled with 16sp semibold text in
 * the primary text color, using the owning dialog's context.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dorvalio.technologies.doubtbuzzter2.R;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final DoubtResultDialog owner;

    public TextViewFactory(DoubtResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        Dialog outer = owner;
        TextView textView = new TextView(outer.getContext());
        textView.setTextSize(16.0f);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(outer.getContext(), R.color.textPrimary));
        textView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(outer.getContext(), R.font.opensans_semibold));

        // The padding values are raw pixels, not dp, so the 8 px side inset changes in size across
        // screen densities.
        textView.setPadding(8, 0, 8, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
