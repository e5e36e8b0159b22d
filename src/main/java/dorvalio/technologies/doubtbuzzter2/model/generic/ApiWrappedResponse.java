/*
 * A generic envelope that pairs a success flag and a message with a payload of any type T.
 */
package dorvalio.technologies.doubtbuzzter2.model.generic;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApiWrappedResponse<T> {
    private boolean success;
    private String message;
    private T data;
}
