/*
 * Ad listener that ignores failed loads; every other ad event keeps the AdListener default
 * behavior.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import com.google.android.gms.ads.AdListener;

final class NoOpSplashAdListener extends AdListener {

    final gm_BrowserActivity browserActivity;


    NoOpSplashAdListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }
}
