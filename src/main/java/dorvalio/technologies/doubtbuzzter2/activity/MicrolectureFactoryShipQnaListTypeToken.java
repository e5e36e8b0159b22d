/*
 * Subclassing Gson's TypeToken keeps the generic List<FactoryShipQnADto> type at runtime, so Gson
 * can deserialize a JSON array into that typed list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MicrolectureFactoryShipQnaListTypeToken extends TypeToken<List<FactoryShipQnADto>> {
    public MicrolectureFactoryShipQnaListTypeToken() {
    }
}
