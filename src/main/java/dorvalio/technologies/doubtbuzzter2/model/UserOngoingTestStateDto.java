/*
 * Last selected tab index plus a string-to-string map, made through Lombok's builder or set
 * through accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOngoingTestStateDto {
    private int lastSelectedTab;
    private Map<String, String> map;
}
