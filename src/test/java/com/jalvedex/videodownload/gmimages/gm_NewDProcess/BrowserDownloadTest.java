/*
 * Robolectric tests of the browser screen's download button against a local HTTP server. setUp
 * serves fixed pages, a JSON document and a small clip, then opens the browser activity.
 * pressDownload types a URL, fires the WebView's page-load callbacks, presses the button and
 * returns whichever dialog appears. The tests then read either a quality sheet, filled off the
 * main thread and polled with waitFor, or a not-supported dialog. Choosing a row queues a download
 * in the shared fetch instance, which queued reads back from the download screen's group to check
 * the URL and the target file.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_BrowserActivity;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    /**
     * 21 bytes; the direct download test waits until the saved file reaches this length.
     */
    private static final String CLIP = "0123456789 clip bytes";
    private HttpServer server;
    private String base;
    private gm_BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port; base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // JSON prefix for a url key with escaped slashes; the expected queued URL shows the parser
        // turning "\/" back into "/".
        String mp4 = "\"url\":\"https:\\/\\/localhost\\/";
        // Player page whose script object has a progressive list with 360p and 720p entries
        // pointing at this server, and a title under video.
        String vimeo = "<html><body><script>var c = {\"request\":{\"files\":{\"progressive\":["
                + "{\"quality\":\"360p\",\"url\":\"" + base + "/v360.mp4\"},{\"quality\":\"720p\",\"url\":\"" + base + "/v720.mp4\"}]}"
                + ",\"lang\":\"en\"},\"video\":{\"title\":\"Sea Clip\",\"base\":\"x\"}};</script></body></html>";
        // Each quality holds an HLS playlist entry, and only 380 and 720 also hold an mp4 entry.
        String daily = "{\"title\":\"Dm Clip\",\"qualities\":{\"auto\":[{\"type\":\"application\\/x-mpegURL\"," + mp4 + "a.m3u8\"}],"
                + "\"380\":[{\"type\":\"application\\/x-mpegURL\"," + mp4 + "b.m3u8\"},{\"type\":\"video\\/mp4\"," + mp4 + "v380.mp4\"}],"
                + "\"720\":[{\"type\":\"application\\/x-mpegURL\"," + mp4 + "c.m3u8\"},{\"type\":\"video\\/mp4\"," + mp4 + "v720.mp4\"}]}}";
        // Each path embeds a site host name, so the full URL contains it while the request still
        // reaches the local server.
        serve("/vimeo.com/1", "text/html", vimeo);
        serve("/vimeo.com/2", "text/html", "<html><body><p>No player here</p></body></html>");
        serve("/dailymotion.com/video/x1", "application/json", daily);
        serve("/clip.mp4", "video/mp4", CLIP);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the activity is created, since downloads are
        // written to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(gm_BrowserActivity.class);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees the port.
        server.stop(0);
    }

    private void serve(String path, final String type, String body) {
        // The content length is the byte count, not the character count; the bodies here are
        // ASCII, so the two agree.
        final byte[] bytes = body.getBytes();
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response body completes the exchange; until then the client keeps
            // waiting for the response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Types url into the browser's search box, lets the page load, and presses the download button. */
    private Dialog pressDownload(String url) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(url, true);
        // Robolectric's WebView does not fetch pages, so the callbacks of a successful load are
        // fired by hand on the first child of the content frame.
        shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0)).performSuccessfulPageLoadClientCallbacks();
        activity.findViewById(R.id.cvDownloadBrowser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Whichever dialog opened last: a download sheet or a not-supported dialog, depending on
        // the URL.
        return ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 polls of 10 ms, about five seconds; the main looper is idled each time so
        // results posted from worker threads reach the views.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failure here means the condition was never met within the time limit.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the list sheet to leave its loading state, and returns the texts of its rows. */
    private static List<String> qualityRows(Dialog sheet) throws InterruptedException {
        // Loading is over once the list is shown or the progress text holds a message, such as the
        // parse failure.
        waitFor(() -> sheet.findViewById(R.id.bottom_sheet_list).getVisibility() == View.VISIBLE
                || ((TextView) sheet.findViewById(R.id.progressText)).length() > 0);
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        // A RecyclerView creates row views only during layout, so the list is measured at 480 px
        // wide with unbounded height and laid out before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first child holds its quality text.
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    private static void choose(Dialog sheet, String quality) {
        RecyclerView list = sheet.findViewById(R.id.recyclerDownloadSheetList);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Clicks each row whose text equals the quality; an unknown quality clicks nothing.
            if (quality.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                row.performClick();
            }
        }
    }

    /** The downloads queued in the download screen's group. */
    private static List<Download> queued() {
        List<List<Download>> result = new ArrayList<>();
        // The result arrives in a callback; idling the main looper lets it run, otherwise result
        // stays empty and get(0) throws.
        MyApplication.fetch.getDownloadsInGroup(gm_DownLoadProgressActivity.videoListKey, result::add);
        shadowOf(Looper.getMainLooper()).idle();
        return result.get(0);
    }

    @Test
    public void directMp4LinkOffersSimpleSheetAndDownloadsIntoAppFolder() throws Exception {
        Dialog sheet = pressDownload(base + "/clip.mp4");
        assertTrue(sheet instanceof BottomSheetDialog);
        // The title is the last path segment of the URL.
        assertEquals("clip.mp4", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());

        sheet.findViewById(R.id.imgIcDownload).performClick();
        // The expected target is the app's download folder plus that file name.
        File file = new File(DownloadUtils.getDownloadFolder(), "clip.mp4");
        Download download = queued().get(0);
        assertEquals(base + "/clip.mp4", download.getUrl());
        assertEquals(file.getPath(), download.getFile());
        // The real download runs against the local server; the file is complete once it holds all
        // 21 bytes.
        waitFor(() -> file.length() == CLIP.length());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void mp4LinkWithoutAFileNameIsNamedAfterTheCurrentDateAndTime() throws Exception {
        // The last segment, play, is not a file name, so the title is built from the date and time
        // instead.
        Dialog sheet = pressDownload(base + "/clip.mp4/play");
        String title = ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString();
        // Parsing succeeds only if the title matches the pattern with the literal mp4 extension,
        // and being within a minute of now shows that the current time was used.
        Date named = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss.'mp4'").parse(title);
        assertTrue(Math.abs(System.currentTimeMillis() - named.getTime()) < 60000);
    }

    @Test
    public void vimeoPageListsItsQualitiesAndQueuesTheChosenOne() throws Exception {
        Dialog sheet = pressDownload(base + "/vimeo.com/1");
        List<String> rows = qualityRows(sheet);
        // Sorted first, since only the set of qualities is checked, not their order.
        rows.sort(null);
        assertEquals("[360p, 720p]", rows.toString());
        assertEquals("Sea Clip", ((TextView) sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());

        choose(sheet, "720p");
        Download download = queued().get(0);
        assertEquals(base + "/v720.mp4", download.getUrl());
        // The file name is the page's title plus .mp4.
        assertEquals(new File(DownloadUtils.getDownloadFolder(), "Sea Clip.mp4").getPath(), download.getFile());
    }

    @Test
    public void dailymotionJsonListsQualitiesWithTwoSourcesAndQueuesTheChosenOne() throws Exception {
        Dialog sheet = pressDownload(base + "/dailymotion.com/video/x1");
        // Only the keys with two sources are listed, each with a p suffix; auto, with one source,
        // is not.
        assertEquals("[380p, 720p]", qualityRows(sheet).toString());

        choose(sheet, "380p");
        Download download = queued().get(0);
        // The queued URL is the mp4 entry of 380, not its playlist entry.
        assertEquals("https://localhost/v380.mp4", download.getUrl());
        assertEquals(new File(DownloadUtils.getDownloadFolder(), "Dm Clip.mp4").getPath(), download.getFile());
    }

    @Test
    public void pageWithoutQualitiesShowsParseFailure() throws Exception {
        Dialog sheet = pressDownload(base + "/vimeo.com/2");
        // No rows are listed, and loading ends with the failure text shown and the progress bar
        // hidden.
        assertEquals("[]", qualityRows(sheet).toString());
        assertEquals(activity.getString(R.string.failed_parse_url), ((TextView) sheet.findViewById(R.id.progressText)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void youtubeIsNotSupported() {
        Dialog dialog = pressDownload("https://www.youtube.com/watch?v=abc");
        assertEquals("Youtube is not supported", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void otherPageIsNotSupportedUnlessItLoadedAnMp4() {
        // No handler exists on the server for /page and its path names no site, so the first press
        // shows the not-supported dialog.
        Dialog dialog = pressDownload(base + "/page");
        assertEquals("This site is not supported", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
        // Calls the page's WebViewClient as if the page had loaded an mp4 resource; the next press
        // then offers that URL in a sheet.
        shadowOf(page).getWebViewClient().onLoadResource(page, base + "/clip.mp4");
        activity.findViewById(R.id.cvDownloadBrowser).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet shows the resource URL in its duration field.
        assertEquals(base + "/clip.mp4", ((TextView) sheet.findViewById(R.id.tvDurationDownloadSheetList)).getText().toString());
    }

    @Test
    public void downloadButtonWithoutAPageAsksForOne() {
        // Pressed before any URL was entered.
        activity.findViewById(R.id.cvDownloadBrowser).performClick();
        assertEquals("Please Search Any URL", ShadowToast.getTextOfLatestToast());
    }
}
