/*
 * Gives Gson the ImageTextExtractionResponse type through a TypeToken subclass.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class ImageTextExtractionResponseTypeToken extends TypeToken<ImageTextExtractionResponse> {

    public ImageTextExtractionResponseTypeToken() {
    }
}
