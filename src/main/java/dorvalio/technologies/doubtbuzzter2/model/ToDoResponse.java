/*
 * Response wrapper pairing a success flag with a RoutineSyllabus payload, with Lombok-generated
 * accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ToDoResponse {
    private boolean success;
    private RoutineSyllabus data;
}
