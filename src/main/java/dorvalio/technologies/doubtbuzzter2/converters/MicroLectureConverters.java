/*
 * Turns JSON text into typed lists of micro-lecture question objects and answer-response objects.
 * It uses one shared Gson instance and the package's TypeToken subclasses, which supply each
 * list's generic element type at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.converters;

import androidx.annotation.Nullable;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;

import com.google.gson.Gson;

import java.util.List;

public abstract class MicroLectureConverters {
    /**
     * Gson instances are thread-safe, so one static copy serves every call.
     */
    private static final Gson GSON =new Gson();

    /** Read by OfflineEntityInsertAdapter before it converts the question lists. */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Returns null, not an empty list, when data is null or empty, and throws JsonSyntaxException
     * on malformed JSON.
     */
    public static List<MicroLectureQuestionsAnsDto> parseQuestions(@Nullable final String data) {
        return GSON.fromJson(data, new MicroLectureQuestionsAnsTypeToken().getType());
    }

    public static List<MicroLectureQuestionAnsResponseDto> parseQuestionResponses(
            @Nullable final String data) {
        return GSON.fromJson(data, new MicroLectureQuestionAnsResponseTypeToken().getType());
    }

}
