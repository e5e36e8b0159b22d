/*
 * Gson type token for List<DoubtBotResponse>. Subclassing keeps the generic element type readable
 * at runtime, so Gson knows what each element is.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DoubtBotResponseListTypeToken extends TypeToken<List<DoubtBotResponse>> {
    public DoubtBotResponseListTypeToken() {
    }
}
