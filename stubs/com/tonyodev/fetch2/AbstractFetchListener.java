// Stand-in for the Fetch 2 download library's AbstractFetchListener (com.tonyodev.fetch2), which is
// not served from Maven Central: a FetchListener that ignores every event its subclass does not
// override.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void a(Download download) {
    }

    @Override
    public void b(Download download) {
    }

    @Override
    public void c(Download download) {
    }

    @Override
    public void d(Download download) {
    }

    @Override
    public void e(Download download) {
    }

    @Override
    public void f(Download download) {
    }

    @Override
    public void g(Download download) {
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
