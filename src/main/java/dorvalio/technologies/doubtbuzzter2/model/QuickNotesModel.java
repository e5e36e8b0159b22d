/*
 * Holds one quick-notes record with its metadata and content list; Lombok generates accessors,
 * equality, toString and both constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuickNotesModel {

    private String id;
    private boolean fromDorvalio;
    private String subject;
    private String title;
    private String subTitle;
    private String addedOn;
    /**
     * The all-args constructor takes this list last, following field declaration order.
     */
    private List<QuickNotesContents> quickNotesContents;
}
