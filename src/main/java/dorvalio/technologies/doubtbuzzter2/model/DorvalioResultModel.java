/*
 * Lombok data holder carrying a message string and a link string, built empty or with both.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DorvalioResultModel {
    public String message;
    public String link;
}
