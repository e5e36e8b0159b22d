/*
 * Serializable mock-test answer sheet: test identifiers, a long t, a HashMap of QAnsInfo keyed by
 * string, a subjective count and several flags. The QAnsInfo values must be serializable for the
 * whole object to serialize.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserMockAnswerDto implements Serializable {
    private String id;
    private String testTitle;
    private String testSeriesName;
    private String testId;
    private long t;
    private HashMap<String, QAnsInfo> questionIdAnsMap;
    private int subjectiveCount;
    private boolean board;
    private String asatId;
    private String processInfoId;
    private boolean subjectiveFound;
}
