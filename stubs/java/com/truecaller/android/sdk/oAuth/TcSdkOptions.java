package com.truecaller.android.sdk.oAuth;

import android.content.Context;

/**
 * Stand-in for com.truecaller.android.sdk.oAuth.TcSdkOptions (the Truecaller SDK is not served by Maven Central): the
 * look of the consent sheet the real SDK would show. The stand-in never shows it, so the builder only keeps the
 * callback.
 */
public class TcSdkOptions {

    final TcOAuthCallback callback;

    private TcSdkOptions(TcOAuthCallback callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final TcOAuthCallback callback;

        public Builder(Context context, TcOAuthCallback callback) {
            this.callback = callback;
        }

        public Builder buttonColor(int color) {
            return this;
        }

        public Builder buttonTextColor(int color) {
            return this;
        }

        public Builder sdkOptions(int options) {
            return this;
        }

        public Builder loginTextPrefix(int prefix) {
            return this;
        }

        public Builder ctaText(int ctaText) {
            return this;
        }

        public Builder buttonShapeOptions(int shape) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public Builder consentTitleOption(int option) {
            return this;
        }

        public TcSdkOptions build() {
            return new TcSdkOptions(callback);
        }
    }
}
