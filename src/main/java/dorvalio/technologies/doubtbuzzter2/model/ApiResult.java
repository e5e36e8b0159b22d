/*
 * Success flag and message with Lombok accessors, equals/hashCode and no-argument and all-argument
 * constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApiResult {
    private boolean success;
    private String message;
}
