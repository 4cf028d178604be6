// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served): it never fills.
// loadAd keeps the request and calls neither the native ad listener nor the ad listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final Builder builder;
    private AdRequest request;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * This stub only keeps the request. The Mobile Ads SDK sends it and later reports to the
     * native-ad listener or the ad listener, which never happens here.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
