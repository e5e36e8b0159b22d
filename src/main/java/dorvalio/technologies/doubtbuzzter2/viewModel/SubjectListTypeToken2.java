/*
 * Gson TypeToken for List<SubjectModel>, which keeps the generic element type available to Gson at
 * runtime.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SubjectListTypeToken2 extends TypeToken<List<SubjectModel>> {
  }
