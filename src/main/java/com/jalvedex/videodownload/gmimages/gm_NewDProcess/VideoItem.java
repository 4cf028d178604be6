package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder: url and title stay null until the caller sets them.
 */
public class VideoItem {
    public String url;
    public String title;
    /** The stream's quality label, e.g. "720p". */
    @SerializedName("quality")
    public String key;

    public VideoItem() {

    }
}
