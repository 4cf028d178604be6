// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK, not served). Only a
// loaded native ad hands one out, and the stand-in never loads one.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract float getAspectRatio();

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
