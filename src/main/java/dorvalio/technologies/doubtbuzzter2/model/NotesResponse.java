/*
 * Lombok's @Data generates the accessors and equality methods for this notes record.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class NotesResponse {
    private Integer id;
    private String code,
     subjectName, title,
     notesBy, url, type, accessType;
    private Integer displayOrder;
    /**
     * Boxed fields stay null when unset, not 0 or false.
     */
    private Boolean locked, isActive;
    private Integer batchId;
}
