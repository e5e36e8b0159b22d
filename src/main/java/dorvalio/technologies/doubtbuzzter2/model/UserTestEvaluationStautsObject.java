/*
 * Serializable link between a test id, a list id and name, and that test's evaluation status enum
 * value.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserTestEvaluationStautsObject implements Serializable {
    private String testId;
    private String listId;
    private String listName;
    private TestEvaluationStatusEnum testEvaluationStatusEnum;
}
