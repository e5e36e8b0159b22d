package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.Data;

/**
 * The plan list of a plans answer (SubscriptionModel.buyNowSubscriptionPlanListPreLoginInnerVO):
 * the plans, and in selectedPlanMap the plan picked for the user ("plan_id") and the coupon to
 * apply to it ("couponCode"). ProPlanSubscriptionActivity reads both.
 */
@Data
public class BuyNowSubscriptionPlanListPreLoginInnerVO implements Serializable {
    private HashMap<String, Object> selectedPlanMap;
    private ArrayList<SubscriptionPlans> listOfSubscriptionPlan;
}
