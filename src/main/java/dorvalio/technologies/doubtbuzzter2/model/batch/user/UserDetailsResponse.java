package dorvalio.technologies.doubtbuzzter2.model.batch.user;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Read only through a Gson type token of its batch details; no caller reads a member.
 */
@Data
@NoArgsConstructor
public class UserDetailsResponse {
    public static class BatchDetail {
    }
}
