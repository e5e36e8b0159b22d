package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for MicroLectureContentDto deserialization.
 */
class CompetitiveHomeScreenFragment$12 extends TypeToken<MicroLectureContentDto> {
    public CompetitiveHomeScreenFragment$12() {
    }
}
