package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Data;

/**
 * The page texts of a plans answer (SubscriptionModel.buyNowSubscriptionPlanListPageInfo): the
 * "what you can do" headings under the keys "text1".."text3", and the plan's media and contact
 * details. ProPlanSubscriptionActivity reads both.
 */
@Data
public class BuyNowSubscriptionPlanListPageInfo implements Serializable {
    private HashMap<String, String> sectionHeadingYouCanDo;
    private SubscriptionPlanMetaData subscriptionPlanMetaData;
}
