/*
 * Captures the DoubtResponseDto type so Gson can deserialize JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtResponseDto;

import com.google.gson.reflect.TypeToken;

class DoubtResponseToken extends TypeToken<DoubtResponseDto> {
    DoubtResponseToken() {
    }
}
