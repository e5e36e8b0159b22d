package todosetup;

/**
 * Subject step page shown when 4 selected subjects still follow the current one.
 */
public class SubjectStepFourFragment extends SubjectStepFragment {

    public SubjectStepFourFragment() {
        super(4);
    }
}
