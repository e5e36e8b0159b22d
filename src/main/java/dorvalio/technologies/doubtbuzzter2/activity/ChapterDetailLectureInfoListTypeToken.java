/*
 * The subclass records the full List<MicroLectureInfoDto> type, which a class literal cannot
 * express, for Gson's getType().
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChapterDetailLectureInfoListTypeToken extends TypeToken<List<MicroLectureInfoDto>> {
}
