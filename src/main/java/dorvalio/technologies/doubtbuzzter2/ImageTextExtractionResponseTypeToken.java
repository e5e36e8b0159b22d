/*
 * Empty subclass of Gson's TypeToken that keeps ImageTextExtractionResponse as its type argument,
 * so deserialization calls can name that target type.
 */
package dorvalio.technologies.doubtbuzzter2;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import com.google.gson.reflect.TypeToken;

class ImageTextExtractionResponseTypeToken
extends TypeToken<ImageTextExtractionResponse> {
}
