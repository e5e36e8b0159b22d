package host;

/**
 * Host of QuestionAnswerFragment (the practice screen, PracticeProblemsActivity, through
 * app.ui.ActivityHost which extends this). The fragment keeps it on attach and casts it to the
 * activity for the calls it makes. Declares no methods.
 */
public interface QuestionHost {
}
