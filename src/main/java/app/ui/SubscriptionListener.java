package app.ui;

import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

/**
 * Receives either the subscription check result or an error message.
 */
public interface SubscriptionListener {
    void onError(String msg);
    void onSubscriptionChecked(SubscriptionCheckDto result);
}
