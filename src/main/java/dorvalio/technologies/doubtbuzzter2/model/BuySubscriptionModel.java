/*
 * Bundles an overview, a price breakdown and two SubscriptionPlans values, the plan and a special
 * offer, into one serializable object with Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BuySubscriptionModel implements Serializable {
    private SubscriptionOverview overview;
    private PriceBreakdownModel pricingBreakdown;
    private SubscriptionPlans subscriptionPlan;
    private SubscriptionPlans specialOffer;
}
