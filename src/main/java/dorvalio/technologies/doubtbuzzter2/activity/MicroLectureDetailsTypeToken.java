/*
 * Subclassing Gson's TypeToken records MicroLectureDetailsDto as a runtime type, so Gson can
 * deserialize a JSON payload into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDetailsDto;

import com.google.gson.reflect.TypeToken;

class MicroLectureDetailsTypeToken extends TypeToken<MicroLectureDetailsDto> {
    public MicroLectureDetailsTypeToken() {
    }
}
