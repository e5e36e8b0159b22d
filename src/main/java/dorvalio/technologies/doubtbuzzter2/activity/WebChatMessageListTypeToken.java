/*
 * Subclassing keeps the List<WebChatMessageDto> element type, which erasure would drop, so Gson
 * can parse the list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.WebChatMessageDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class WebChatMessageListTypeToken extends TypeToken<List<WebChatMessageDto>> {
    public WebChatMessageListTypeToken() {
    }
}
