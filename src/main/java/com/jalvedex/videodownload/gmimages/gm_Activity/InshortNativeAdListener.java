/*
 * On each loaded native ad, destroys the ad the browser activity held before and stores the new
 * one. It then fills a freshly inflated ad view through the activity and places that view in the
 * admob_native_inshort frame.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvedex.videodownload.gmimages.R;

final class InshortNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final gm_BrowserActivity browserActivity;


    InshortNativeAdListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // On the first load there is no earlier ad to release, hence the null check.
        if (browserActivity.nativeAd != null) {
            browserActivity.nativeAd.destroy();
        }
        browserActivity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout = (FrameLayout) browserActivity.findViewById(R.id.admob_native_inshort);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) browserActivity.getLayoutInflater().inflate(R.layout.admob_native_inshort, null);
        browserActivity.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        // Clearing the frame first leaves exactly one ad view in it after repeated loads.
        frameLayout.removeAllViews();
        frameLayout.addView(unifiedNativeAdView);
    }
}
