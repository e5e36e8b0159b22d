/*
 * Gson type token capturing List<CarouselDto>, so a JSON array can be parsed into carousel items.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CarouselListTypeToken extends TypeToken<List<CarouselDto>> {
    public CarouselListTypeToken() {
    }
}
