/*
 * A note's id, the URL of its file, and whether the note is locked.
 */
package dorvalio.technologies.doubtbuzzter2.model.offline.notes;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NoteDto {
    private String id;
    private String notesUrl;
    private boolean locked;
}
