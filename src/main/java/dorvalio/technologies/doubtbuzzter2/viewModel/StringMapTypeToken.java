/*
 * Gson TypeToken for Map<String, String>, used to read a JSON object as string pairs.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapTypeToken extends TypeToken<Map<String, String>> {
  }
