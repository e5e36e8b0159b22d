/*
 * Carries a campaign's contact-section values: a phone number, a poster image, back and join-now
 * labels, an audio link, a floating button text and a section text.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CampaignSubscriptionScreenContactDto implements Serializable {
    private String phoneNumber;
    private String posterImage;
    private String backText;
    private String joinNowText;
    private String audioUrl;
    private String floatingActionButtonText;
    private String contactSection;
}
