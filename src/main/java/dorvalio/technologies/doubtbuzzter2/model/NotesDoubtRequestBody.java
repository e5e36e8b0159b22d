/*
 * A doubt raised on a notes PDF: the user id and phone number, the PDF link and page number, and
 * the subject, chapter, class, exam type, notes type and language.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotesDoubtRequestBody implements Serializable {
    private String userId;
    private String phoneNumber;
    private String pdfUrl;
    private int pageNumber;
    private String subject;
    private String chapterName;
    private String studentClass;
    private String examType;
    private String typeOfNotes;
    private String language;
}
