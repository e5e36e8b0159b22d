package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.asat.UploadMarksheetResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type so Gson can parse UploadMarksheetResponse.
 */
class UploadMarksheetActivity$6 extends TypeToken<UploadMarksheetResponse> {

    public UploadMarksheetActivity$6() {
    }
}
