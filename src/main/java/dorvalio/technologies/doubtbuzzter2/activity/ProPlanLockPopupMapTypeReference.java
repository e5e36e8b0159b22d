/*
 * Jackson type reference that keeps Map<String, List<SubscriptionLockPopupDto>> at runtime, so the
 * nested generic types survive erasure during deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

class ProPlanLockPopupMapTypeReference extends TypeReference<Map<String, List<SubscriptionLockPopupDto>>> {
  public ProPlanLockPopupMapTypeReference() {
    super();
  }
}
