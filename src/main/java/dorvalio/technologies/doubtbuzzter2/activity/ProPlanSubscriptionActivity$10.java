package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

class ProPlanSubscriptionActivity$10 extends TypeReference<Map<String, List<SubscriptionLockPopupDto>>> {
  public ProPlanSubscriptionActivity$10() {
    super();
  }
}
