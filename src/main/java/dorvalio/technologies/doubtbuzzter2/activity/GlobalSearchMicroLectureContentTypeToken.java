/*
 * Gson TypeToken that captures MicroLectureContentDto for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

/**
 * Its generic superclass supplies the type Gson reads at runtime.
 */
class GlobalSearchMicroLectureContentTypeToken extends TypeToken<MicroLectureContentDto> {
    public GlobalSearchMicroLectureContentTypeToken() {}
}
