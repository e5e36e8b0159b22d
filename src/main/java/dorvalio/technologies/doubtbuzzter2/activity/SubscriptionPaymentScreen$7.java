package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.PaymentInfo;

import com.google.gson.reflect.TypeToken;

/**
 * Captures the PaymentInfo generic type so Gson can deserialize it.
 */
class SubscriptionPaymentScreen$7 extends TypeToken<PaymentInfo> {
    public SubscriptionPaymentScreen$7() {}
}
