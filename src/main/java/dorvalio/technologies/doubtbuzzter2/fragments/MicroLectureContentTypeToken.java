/*
 * Hands Gson the MicroLectureContentDto type, captured through this subclass's generic superclass
 * argument.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import com.google.gson.reflect.TypeToken;

class MicroLectureContentTypeToken extends TypeToken<MicroLectureContentDto> {
    public MicroLectureContentTypeToken() {
    }
}
