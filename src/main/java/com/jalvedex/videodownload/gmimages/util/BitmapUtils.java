/*
 * Holds two unrelated static helpers. One renders a view onto a white-filled bitmap of a chosen
 * size. The other switches on the WebSettings a BrowserWebView needs, including script-opened
 * windows.
 */
package com.jalvedex.videodownload.gmimages.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;

import com.jalvedex.videodownload.gmimages.gm_View.BrowserWebView;

public class BitmapUtils {

    /** Draws the view, scaled to the bitmap's width, into a bitmap of the given size. */
    public static Bitmap capture(View view, float width, float height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // A view that has not been laid out has width 0, so it is drawn unscaled instead of
        // dividing by zero. Example: a 1080-wide view captured at width 270 gives scale 0.25. The
        // same factor applies to height, so content taller than the bitmap is cut off at the
        // bottom.
        if (view.getWidth() > 0) {
            float scale = width / view.getWidth();
            canvas.scale(scale, scale);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Settings that pages and the new-window path need. */
    public static void setupWebView(Context context, BrowserWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // WebView calls WebChromeClient.onCreateWindow for script-opened windows only with both
        // this and the automatic-open setting enabled.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }
}
