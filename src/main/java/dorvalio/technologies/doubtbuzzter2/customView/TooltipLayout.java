/*
 * A FrameLayout that only carries fields for a tooltip's two arrows, icon and content view, all
 * null until assigned.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class TooltipLayout extends FrameLayout {
    public ImageView topArrow;

    public ImageView bottomArrow;

    public ImageView iconView;

    public View contentView;

    public TooltipLayout(Context context) {
        super(context);
    }
}
