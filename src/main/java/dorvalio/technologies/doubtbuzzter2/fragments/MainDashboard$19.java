package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps MicroLectureContentDto as the runtime type Gson reads.
 */
class MainDashboard$19 extends TypeToken<MicroLectureContentDto> {
    public MainDashboard$19() {
    }
}
