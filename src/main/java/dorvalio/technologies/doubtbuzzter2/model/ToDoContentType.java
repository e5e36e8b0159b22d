/*
 * Three to-do content kinds. UserDailyRoutineDto parcels them by constant name, so renaming a
 * constant breaks reading older parcels.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum ToDoContentType {
    VIDEO,
    NOTES,
    TEST_SERIES
}
