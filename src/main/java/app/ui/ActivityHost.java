package app.ui;

/**
 * Marks the host activity of the practice question fragments (PracticeProblemsActivity implements
 * it; QuestionDetailFragment, PracticeProblemFragment, PracticeClickListener and QuestionFragment (match page)
 * keep their host as this type and cast on to the activity). Declares no methods.
 */
public interface ActivityHost extends host.QuestionHost {
}
