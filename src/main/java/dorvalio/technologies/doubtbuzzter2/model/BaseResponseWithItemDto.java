/*
 * Success flag and message with a generic payload of type T held in a field named item, not data.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResponseWithItemDto<T> {
    private boolean success;
    private String message;
    private T item;
}
