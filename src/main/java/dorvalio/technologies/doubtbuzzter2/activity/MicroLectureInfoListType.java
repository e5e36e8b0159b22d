/*
 * Gson TypeToken subclass that keeps the List of MicroLectureInfoDto element type for parsing JSON
 * arrays.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicroLectureInfoListType extends TypeToken<List<MicroLectureInfoDto>> {}
