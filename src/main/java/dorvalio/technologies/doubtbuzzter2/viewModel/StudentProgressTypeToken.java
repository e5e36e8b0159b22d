/*
 * Gson TypeToken that captures StudentProgressDto for parsing a student-progress JSON object.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.StudentProgressDto;

import com.google.gson.reflect.TypeToken;

final class StudentProgressTypeToken extends TypeToken<StudentProgressDto> {
  }
