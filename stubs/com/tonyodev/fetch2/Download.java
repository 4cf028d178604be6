// Stand-in for the Fetch 2 download library's Download (com.tonyodev.fetch2), which is not served
// from Maven Central: one download of a Fetch. Listeners and group queries get copies, so each
// shows the download as it was when the event happened.
package com.tonyodev.fetch2;

import okhttp3.Call;

public class Download {
    final int id;
    final String url;
    final String file;
    final int group;
    final long created;
    long downloaded;
    long total = -1L;
    Status status = Status.NONE;
    /** The request now writing this download's file; null when none may write it. */
    Call call;

    Download(int id, String url, String file, int group, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.created = created;
    }

    Download copy() {
        Download copy = new Download(id, url, file, group, created);
        copy.downloaded = downloaded;
        copy.total = total;
        copy.status = status;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    /** Bytes written to the file so far. */
    public long getDownloaded() {
        return downloaded;
    }

    /** Size of the whole file, -1 while unknown. */
    public long getTotal() {
        return total;
    }

    public Status getStatus() {
        return status;
    }

    /** Percent done, -1 while the size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    /** Time it was enqueued, in ms. */
    public long getCreated() {
        return created;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Download && ((Download) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
