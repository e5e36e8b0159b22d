/*
 * Runs the delayed case-study step for a question fragment. It reads the case-study layout's
 * screen position and size and passes them, with the question's case-study group, image and text,
 * to the hosting MockQuestionFInal's scheduleHowToTooltip. It then clears caseStudyPending, so the
 * next tap opens the info dialog at once.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;

/**
 * Delayed case study launch, posted from {@link QuestionActionClickListener} while
 * {@code caseStudyPending} is set; clears the flag once run.
 */
public final class CaseStudyLaunchRunnable implements Runnable {

    public final QuestionFragment fragment;

    public CaseStudyLaunchRunnable(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // getLocationOnScreen fills index 0 with x and index 1 with y, so the array needs exactly
        // two slots.
        int[] caseStudyLayoutLocation3 = new int[2];
        QuestionFragment fragment = this.fragment;
        fragment.caseStudyLayout.getLocationOnScreen(caseStudyLayoutLocation3);
        ((MockQuestionFInal) fragment.submitListener).scheduleHowToTooltip(fragment.question.getCaseStudyGroup(), fragment.question.getComprehensiveCaseStudyImage(), fragment.question.getComprehensiveCaseStudyText(), caseStudyLayoutLocation3, fragment.caseStudyLayout.getWidth(), fragment.caseStudyLayout.getHeight());
        // The flag is cleared only after scheduling, so each tap that arrives before this runs
        // still posts another delayed runnable.
        fragment.caseStudyPending = false;
    }
}
