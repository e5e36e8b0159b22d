/*
 * Gson type token capturing MicroLectureContentDto, used to parse lecture content JSON into that
 * class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

class ExploreMicroLectureContentTypeToken extends TypeToken<MicroLectureContentDto> {
    public ExploreMicroLectureContentTypeToken() {
    }
}
