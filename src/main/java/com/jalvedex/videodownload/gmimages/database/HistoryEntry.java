package com.jalvedex.videodownload.gmimages.database;

/**
 * One row of the history or bookmarks table.
 */
public class HistoryEntry {
    public final String title;
    public final String url;

    public HistoryEntry(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
