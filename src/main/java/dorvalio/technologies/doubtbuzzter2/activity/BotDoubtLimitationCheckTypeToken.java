/*
 * Gson TypeToken whose subclass declaration records DoubtChatLimitationCheckDto so a parser can
 * read it back.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import com.google.gson.reflect.TypeToken;

class BotDoubtLimitationCheckTypeToken extends TypeToken<DoubtChatLimitationCheckDto> {
    public BotDoubtLimitationCheckTypeToken() {
    }
}
