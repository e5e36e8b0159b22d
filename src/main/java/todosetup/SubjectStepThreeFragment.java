package todosetup;

/**
 * Subject step page shown when 3 selected subjects still follow the current one.
 */
public class SubjectStepThreeFragment extends SubjectStepFragment {

    public SubjectStepThreeFragment() {
        super(3);
    }
}
