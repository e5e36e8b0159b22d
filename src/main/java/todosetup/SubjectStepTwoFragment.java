package todosetup;

/**
 * Subject step page shown when 2 selected subjects still follow the current one.
 */
public class SubjectStepTwoFragment extends SubjectStepFragment {

    public SubjectStepTwoFragment() {
        super(2);
    }
}
