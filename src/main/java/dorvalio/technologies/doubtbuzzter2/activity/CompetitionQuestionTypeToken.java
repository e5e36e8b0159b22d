/*
 * Gson type token for the model CompetitionQuestion, fully qualified because an activity here
 * shares its simple name.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.gson.reflect.TypeToken;

class CompetitionQuestionTypeToken extends TypeToken<dorvalio.technologies.doubtbuzzter2.model.CompetitionQuestion> {
}
