/*
 * Immutable holder pairing an amount and currency with a parameter Bundle and attribution data,
 * exposed as public final fields.
 */
package app.analytics;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

import app.analytics3.AttributionData;

public final class PurchaseEvent {
    public final BigDecimal amount;
    public final AttributionData extras;
    public final Currency currency;
    public final Bundle parameters;

    /**
     * Arguments come in amount, currency, bundle, attribution order, which differs from the field
     * declaration order.
     */
    public PurchaseEvent(BigDecimal bigDecimal, Currency currency, Bundle bundle, AttributionData attributionData) {
        this.amount = bigDecimal;
        this.currency = currency;
        this.parameters = bundle;
        this.extras = attributionData;
    }
}
