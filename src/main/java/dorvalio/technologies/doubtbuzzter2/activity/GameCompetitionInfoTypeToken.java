/*
 * Gson type token that lets a response be deserialised into a GameCompetitionInfo.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.GameCompetitionInfo;

import com.google.gson.reflect.TypeToken;

class GameCompetitionInfoTypeToken extends TypeToken<GameCompetitionInfo> {
}
