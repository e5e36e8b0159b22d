/*
 * Gives Gson the UploadMarksheetResponse type through a TypeToken subclass.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.asat.UploadMarksheetResponse;

import com.google.gson.reflect.TypeToken;

class UploadMarksheetResponseTypeToken extends TypeToken<UploadMarksheetResponse> {

    public UploadMarksheetResponseTypeToken() {
    }
}
