package dorvalio.technologies.doubtbuzzter2.model.offline.type;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Passed whole to the notes adapter; no caller reads a member.
 */
@Data
@NoArgsConstructor
public class OfflineNoteConfigModel {
}
