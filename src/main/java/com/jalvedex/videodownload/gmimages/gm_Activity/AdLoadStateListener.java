package com.jalvedex.videodownload.gmimages.gm_Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps adLoaded true only from a successful load until the ad is closed or a load
 * fails.
 */
final class AdLoadStateListener extends AdListener {

    final gm_BrowserActivity browserActivity;


    AdLoadStateListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        browserActivity.adLoaded = false;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        browserActivity.adLoaded = false;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        browserActivity.adLoaded = true;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
    }
}
