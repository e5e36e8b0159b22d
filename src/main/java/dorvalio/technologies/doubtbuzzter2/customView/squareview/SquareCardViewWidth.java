/*
 * Measures a CardView as a square by passing the width measure spec for both dimensions, so its
 * height follows the width its parent allows.
 */
package dorvalio.technologies.doubtbuzzter2.customView.squareview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardViewWidth extends CardView {

    public SquareCardViewWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // Forces height = width
    }
}
