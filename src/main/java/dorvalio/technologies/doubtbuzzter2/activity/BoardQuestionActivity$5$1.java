package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type ImageTextExtractionResponse so Gson can read it.
 */
class BoardQuestionActivity$5$1 extends TypeToken<ImageTextExtractionResponse>
{
    public BoardQuestionActivity$5$1() {
    }
}
