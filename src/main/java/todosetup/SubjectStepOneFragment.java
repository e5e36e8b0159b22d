package todosetup;

/**
 * Subject step page shown when 1 selected subject still follows the current one.
 */
public class SubjectStepOneFragment extends SubjectStepFragment {

    public SubjectStepOneFragment() {
        super(1);
    }
}
