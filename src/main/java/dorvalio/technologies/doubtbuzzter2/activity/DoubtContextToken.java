/*
 * Captures the DoubtContextDto type so Gson can deserialize JSON into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtContextDto;

import com.google.gson.reflect.TypeToken;

class DoubtContextToken extends TypeToken<DoubtContextDto> {
    public DoubtContextToken() {
    }
}
