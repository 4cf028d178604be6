package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

/**
 * Plain holder: url and title stay null until the caller sets them.
 */
public class VideoItem {
    public String url;
    public String title;

    public VideoItem() {

    }
}
