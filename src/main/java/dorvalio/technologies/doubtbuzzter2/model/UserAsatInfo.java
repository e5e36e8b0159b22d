/*
 * Serializable per-user state combining test, marksheet and result info objects with two
 * subscription flags. The flags default to false after the no-args constructor.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserAsatInfo implements Serializable {
    private String id;
    private TestInfo testInfo;
    private MarksheetInfo marksheetInfo;
    private ResultInfo resultInfo;
    private boolean subscribed;
    private boolean subscriptionPurchased;
}
