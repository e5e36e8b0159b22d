/*
 * Groups a navigation type, a class name and a params value, all plain strings, with Lombok
 * accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotificationDto {
    private String navType;
    private String className;
    private String params;
}
