package com.jalvedex.videodownload.gmimages.helper;

/**
 * Keeps the video link the current page itself loaded, for the downloader.
 */
public class WebHelper {
    private static String videoUrl;

    public static void setVideoUrl(String url) {
        videoUrl = url;
    }

    public static String getVideoUrl() {
        return videoUrl;
    }

    public static void reset() {
        videoUrl = null;
    }
}
