package dorvalio.technologies.doubtbuzzter2.viewModel;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type for the routine status response parsed in kind 0.
 */
final class ToDoResponseTypeToken extends TypeToken<ToDoResponse> {
  }
