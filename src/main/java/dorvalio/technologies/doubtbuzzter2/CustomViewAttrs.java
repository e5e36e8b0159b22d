package dorvalio.technologies.doubtbuzzter2;

/**
 * Attribute sets of the app's custom views (their styleable arrays), in ascending id order as
 * obtainStyledAttributes needs; a view reads each value at its index here.
 */
public final class CustomViewAttrs {

    /** AnimatedBorderView: 0 border width, 1 corner radius. */
    public static final int[] AnimatedBorderView = {R.attr.borderWidth, R.attr.cornerRadius};
}
