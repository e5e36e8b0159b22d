/*
 * Captures the generic type ImageTextExtractionResponse so Gson can deserialize JSON into that
 * class.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class BoardImageTextExtractionTypeToken extends TypeToken<ImageTextExtractionResponse>
{
    public BoardImageTextExtractionTypeToken() {
    }
}
