/*
 * One bot message in a doubt chat: its id, a DoubtResponseType, the text, session and doubt ids, a
 * time, the options offered, and feedback and display flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DoubtBotResponse implements Serializable {
    private String responseId;
    private DoubtChatConstants.DoubtResponseType responseType;
    private String botResponse;
    private String chatSesssionId;
    private String doubtId;
    private long time;
    private List<OptionResponse> optionResponse;
    /**
     * Boxed, so null stands apart from true and false here, unlike the primitive flags below,
     * which start false.
     */
    private Boolean seen;
    private Boolean thumbsUp;
    private boolean chatQuotaExhausted;
    private boolean giveOption;
    private boolean markSeen;
    private boolean needFeedback;
    private boolean showBotAvatar;
    private boolean stepWiseSolution;
    private boolean waitingForResponse;
}
