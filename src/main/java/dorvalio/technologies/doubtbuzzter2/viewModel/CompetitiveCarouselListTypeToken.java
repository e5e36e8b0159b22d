/*
 * Gson TypeToken for List<CarouselDto>, used to deserialise the competitive carousel array with
 * its element type intact.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CompetitiveCarouselListTypeToken extends TypeToken<List<CarouselDto>> {
  }
