/*
 * Pairs a view count with the date string it was last saved under. Lombok adds a builder alongside
 * both constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.pdf_circle;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PDFCircleDailyCounter {
    private String lastDateSaved;
    private int viewCount;
}
