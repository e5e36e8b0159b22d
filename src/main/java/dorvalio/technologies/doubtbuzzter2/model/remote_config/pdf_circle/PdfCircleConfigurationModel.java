/*
 * Tuning for PDF circling: compression quality, thresholds for closed-circle area and path length,
 * an allowed-phone setting for saving images to the gallery, and ML API and web view URLs with
 * stage and prod variants.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PdfCircleConfigurationModel {
    private int pdfCircleCompressQuality;
    private float pdfClosedCircleAreaThreshold;
    private double pdfClosedPathLength;
    private String allowedPhoneForImageSavedGallery;
    private String mlApiUrl;
    private String mlApiUrlStage;
    private String mlApiUrlProd;
    private String webViewUrl;
    private String webViewUrlStage;
    private String webViewUrlProd;
}
