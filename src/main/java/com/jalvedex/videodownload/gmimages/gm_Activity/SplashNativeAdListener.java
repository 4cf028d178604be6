/*
 * Shows each loaded native ad in the placeholder frame inside the browser activity's ad dialog,
 * making the frame visible and replacing anything it held.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvedex.videodownload.gmimages.R;

final class SplashNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final gm_BrowserActivity browserActivity;

    SplashNativeAdListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The frame is looked up inside adDialog, so the dialog's content must be set before an ad
        // arrives.
        FrameLayout frameLayout = (FrameLayout) browserActivity.adDialog.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) browserActivity.getLayoutInflater().inflate(R.layout.ad_admob_unified_splash, null);
        // Uses the large fill routine and the splash layout rather than the compact inshort ones.
        browserActivity.populateLargeNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        frameLayout.removeAllViews();
        frameLayout.addView(unifiedNativeAdView);
    }
}
