/*
 * Jackson type reference keeping the generic Map<String, List<SubscriptionLockPopupDto>> type so
 * getSubscriptionLockPopup can parse the popup config.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

class SubscriptionLockPopupMapTypeReference extends TypeReference<Map<String, List<SubscriptionLockPopupDto>>> {
    public SubscriptionLockPopupMapTypeReference() {
    }
}
