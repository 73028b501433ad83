// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), builder members under their
// shrunk names.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** setContentUrl */
        public Builder b(String contentUrl) {
            return this;
        }

        /** addTestDevice */
        public Builder a(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
