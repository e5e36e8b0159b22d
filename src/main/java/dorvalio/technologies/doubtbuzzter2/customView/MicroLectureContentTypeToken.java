/*
 * Captures the MicroLectureContentDto type as a Gson TypeToken for deserializing that model.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

class MicroLectureContentTypeToken extends TypeToken<MicroLectureContentDto> {
    public MicroLectureContentTypeToken() {}
}
