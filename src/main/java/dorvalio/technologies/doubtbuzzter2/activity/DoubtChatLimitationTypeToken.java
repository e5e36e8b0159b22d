/*
 * Gson type token that lets a response be deserialised into a DoubtChatLimitationCheckDto.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;

import com.google.gson.reflect.TypeToken;

class DoubtChatLimitationTypeToken extends TypeToken<DoubtChatLimitationCheckDto> {
}
