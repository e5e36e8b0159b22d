/*
 * Lombok @Data bean holding an exam's id, name, submitted date and selection start and end dates,
 * all as strings.
 */
package dorvalio.technologies.doubtbuzzter2.model.todo;

import java.io.Serializable;

import lombok.Data;

@Data
public class TodoExamDate implements Serializable {
    private String submittedExamDate;
    private String selectionExamStartDate;
    private String selectionExamEndDate;
    private String examId;
    private String examName;

}
