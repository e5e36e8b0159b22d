package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * With no serialVersionUID, any field change alters the computed one, so stored serialized copies
 * fail to deserialize; every non-null field value must itself be Serializable.
 */
@Data
public class SubscriptionModel implements Serializable {
    private String title;
    private String videoUrl;
    private String thumbnailUrl;
    private String subscriptionType;

    private ArrayList<SubscriptionOptions> subscriptionOptions;
    private ArrayList<String> features;
    private ArrayList<SubscriptionPlans> plans;

    private SubscriptionOverview overview;

    private String planLevel;
    private String selectedPlanId;
    private boolean comboSelected;
    private boolean boardSelected;
    private String renewCouponCodeText;
    private String renewCouponCode;
    private int discountPercent;
    private double discountAmount;
    private SubscriptionRenewalReward subscriptionRenewalReward;

    private ArrayList<PlanLevel> planLevels;

    private boolean toShowSubscriptionPlanList;
    // the order CampaignActivity made before the payment screen (kept for the payment's confirmation)
    private UserSubscriptionDto createdSubscription;
    // the plan list and page texts of the plans answer as ProPlanSubscriptionActivity reads them
    private BuyNowSubscriptionPlanListPreLoginInnerVO buyNowSubscriptionPlanListPreLoginInnerVO;
    private BuyNowSubscriptionPlanListPageInfo buyNowSubscriptionPlanListPageInfo;
}
