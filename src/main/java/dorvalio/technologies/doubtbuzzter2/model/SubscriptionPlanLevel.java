/*
 * a serializable entry holding a plan string, a value and a list of NameAndIdDto sub-types
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SubscriptionPlanLevel implements Serializable {
    private String subscriptionPlan;
    private String value;
    private List<NameAndIdDto> subTypeList;
}
