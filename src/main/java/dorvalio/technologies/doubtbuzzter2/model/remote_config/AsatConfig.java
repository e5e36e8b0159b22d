/*
 * Three switches that hide the bottom buy option, the coupon HTML text and the expiry timer.
 */
package dorvalio.technologies.doubtbuzzter2.model.remote_config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AsatConfig {
    private boolean bottomBuyOptionHidden;
    private boolean couponHTMLTextHidden;
    private boolean expiryTimerHidden;
}
