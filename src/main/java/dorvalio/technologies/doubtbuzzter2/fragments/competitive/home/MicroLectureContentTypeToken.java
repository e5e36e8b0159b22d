/*
 * Gson reads the full MicroLectureContentDto type from this subclass's generic superclass; the
 * empty constructor only creates instances.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for MicroLectureContentDto deserialization.
 */
class MicroLectureContentTypeToken extends TypeToken<MicroLectureContentDto> {
    public MicroLectureContentTypeToken() {
    }
}
