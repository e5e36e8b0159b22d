/*
 * Describes a question set by title, type, status, lock and skip flags, a PDF link and its
 * question ids, with generated accessors and equality.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Questions implements Serializable{
    private String title;
    private String type;
    private String status;
    private boolean lock;
    private boolean skip;
    private String pdfUrl;
    private boolean highlightText;
    /**
     * A Set, so each id is held at most once.
     */
    private Set<String> questionIds;
    
    @Override
    public String toString() {
        return "Questions{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", skip='" + skip + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", highlightText =" + highlightText +
                '}';
    }
}
