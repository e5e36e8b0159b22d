/*
 * Groups the two crash-course sections, pre-exam preparation and today's classes, in one object.
 * Either section stays null until its setter runs or the source omits it.
 */
package dorvalio.technologies.doubtbuzzter2.model.crash_course;

public class CrashCourseResponse {
    private PreExamPreparationResponse preExamPreparation;
    private TodayClassResponse todayClasses;

    public PreExamPreparationResponse getPreExamPreparation() {
        return preExamPreparation;
    }

    public TodayClassResponse getTodayClasses() {
        return todayClasses;
    }

    public void setPreExamPreparation(PreExamPreparationResponse preExamPreparation) {
        this.preExamPreparation = preExamPreparation;
    }

    public void setTodayClasses(TodayClassResponse todayClasses) {
        this.todayClasses = todayClasses;
    }
}
