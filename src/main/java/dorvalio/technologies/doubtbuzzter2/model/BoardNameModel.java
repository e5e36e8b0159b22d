/*
 * Lombok data holder with public string fields id, name and selected, so selection is kept as
 * text.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BoardNameModel {
    public String id;
    public String name;
    public String selected;
}
