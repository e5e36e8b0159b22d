/*
 * Gson TypeToken for List<CarouselDto>, so getType() keeps the element type when deserialising a
 * JSON array.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CarouselListTypeToken extends TypeToken<List<CarouselDto>> {
  }
