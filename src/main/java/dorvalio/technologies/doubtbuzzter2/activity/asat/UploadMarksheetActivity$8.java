package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type so Gson can parse ImageTextExtractionResponse.
 */
class UploadMarksheetActivity$8 extends TypeToken<ImageTextExtractionResponse> {

    public UploadMarksheetActivity$8() {
    }
}
