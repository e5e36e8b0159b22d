/*
 * Maps string keys to ordered lists of UserSyllabusOrder entries, all held in a single data field.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoutineDefaultOrder {
    private Map<String, List<UserSyllabusOrder>> data;
}
