/*
 * Counts for limiting doubt chats: whether the user is subscribed, sessions used so far, the
 * session cap, and per-session message caps in general and for subscribed users.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DoubtChatLimitationCheckDto implements Serializable {
    private boolean subscriptionStatus;
    private int chatSessionsCount;
    private int sessionsLimitPerUser;
    private int messageLimitPerSession;
    private int messageLimitPerSessionForSubscribedUser;
}
