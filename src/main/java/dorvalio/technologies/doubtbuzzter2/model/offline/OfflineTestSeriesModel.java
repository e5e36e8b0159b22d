/*
 * Records one offline test attempt: which test and series it is, its kind and status, the user's
 * answers, a retry count, the last error text, and two flags.
 */
package dorvalio.technologies.doubtbuzzter2.model.offline;

import dorvalio.technologies.doubtbuzzter2.model.UserMockAnswerDto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OfflineTestSeriesModel implements Serializable {
    private String id;
    private String testId;
    private String testSeriesId;
    /**
     * The field is spelled testSeresName, so Lombok's accessors are getTestSeresName and
     * setTestSeresName.
     */
    private String testSeresName;
    private OfflineTestTypes testType;
    private OfflineTestSubmissionStatus status;
    private UserMockAnswerDto userMockAnswerDto;
    private int errorRetryCount;
    private String lastErrorMsg;
    private boolean singleAttempt;
    private boolean board;
}
