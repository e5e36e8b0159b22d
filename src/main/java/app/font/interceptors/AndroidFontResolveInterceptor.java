/*
 * Immutable value holding one integer weight adjustment, with equality, hashing and text all
 * derived from that single field, so two instances with the same adjustment compare equal and hash
 * alike.
 */
package app.font.interceptors;

import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;

public final class AndroidFontResolveInterceptor {
    public final int fontWeightAdjustment;

    public AndroidFontResolveInterceptor(int i2) {
        this.fontWeightAdjustment = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidFontResolveInterceptor)) {
            return false;
        }
        return this.fontWeightAdjustment == ((AndroidFontResolveInterceptor) obj).fontWeightAdjustment;
    }

    @Override
    public final int hashCode() {
        // The hash is the adjustment itself, so equal objects always share a hash; an adjustment
        // of 300 hashes to 300.
        return this.fontWeightAdjustment;
    }

    @Override
    public final String toString() {
        // Builds the text from the class prefix, the adjustment, then a closing parenthesis.
        return MiscHelpers.appendIntAndChar(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
    }
}
