/*
 * Runs the download screens under Robolectric against a local HttpServer that streams a fixed
 * pseudo-random 200 KiB body in 10 KiB chunks and blocks on latches, so each test decides when a
 * body may complete. Most tests start a download through a BrowserWebView's downloader and its
 * sheet dialog, open gm_DownLoadProgressActivity, then poll with waitFor. waitFor sleeps on the
 * test thread and advances the main looper so that posted download events reach the rows. The
 * assertions check row text and progress, the bytes in the download folder, the media scanner's
 * saved paths, and the "myprocessitem" count in prefs and in the last MyListReceiver broadcast.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_DownloadManagerActivity;
import com.jalvedex.videodownload.gmimages.gm_View.BrowserWebView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from a server on 127.0.0.1 that sends 10 KB every 100 ms, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * 10240 bytes; the body is 20 chunks, 204800 bytes, which is the "200.00 KiB" that a row's
     * size text must end with.
     */
    private static final int CHUNK = 10 * 1024;
    /**
     * startServer fills this from Random(5), so every run serves the same bytes and each finished
     * file is compared against this array.
     */
    private final byte[] video = new byte[20 * CHUNK];
    /**
     * A cached pool gives each exchange its own thread, so a response blocked on its latch does
     * not hold up other requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    /** The server sends the first 10 KB, then the rest once the test counts go down; stuck.mp4 never. */
    private final CountDownLatch go = new CountDownLatch(1);
    /**
     * Never counted down, so a stuck.mp4 response waits the full 10 s timeout after each chunk and
     * that download stays in progress for the whole test.
     */
    private final CountDownLatch stuck = new CountDownLatch(1);
    /**
     * Volatile because the test thread sets it and server threads read it; while it is false,
     * /missing.mp4 gets a 404 with no body.
     */
    private volatile boolean missingFound;

    @Before
    public void startServer() throws IOException {
        new Random(5).nextBytes(video);
        // Port 0 lets the system pick a free port, and url() reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/missing.mp4") && !missingFound) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) does not wait for open exchanges; shutdownNow then interrupts serve threads that
        // are blocked on a latch or a sleep, and serve's catch swallows that.
        server.stop(0);
        executor.shutdownNow();
    }

    /** The whole file, or from a "bytes=N-" Range on with 206. */
    private void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Keeps only the digits: "bytes=81920-" gives from = 81920, and a missing Range header
        // gives 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        // The length is what remains: from = 81920 sends 204800 - 81920 = 122880 bytes with 206,
        // and from = 0 sends all 204800 with 200.
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, video.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            // Each pass writes and flushes one chunk (the last may be shorter), then waits on its
            // path's latch. Before go is counted down, the client has received only the first 10
            // KiB, which is 5% of the file.
            for (int i = from; i < video.length; i += CHUNK) {
                out.write(video, i, Math.min(CHUNK, video.length - i));
                out.flush();
                (exchange.getRequestURI().getPath().equals("/stuck.mp4") ? stuck : go).await(10, TimeUnit.SECONDS);
                // The 100 ms gap keeps a download running long enough for the tests to see
                // progress and to pause or delete it partway through.
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // The client paused or deleted it.
        }
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** As in the browser: the download button on a .mp4 link, then the sheet's download button. */
    private File downloadFromBrowser(String name) {
        // Wraps the application in R.style.AppTheme so that views built on this context resolve
        // that theme's attributes.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BrowserWebView page = new BrowserWebView(context, null);
        // The test then reads the newest dialog; clicking its imgIcDownload starts the download,
        // and idle() runs whatever that posted.
        page.downloader.startDownload(false, url(name), page);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgIcDownload).performClick();
        idle();
        // The expected path only; the file may not exist yet when this returns.
        return new File(DownloadUtils.getDownloadFolder(), name);
    }

    private gm_DownLoadProgressActivity openInProgress() {
        // setupActivity takes the activity through create, start, resume and visible; idle() then
        // lets the list lay out its first rows.
        gm_DownLoadProgressActivity activity = Robolectric.setupActivity(gm_DownLoadProgressActivity.class);
        idle();
        return activity;
    }

    /** Runs the posted download events, and the RecyclerView's next frame. */
    private static void idle() {
        // Robolectric's paused main looper runs posted tasks only when the test advances it; this
        // moves its clock 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 s of sleep, advancing the looper each round;
        // the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(gm_DownLoadProgressActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Reads only the first laid-out row; this is null until the adapter has an item on screen.
        return list.getChildAt(0);
    }

    private static String status(gm_DownLoadProgressActivity activity) {
        View row = row(activity);
        // A missing row gives null, so the string comparisons in waitFor stay false rather than
        // throwing.
        return row == null ? null : ((TextView) row.findViewById(R.id.status_TextView)).getText().toString();
    }

    private static int prefsCount() {
        // Gives 0 when the key was never written.
        return MyApplication.getPrefs().getInt("myprocessitem", 0);
    }

    private static int lastCount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Fails with an index error if nothing was broadcast; otherwise it checks that the newest
        // intent is MyListReceiver and returns pvalue, or -1 if that extra is absent.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("MyListReceiver", last.getAction());
        return last.getIntExtra("pvalue", -1);
    }

    @Test
    public void servedFileDownloadsIntoTheAppFolderAndItsRowShowsProgress() throws Exception {
        File file = downloadFromBrowser("clip.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        // Each binding field must be the same object as the view with that id, which shows that
        // the mapper bound the activity's own views.
        assertSame(activity.findViewById(R.id.recyclerView), activity.binding.recyclerView);
        assertSame(activity.findViewById(R.id.toolbar), activity.binding.toolbar);
        // Releases the server after the first chunk so the rest of the body streams.
        go.countDown();

        // Past the first 10 KB (5%) that the row showed on opening: an update has reached it.
        waitFor(() -> row(activity) != null && ((ProgressBar) row(activity).findViewById(R.id.progressBar)).getProgress() > 5);
        assertEquals("Downloading", status(activity));
        assertEquals("clip.mp4", ((TextView) row(activity).findViewById(R.id.titleTextView)).getText().toString());
        // The downloaded amount before the slash keeps changing, so only the fixed total of 204800
        // bytes (200.00 KiB) is checked.
        assertTrue(((TextView) row(activity).findViewById(R.id.downloadSizeTextView)).getText().toString().endsWith("/200.00 KiB"));

        // A finished download leaves the in-progress list, so an empty adapter marks completion
        // before the bytes are compared.
        waitFor(() -> activity.adapter.getItemCount() == 0);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pauseKeepsThePartialFileAndResumeFinishesIt() throws Exception {
        File file = downloadFromBrowser("clip.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        // Waits for bytes on disk and a Downloading row so that the action button pauses a running
        // download.
        waitFor(() -> file.length() > 0 && "Downloading".equals(status(activity)));
        row(activity).findViewById(R.id.actionButton).performClick();
        waitFor(() -> "Paused".equals(status(activity)));
        // go is released only after the row reads Paused, so the server had sent at most its first
        // chunk and the partial file is strictly between 0 and 204800 bytes.
        go.countDown();
        long partial = file.length();
        assertTrue(partial > 0 && partial < video.length);

        // The same button now resumes. If the client asks with a Range header, serve starts at
        // that offset with 206, and the finished file must still match video byte for byte.
        row(activity).findViewById(R.id.actionButton).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 0);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() throws Exception {
        File file = downloadFromBrowser("clip.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        waitFor(() -> file.length() > 0 && row(activity) != null);
        // cancelAction opens a confirmation, and the positive button of the newest dialog confirms
        // the delete.
        row(activity).findViewById(R.id.cancelAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 0);
        assertFalse(file.exists());
    }

    @Test
    public void a404ShowsErrorAndRetryRunsItAgain() throws Exception {
        File file = downloadFromBrowser("missing.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        // missingFound is set only after the row shows Error, so the first request got 404 and the
        // retry from the action button gets the full body.
        waitFor(() -> "Error".equals(status(activity)));
        missingFound = true;
        go.countDown();
        row(activity).findViewById(R.id.actionButton).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 0);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void browserCountFollowsTheMyprocessitemBroadcast() throws Exception {
        // Released before starting, so the download runs through without stopping at the first
        // chunk.
        go.countDown();
        downloadFromBrowser("clip.mp4");
        // Right after the start, both prefs and the last broadcast hold 1; both must return to 0
        // once the download finishes.
        assertEquals(1, prefsCount());
        assertEquals(1, lastCount());
        waitFor(() -> prefsCount() == 0);
        assertEquals(0, lastCount());
    }

    @Test
    public void finishedFileIsHandedToTheMediaScanner() throws Exception {
        go.countDown();
        File file = downloadFromBrowser("clip.mp4");
        // Robolectric's MediaScannerConnection shadow records each path handed to the scanner.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals(video.length, file.length());
    }

    @Test
    public void goToDownloadsOpensTheDownloadsScreen() {
        gm_DownLoadProgressActivity activity = openInProgress();
        assertSame(activity.findViewById(R.id.linear_dVideo_progress), activity.binding.linearDVideoProgress);
        assertEquals(View.VISIBLE, activity.binding.linearDVideoProgress.getVisibility());
        // Robolectric records the started intent instead of launching the activity, so the test
        // checks its component class.
        activity.binding.gotoDownloads.performClick();
        assertEquals(gm_DownloadManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Rules of the count: with the in-progress screen open, each event reaches two listeners.

    @Test
    public void countNeverDropsBelowZero() throws Exception {
        downloadFromBrowser("clip.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        go.countDown();
        waitFor(() -> activity.adapter.getItemCount() == 0);
        // With one download and two listeners hearing its finish, the count must end at 0, not -1.
        assertEquals(0, prefsCount());
        assertEquals(0, lastCount());
    }

    @Test
    public void deletingOneOfTwoWithTheScreenOpenLowersTheCountByOne() throws Exception {
        // Neither latch is released, so both downloads stay in progress after their first chunk.
        // Deleting one must lower the count from 2 to 1 exactly once.
        File stuckFile = downloadFromBrowser("stuck.mp4");
        downloadFromBrowser("clip.mp4");
        gm_DownLoadProgressActivity activity = openInProgress();
        waitFor(() -> stuckFile.length() > 0 && row(activity) != null);
        row(activity).findViewById(R.id.cancelAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals(1, prefsCount());
        assertEquals(1, lastCount());
    }

    @Test
    public void afterLeavingTheScreenAFinishLowersTheCountByOne() throws Exception {
        downloadFromBrowser("stuck.mp4");
        downloadFromBrowser("clip.mp4");
        // After leaving the screen, go lets clip.mp4 finish while stuck.mp4 keeps waiting. With
        // one listener left, the count must go from 2 to exactly 1.
        openInProgress().onBackPressed();
        go.countDown();
        waitFor(() -> prefsCount() < 2);
        assertEquals(1, prefsCount());
        assertEquals(1, lastCount());
    }
}
