/*
 * Six steps in declared order, from ULTIMATE_PLANNER through PRACTICE_PROBLEMS to END_SCREEN.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum StepType {
    ULTIMATE_PLANNER,
    INTERACTIVE_LECTURES,
    PERFORMANCE_ANALYSIS,
    DOUBT_SOLVING,
    PRACTICE_PROBLEMS,
    END_SCREEN
}
