/*
 * What the user sends to the doubt chat: the query and its DoubtRequestType (HTML, IMAGE or
 * IMAGE_HTML), subject, mock question and answer, image link, session id and three flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DoubtUserRequest {
    private String userQuery;
    private DoubtChatConstants.DoubtRequestType requestType;
    private String selectedSubjectName;
    private String question;
    private String answer;
    private String doubtImageUrl;
    private String chatSessionId;
    private boolean firstDoubt;
    private boolean giveOption;
    private boolean mockTestDoubt;
}
