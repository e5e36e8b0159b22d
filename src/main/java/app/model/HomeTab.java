/*
 * Two home tab constants, TODAY_TASK_FRAGMENT and PRE_EXAM_FRAGMENT, with no attached data.
 */
package app.model;

public enum HomeTab {
    TODAY_TASK_FRAGMENT,
    PRE_EXAM_FRAGMENT;
}
