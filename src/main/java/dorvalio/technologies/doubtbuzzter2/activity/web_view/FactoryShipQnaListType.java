/*
 * Wraps the generic type List<FactoryShipQnADto> in a Gson TypeToken subclass so Gson can see the
 * element type at runtime.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FactoryShipQnaListType extends TypeToken<List<FactoryShipQnADto>> {
    public FactoryShipQnaListType() {}
}
