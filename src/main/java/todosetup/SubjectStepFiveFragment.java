package todosetup;

/**
 * Subject step page shown when 5 selected subjects still follow the current one.
 */
public class SubjectStepFiveFragment extends SubjectStepFragment {

    public SubjectStepFiveFragment() {
        super(5);
    }
}
