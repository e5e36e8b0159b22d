/*
 * Captures the generic type List of MicroLectureQuestionsAnsDto so Gson can build that list at
 * runtime.
 */
package dorvalio.technologies.doubtbuzzter2.converters;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicroLectureQuestionsAnsTypeToken extends TypeToken<List<MicroLectureQuestionsAnsDto>> {
}
