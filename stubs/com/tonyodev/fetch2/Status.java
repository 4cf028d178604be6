// Stand-in for the Fetch 2 download library's Status (com.tonyodev.fetch2), which is not served
// from Maven Central: the state of one download.
package com.tonyodev.fetch2;

public enum Status {
    NONE, ADDED, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED
}
