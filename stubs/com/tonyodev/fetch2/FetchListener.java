// Stand-in for the Fetch 2 download library's FetchListener (com.tonyodev.fetch2), which is not
// served from Maven Central: the events of a Fetch, called on its configuration's Handler.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface FetchListener {
    /** Added to the queue. */
    void onAdded(Download download);

    /** Completed: the whole file is written. */
    void onCompleted(Download download);

    /** Paused; the partial file stays. */
    void onPaused(Download download);

    /** Resumed: queued again to finish the partial file. */
    void onResumed(Download download);

    /** Cancelled; it stays in the list until removed or deleted. */
    void onCancelled(Download download);

    /** Removed from the list; the file stays. */
    void onRemoved(Download download);

    /** Deleted: removed from the list and its file deleted. */
    void onDeleted(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    /** etaInMilliSeconds is -1 while unknown. */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onError(Download download, Error error, Throwable throwable);
}
