package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;

/**
 * Gson type token for the purchase-success benefits list (UiActionRunnable kind 0).
 */
class QRPaymentBenefitsListTypeToken extends TypeToken<ArrayList<SubscriptionBenefitsModel>> {
    public QRPaymentBenefitsListTypeToken() {
    }
}
