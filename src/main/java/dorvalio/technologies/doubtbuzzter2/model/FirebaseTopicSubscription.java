/*
 * Serializable Lombok record of one user's topic subscription state. It can be built empty or from
 * all six fields in declaration order.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FirebaseTopicSubscription implements Serializable {

    private int id;
    private String userId;
    private String topic;

    private boolean subscribe;

    private String createdAt;

    private String updatedAt;
}
