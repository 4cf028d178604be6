// Stand-in for the Fetch 2 download library's FetchConfiguration (com.tonyodev.fetch2), which is not
// served from Maven Central: how many downloads run at once, the downloader that makes the requests
// and the Handler that listener calls are posted on.
package com.tonyodev.fetch2;

import android.content.Context;
import android.os.Handler;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final int concurrency;
    final OkHttpDownloader downloader;
    final Handler handler;

    FetchConfiguration(int concurrency, OkHttpDownloader downloader, Handler handler) {
        this.concurrency = concurrency;
        this.downloader = downloader;
        this.handler = handler;
    }

    public static class Builder {
        /** Makes the requests. */
        public OkHttpDownloader httpDownloader;
        /** Listener calls are posted on it. */
        public Handler handler;
        private int concurrency = 1;

        public Builder(Context context) {
        }

        /** How many downloads run at once. */
        public Builder setDownloadConcurrentLimit(int concurrency) {
            this.concurrency = concurrency;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(concurrency, httpDownloader, handler);
        }
    }
}
