package app.ui;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

/**
 * Receives the clicked content item together with an int argument.
 */
public interface LectureContentListener {
    void onContentClick(MicroLectureContentDto microLectureContentDto, int i);
}
