/*
 * Video lifecycle callback whose end-of-video handler only calls the library default and adds no
 * behavior of its own.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import com.google.android.gms.ads.VideoController;

final class SplashVideoEndListener extends VideoController.VideoLifecycleCallbacks {

    final gm_BrowserActivity browserActivity;


    SplashVideoEndListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
