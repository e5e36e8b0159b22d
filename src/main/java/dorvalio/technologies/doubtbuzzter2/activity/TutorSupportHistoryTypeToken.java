/*
 * Gson type token that keeps List<TutorSupport> so a JSON array becomes that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.TutorSupport;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TutorSupportHistoryTypeToken extends TypeToken<List<TutorSupport>> {
}
