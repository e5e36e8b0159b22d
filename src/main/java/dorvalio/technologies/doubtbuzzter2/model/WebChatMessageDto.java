/*
 * Serializable chat message holding the user query with its request type, the bot response with
 * its id, type and options, a doubt id, a long time, and display and state flags. seen is a
 * Boolean wrapper and may be null, while the other flags default to false.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WebChatMessageDto implements Serializable {
    private String userQuery;
    private DoubtChatConstants.DoubtRequestType requestType;
    private String responseId;
    private DoubtChatConstants.DoubtResponseType responseType;
    private String botResponse;
    private String doubtId;
    private long time;
    private List<OptionResponse> optionResponse;
    private Boolean seen;
    private boolean chatQuotaExhausted;
    private boolean markSeen;
    private boolean needFeedback;
    private boolean showAvatar;
    private boolean stepWiseSolution;
    private boolean waitingForResponse;
}
