/*
 * Serializable selectable item with an id, a name, a url and a checked flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VernacularItem implements Serializable {
    private String id;
    private String name;
    private String url;
    private boolean checked;

    /**
     * Shortcut constructor for id and name only; url stays null and checked stays false.
     */
    public VernacularItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
