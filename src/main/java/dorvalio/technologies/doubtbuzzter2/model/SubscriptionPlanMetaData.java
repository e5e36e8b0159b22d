/*
 * Serializable holder for a subscription plan's display content: texts, contact details, a nested
 * batch PDF block and media URLs, with Lombok @Data generating accessors, equals, hashCode and
 * toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptionPlanMetaData implements Serializable {
    private String title;
    private CampaignSubscriptionScreenContactDto campaignSubscriptionScreenContactDto;
    private BatchPdfDetails batchPdfDetails;
    private String planValidateText;
    private String planBenefitsImageUrl;
    private String thumbnailUrl;
    private String videoUrl;
    private String subscriptionCompletedVideoUrl;
    private String shareQrCodeMessage;

    /**
     * Non-static inner class, so each instance is bound to an enclosing SubscriptionPlanMetaData
     * instance.
     */
    @Data
    public class BatchPdfDetails implements Serializable {
        private String title;
        private String subtitle;
        private String pdfUrl;
        private String buttonText;
    }
}
