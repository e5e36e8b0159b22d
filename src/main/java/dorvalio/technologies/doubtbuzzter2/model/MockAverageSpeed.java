/*
 * Pairs a type label with user and average speeds; only the all-args constructor exists.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MockAverageSpeed {
    String type;
    float userSpeed;
    long averageSpeed;
}
