// Stand-in for the Fetch 2 download library's DownloadBlock (com.tonyodev.fetch2core), which is not
// served from Maven Central. This stand-in downloads each file over one connection and so hands
// FetchListener.onStarted no blocks; the type is only named there.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
