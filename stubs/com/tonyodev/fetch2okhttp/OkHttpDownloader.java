// Stand-in for the Fetch 2 download library's OkHttpDownloader (com.tonyodev.fetch2okhttp), which is
// not served from Maven Central: it makes the HTTP requests of a Fetch with the given OkHttp client.
package com.tonyodev.fetch2okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * A GET of url; when offset is above 0 it asks only for the bytes from offset on, which a
     * server that allows it answers with 206.
     */
    public Call newCall(String url, long offset) {
        Request.Builder builder = new Request.Builder().url(url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        return client.newCall(builder.build());
    }
}
