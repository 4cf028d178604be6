// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served): the stand-in
// never fills an ad, so none of these callbacks is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
