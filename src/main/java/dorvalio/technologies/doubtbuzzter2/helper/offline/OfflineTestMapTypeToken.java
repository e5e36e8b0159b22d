package dorvalio.technologies.doubtbuzzter2.helper.offline;

import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token for the map of offline test series, used by
 * {@link OfflineTestSeriesStore#getOfflineTestMap()}.
 */
class OfflineTestMapTypeToken extends TypeToken<Map<String, OfflineTestSeriesModel>> {
}
