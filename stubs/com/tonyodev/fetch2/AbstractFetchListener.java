// Stand-in for the Fetch 2 download library's AbstractFetchListener (com.tonyodev.fetch2), which is
// not served from Maven Central: a FetchListener that ignores every event its subclass does not
// override.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }
}
