package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The server's error body, {"status": ..., "message": ...}, as PlayerBase.onErrorResponse reads it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorDetails {
    private int status;
    private String message;
}
