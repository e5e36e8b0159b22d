/*
 * Gson type token for GameQuestionDto; subclassing TypeToken keeps that target type available at
 * runtime for parsing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.GameQuestionDto;

import com.google.gson.reflect.TypeToken;

class GameQuestionTypeToken extends TypeToken<GameQuestionDto> {
    public GameQuestionTypeToken() {
    }
}
