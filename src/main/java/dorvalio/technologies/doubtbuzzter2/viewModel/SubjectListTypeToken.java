/*
 * Gson TypeToken for List<SubjectModel>, so getType() keeps the element type when deserialising
 * subject arrays.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SubjectListTypeToken extends TypeToken<List<SubjectModel>> {
  }
