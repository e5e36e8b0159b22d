/*
 * Captures the generic type List<FactoryShipQnADto> so that Gson can deserialize a JSON array into
 * typed items.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PracticeFactoryShipQnaListTypeToken extends TypeToken<List<FactoryShipQnADto>> {
    public PracticeFactoryShipQnaListTypeToken() {
    }
}
