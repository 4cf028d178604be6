package com.jalvedex.videodownload.gmimages.model;

/**
 * One saved image or video as read from the media store. Every value is kept as the raw column
 * string; duration is in milliseconds and size in bytes.
 */
public class MediaItem {
    public boolean selected;
    public String path;
    public String thumbnail;
    public String title;
    public String dateModified;
    public String folder;
    public String duration;
    public String size;
}
