/*
 * Pairs a quick-note content URL with its title, constructible empty or with both values.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuickNotesContents {
    private String contentUrl;
    private String title;
}
