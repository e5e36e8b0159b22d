/*
 * Holds a campaign's subscription content: video and thumbnail links, a screen text, a batch-info
 * PDF link, feature lines, and a nested contact block built from
 * CampaignSubscriptionScreenContactDto.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CampaignSubscriptionDto implements Serializable {
    private String videoUrl;
    private String thumbnailUrl;
    private String screenText;
    private String subscriptionBatchInfoPdf;
    private ArrayList<String> featuresList;
    private CampaignSubscriptionScreenContactDto campaignSubscriptionScreenContactDto;
}
