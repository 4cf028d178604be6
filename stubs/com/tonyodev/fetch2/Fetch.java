// Stand-in for the Fetch 2 download library's Fetch (com.tonyodev.fetch2), which is not served from
// Maven Central: a queue of downloads, kept in memory, that writes each one into its file over
// OkHttp, resumes a partial file with a Range request where the server allows it, and posts its
// events to the listeners on the configuration's Handler.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Fetch {
    public static final Impl Impl = new Impl();

    public static class Impl {
        public Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    /** One event for one listener. */
    private interface Event {
        void send(FetchListener listener, Download download);
    }

    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final FetchConfiguration configuration;
    private final List<Download> downloads = new ArrayList<>();
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private int lastId;

    Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    /** ALL is the only type: every download may use any network, so nothing is held back. */
    public Fetch setGlobalNetworkType(NetworkType networkType) {
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Queues a download of request's url into its file, in group groupId. */
    public synchronized Fetch enqueue(Request request, int groupId) {
        Download download = new Download(++lastId, request.url, request.file, groupId, System.currentTimeMillis());
        download.status = Status.ADDED;
        downloads.add(download);
        post(download, (l, d) -> l.onAdded(d));
        download.status = Status.QUEUED;
        post(download, (l, d) -> l.onQueued(d, false));
        startQueued();
        return this;
    }

    /** Hands the downloads of group groupId to callback, on the Handler. */
    public synchronized Fetch getDownloadsInGroup(int groupId, Func<List<Download>> callback) {
        final List<Download> group = new ArrayList<>();
        for (Download download : downloads) {
            if (download.group == groupId) {
                group.add(download.copy());
            }
        }
        configuration.handler.post(() -> callback.call(group));
        return this;
    }

    /** Pause: a queued or running download stops; its partial file stays. */
    public synchronized Fetch pause(int id) {
        Download download = find(id);
        if (download != null && (download.status == Status.QUEUED || download.status == Status.DOWNLOADING)) {
            stop(download, Status.PAUSED);
            post(download, (l, d) -> l.onPaused(d));
            startQueued();
        }
        return this;
    }

    /** Resume: a paused download is queued again and finishes its partial file. */
    public synchronized Fetch resume(int id) {
        Download download = find(id);
        if (download != null && download.status == Status.PAUSED) {
            download.status = Status.QUEUED;
            post(download, (l, d) -> l.onResumed(d));
            startQueued();
        }
        return this;
    }

    /** Remove: out of the list; the file stays. */
    public synchronized Fetch remove(int id) {
        Download download = find(id);
        if (download != null) {
            stop(download, Status.REMOVED);
            downloads.remove(download);
            post(download, (l, d) -> l.onRemoved(d));
            startQueued();
        }
        return this;
    }

    /** Cancel: a download not yet completed stops and stays in the list as CANCELLED. */
    public synchronized Fetch cancel(int id) {
        Download download = find(id);
        if (download != null && download.status != Status.COMPLETED && download.status != Status.CANCELLED) {
            stop(download, Status.CANCELLED);
            post(download, (l, d) -> l.onCancelled(d));
            startQueued();
        }
        return this;
    }

    /** Delete: out of the list, and its file is deleted. */
    public synchronized Fetch delete(int id) {
        Download download = find(id);
        if (download != null) {
            stop(download, Status.DELETED);
            downloads.remove(download);
            new File(download.file).delete();
            post(download, (l, d) -> l.onDeleted(d));
            startQueued();
        }
        return this;
    }

    /** Retry: a failed or cancelled download is queued again. */
    public synchronized Fetch retry(int id) {
        Download download = find(id);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            download.status = Status.QUEUED;
            post(download, (l, d) -> l.onQueued(d, false));
            startQueued();
        }
        return this;
    }

    private Download find(int id) {
        for (Download download : downloads) {
            if (download.id == id) {
                return download;
            }
        }
        return null;
    }

    /** From now on its request may not write the file, and is cut off. */
    private void stop(Download download, Status status) {
        download.status = status;
        if (download.call != null) {
            download.call.cancel();
            download.call = null;
        }
    }

    /** Starts queued downloads, oldest first, while fewer than the configured number run. */
    private void startQueued() {
        int running = 0;
        for (Download download : downloads) {
            if (download.status == Status.DOWNLOADING) {
                running++;
            }
        }
        for (final Download download : downloads) {
            if (running >= configuration.concurrency) {
                break;
            }
            if (download.status == Status.QUEUED) {
                download.status = Status.DOWNLOADING;
                // A download that wrote nothing yet starts over; one that wrote some asks for the rest.
                final Call call = configuration.downloader.newCall(download.url, download.downloaded);
                download.call = call;
                running++;
                new Thread(() -> run(download, call)).start();
            }
        }
    }

    /**
     * Runs on its own thread. Every write happens under the lock and only while download.call is
     * still this call, so a paused, cancelled, removed or deleted download writes nothing more.
     */
    private void run(Download download, Call call) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                fail(download, call, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + response.code() + " for " + download.url));
                return;
            }
            // 206 answers the Range request: the file is appended to. Else the whole file comes again.
            boolean append = response.code() == 206;
            long length = response.body().contentLength();
            File file = new File(download.file);
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                long reportTime = System.currentTimeMillis();
                long reportBytes;
                synchronized (this) {
                    if (download.call != call) {
                        return;
                    }
                    if (!append) {
                        download.downloaded = 0L;
                    }
                    download.total = length < 0 ? -1L : download.downloaded + length;
                    reportBytes = download.downloaded;
                    post(download, (l, d) -> l.onStarted(d, Collections.<DownloadBlock>emptyList(), 1));
                    post(download, (l, d) -> l.onProgress(d, -1L, 0L));
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (download.call != call) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        download.downloaded += n;
                        long now = System.currentTimeMillis();
                        if (now - reportTime >= PROGRESS_INTERVAL_MS) {
                            final long speed = (download.downloaded - reportBytes) * 1000L / (now - reportTime);
                            final long eta = download.total > 0 && speed > 0 ? (download.total - download.downloaded) * 1000L / speed : -1L;
                            post(download, (l, d) -> l.onProgress(d, eta, speed));
                            reportTime = now;
                            reportBytes = download.downloaded;
                        }
                    }
                }
                out.flush();
            }
            synchronized (this) {
                if (download.call != call) {
                    return;
                }
                download.call = null;
                download.total = download.downloaded;
                download.status = Status.COMPLETED;
                post(download, (l, d) -> l.onCompleted(d));
                startQueued();
            }
        } catch (IOException e) {
            fail(download, call, Error.IO_ERROR, e);
        }
    }

    private synchronized void fail(Download download, Call call, Error error, Throwable throwable) {
        if (download.call != call) {
            // Paused, cancelled, removed or deleted meanwhile: cutting the call off caused this.
            return;
        }
        download.call = null;
        download.status = Status.FAILED;
        post(download, (l, d) -> l.onError(d, error, throwable));
        startQueued();
    }

    /** Sends event with a copy of download, as it is now, to every listener on the Handler. */
    private void post(Download download, Event event) {
        final Download copy = download.copy();
        configuration.handler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener, copy);
            }
        });
    }
}
