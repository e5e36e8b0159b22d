/*
 * Summarises one test: test and group ids, name, marks, total marks and percentage as floats, and
 * whether it was attempted.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TestInfo implements Serializable {
    private String testId;
    private String testGroupId;
    private String testName;
    private float marks;
    private float totalMarks;
    private float percentage;
    private boolean attempted;
}
