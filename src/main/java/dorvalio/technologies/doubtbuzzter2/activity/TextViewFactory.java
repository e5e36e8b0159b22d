/*
 * Supplies the child views of the PDF viewer's ViewSwitcher: each is a black, 16-unit, centred
 * TextView that spans the width and wraps its height.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;


/**
 * Creates the centred black text views shown by the PDF viewer's ViewSwitcher.
 */
public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public TextViewFactory(PdfViewerActivity outer) {
        this.activity = outer;
    }

    public final PdfViewerActivity activity;

    @Override
    public View makeView() {
        // The counter value is read but not used in building the view.
        int n = PdfViewerActivity.INITIAL_COUNTER;
        BaseActivity act = activity;
        TextView tv = new TextView(act);
        tv.setTextSize(16.0f);
        // Three-argument FrameLayout params add gravity CENTER, so the view is centred inside the
        // switcher's frame.
        tv.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Resources.getColor with android.R.color.black gives plain black, applied to every view
        // made here.
        tv.setTextColor(act.getResources().getColor(android.R.color.black));
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
