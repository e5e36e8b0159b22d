/*
 * Subclassing Gson's TypeToken keeps the generic List<MicroLectureInfoDto> type at runtime, so
 * Gson can deserialize a JSON array into that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicrolectureDetailLectureInfoListTypeToken extends TypeToken<List<MicroLectureInfoDto>> {
    public MicrolectureDetailLectureInfoListTypeToken() {
    }
}
