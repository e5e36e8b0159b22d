/*
 * Wraps a single usage count in an object with Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.pdf_circle;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PDFCircleUsage {
    private int usageCount;
}
