package app.query;

import app.adapter.CourseCardViewHolder;
import app.adapter.HomeCardAdapter;
import app.adapter.OnValueSelectedListener;
import dorvalio.technologies.doubtbuzzter2.model.CourseSelectionModel;

/**
 * The course pick of the course-selection cards (ClickDispatcher 1, kind 15), run 200 ms after
 * the tap so the highlighted card is drawn first: the chosen course id goes to the adapter's
 * callback (CourseSelectionActivity / CourseSelectionFragment, OnValueSelectedListener).
 */
public final class DelayedSelectTask implements Runnable {
    public final HomeCardAdapter adapter;
    public final CourseCardViewHolder holder;
    public final CourseSelectionModel course;
    public final int kind;

    public DelayedSelectTask(HomeCardAdapter adapter, CourseCardViewHolder holder, CourseSelectionModel course, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.course = course;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (adapter.callback instanceof OnValueSelectedListener) {
            ((OnValueSelectedListener) adapter.callback).onValueSelected(course.getCourseId());
        }
    }
}
