// Stand-in for the Fetch 2 download library's Request (com.tonyodev.fetch2), which is not served
// from Maven Central: what to download (url) and where to write it (file path).
package com.tonyodev.fetch2;

public class Request {
    final String url;
    final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }
}
