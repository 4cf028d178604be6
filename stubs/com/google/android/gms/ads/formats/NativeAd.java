// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads SDK, not served): only the
// Image type that a native ad's images are read as.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
