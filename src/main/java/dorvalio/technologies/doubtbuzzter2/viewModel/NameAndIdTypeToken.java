/*
 * Gson TypeToken that captures NameAndIdDto as a deserialisation target type.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

import com.google.gson.reflect.TypeToken;

final class NameAndIdTypeToken extends TypeToken<NameAndIdDto> {
  }
