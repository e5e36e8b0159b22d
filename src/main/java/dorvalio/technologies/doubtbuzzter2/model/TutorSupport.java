/*
 * Serializable chat exchange within a session: request and response text with a java.util.Date
 * creation time, mutable through Lombok setters.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TutorSupport implements Serializable {
    private String sessionId;
    private String chatRequest;
    private String chatResponse;
    private Date createdAt;
}
