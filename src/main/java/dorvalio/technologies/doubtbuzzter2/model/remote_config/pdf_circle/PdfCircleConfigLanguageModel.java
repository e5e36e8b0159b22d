/*
 * Three message texts for PDF circling: the limit has been exceeded, the user is going back, and a
 * circle was drawn wrongly.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PdfCircleConfigLanguageModel {
    private String pdfCircleLimitExceedMessage;
    private String pdfCircleOnBackMessage;
    private String pdfWrongCircleMessage;
}
